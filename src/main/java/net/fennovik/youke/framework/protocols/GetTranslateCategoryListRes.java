/*
 * Holds the decoded reply for translation categories: the result wraps a hasMore string and a list
 * of TranslateCategory entries. Each entry has an int index, a name, a modify time and two image
 * strings for its active and passive states, all reached through plain getters and setters.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetTranslateCategoryListRes extends BaseProtocolRes {
	private GetTranslateCategoryListResult result;

	public GetTranslateCategoryListResult getResult()
	{
		return result;
	}

	public void setResult(GetTranslateCategoryListResult result)
	{
		this.result = result;
	}


	/**
	 * hasMore is a string, not a boolean, and listTranslateCategory stays null until set.
	 */
	public static class GetTranslateCategoryListResult{
		String hasMore;
		ArrayList<TranslateCategory> listTranslateCategory;

		public String getHasMore() 						{ return hasMore; }
		public void setHasMore(String hasMore) 			{ this.hasMore = hasMore; }

		public ArrayList<TranslateCategory> getListTranslateCategory() { return listTranslateCategory; }
		public void setListTranslateCategory(ArrayList<TranslateCategory> listTranslateCategory) { this.listTranslateCategory = listTranslateCategory; }

	}
	public static class TranslateCategory{
		/**
		 * Held as an int, matching the int the request classes send as translateIdx; it is 0 when
		 * never set.
		 */
		int translateIdx;
		String translateName;
		String modifyDateTime; 
		String activeImage;  
		String passiveImage;
		
		public int getTranslateIdx()					{ return translateIdx; }
		public void setTranslateIdx(int translateIdx) 	{ this.translateIdx = translateIdx; }
		
		public String getTranslateName()				{ return translateName; }
		public void setTranslateName(String translateName) 	{ this.translateName = translateName; }
		
		public String getModifyDateTime() 				{ return modifyDateTime; }
		public void setModifyDateTime(String modifyDateTime) 	{ this.modifyDateTime = modifyDateTime; }
		
		public String getActiveImage() 					{ return activeImage; }
		public void setActiveImage(String activeImage) 	{ this.activeImage = activeImage; }
		
		public String getPassiveImage() 				{ return passiveImage; }
		public void setPassiveImage(String passiveImage){ this.passiveImage = passiveImage; }
		
	}

}
