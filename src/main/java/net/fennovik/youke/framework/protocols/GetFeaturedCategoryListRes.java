/*
 * The categories sit in result.listFeaturedCategory. Each FeaturedCategory has the same codeId and
 * codeIdName pair as FeaturedCategoryDVO, so an entry maps onto that row holder field by field.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Response to GetFeaturedCategoryListReq.
 */
public class GetFeaturedCategoryListRes extends BaseProtocolRes {
	private GetFeaturedCategoryListResult result;

	public GetFeaturedCategoryListResult getResult() {
		return result;
	}

	public void setResult(GetFeaturedCategoryListResult result) {
		this.result = result;
	}

	public static class GetFeaturedCategoryListResult {
		/**
		 * Null until setListFeaturedCategory runs; the getter returns the stored list itself, not
		 * a copy.
		 */
		ArrayList<FeaturedCategory> listFeaturedCategory;

		public ArrayList<FeaturedCategory> getListFeaturedCategory() {
			return listFeaturedCategory;
		}

		public void setListFeaturedCategory(ArrayList<FeaturedCategory> listFeaturedCategory) {
			this.listFeaturedCategory = listFeaturedCategory;
		}
	}

	public static class FeaturedCategory {
		String codeId;
		String codeIdName;

		public String getCodeId() {
			return codeId;
		}

		public void setCodeId(String codeId) {
			this.codeId = codeId;
		}

		public String getCodeIdName() {
			return codeIdName;
		}

		public void setCodeIdName(String codeIdName) {
			this.codeIdName = codeIdName;
		}
	}
}
