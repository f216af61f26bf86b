/*
 * Holds the decoded comment list response for a featured item: result wraps a
 * GetFeaturedCommentListResult that holds an ArrayList of FeaturedComment and a hasMore string.
 * FeaturedComment implements Parcelable, so a single comment can be written into a Parcel and
 * rebuilt through its CREATOR. writeToParcel and the Parcel constructor handle the ten fields in
 * the same fixed order. The file also exposes a string key as INTENT_FEATURED_DETAIL_COMMENT_ITEM.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetFeaturedCommentListRes extends BaseProtocolRes{

	
	/**
	 * Every field is a String, so the Parcel methods need only writeString and readString, and
	 * each field, null included, survives the round trip.
	 */
	public static class FeaturedComment implements Parcelable{

		private String rownum;
		private String featuredIdx;
		private String featuredCommentIdx;
		private String content;
		private String userIdx;
		private String imageUrl;
		private String nickName;
		private String qqId;
		private String sinaweiboId;
		private String modifyDateTime;
		
		public String getRownum() {
			return rownum;
		}
		public void setRownum(String rownum) {
			this.rownum = rownum;
		}
		
		public String getFeaturedIdx() {
			return featuredIdx;
		}
		public void setFeaturedIdx(String featuredIdx) {
			this.featuredIdx = featuredIdx;
		}
		
		public String getFeaturedCommentIdx() {
			return featuredCommentIdx;
		}
		public void setFeaturedCommentIdx(String featuredCommentIdx) {
			this.featuredCommentIdx = featuredCommentIdx;
		}
		
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		
		public String getUserIdx() {
			return userIdx;
		}
		public void setUserIdx(String userIdx) {
			this.userIdx = userIdx;
		}
		
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		
		public String getQqId() {
			return qqId;
		}
		public void setQqId(String qqId) {
			this.qqId = qqId;
		}
		
		public String getSinaweiboId() {
			return sinaweiboId;
		}
		public void setSinaweiboId(String sinaweiboId) {
			this.sinaweiboId = sinaweiboId;
		}
		
		public String getModifyDateTime() {
			return modifyDateTime;
		}
		public void setModifyDateTime(String modifyDateTime) {
			this.modifyDateTime = modifyDateTime;
		}
		
		/**
		 * Sets each of the ten fields to null explicitly; callers then fill them through the
		 * setters.
		 */
		public FeaturedComment(){
			rownum = null;
			featuredIdx = null;
			featuredCommentIdx = null;
			content = null;
			userIdx = null;
			imageUrl = null;
			nickName = null;
			qqId = null;
			sinaweiboId = null;
			modifyDateTime = null;
		}
		
		@Override
		public int describeContents() {
			// Returns 0 because the object holds only strings and no file descriptors.
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order here must be the read order in FeaturedComment(Parcel). Adding,
			// removing or moving a field in one method but not the other shifts every later value;
			// for example, content would come back holding userIdx.
			dest.writeString(rownum);
			dest.writeString(featuredIdx);
			dest.writeString(featuredCommentIdx);
			dest.writeString(content);
			dest.writeString(userIdx);
			dest.writeString(imageUrl);
			dest.writeString(nickName);
			dest.writeString(qqId);
			dest.writeString(sinaweiboId);
			dest.writeString(modifyDateTime);
		}
		
		/**
		 * Reads the fields in exactly the order writeToParcel wrote them.
		 */
		public FeaturedComment(Parcel src){
			rownum = src.readString();
			featuredIdx = src.readString();
			featuredCommentIdx = src.readString();
			content = src.readString();
			userIdx = src.readString();
			imageUrl = src.readString();
			nickName = src.readString();
			qqId = src.readString();
			sinaweiboId = src.readString();
			modifyDateTime = src.readString();
		}
		
		/**
		 * Android looks up this field by name when reading a Parcelable back, so it must stay
		 * public, static and named CREATOR for a FeaturedComment to be rebuilt from a Parcel.
		 */
		public static final Creator CREATOR = new Creator() {
			@Override
			public FeaturedComment createFromParcel(Parcel source) {
				return new FeaturedComment(source);
			}
			
			@Override
			public FeaturedComment[] newArray(int size) {
				// Returns an array of the given size with every slot null; the Parcel code fills
				// it.
				return new FeaturedComment[size];
			}
		};
	}
	
	public static class GetFeaturedCommentListResult{
		ArrayList<FeaturedComment> featuredCommentList;
		/**
		 * hasMore is a String, so callers compare its text rather than test a boolean.
		 */
		String hasMore;

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<FeaturedComment> getFeaturedCommentList() {
			return featuredCommentList;
		}

		public void setFeaturedCommentList(
				ArrayList<FeaturedComment> featuredCommentList) {
			this.featuredCommentList = featuredCommentList;
		}
		
	}
	
	private GetFeaturedCommentListResult result;

	public GetFeaturedCommentListResult getResult() {
		return result;
	}

	public void setResult(GetFeaturedCommentListResult result) {
		this.result = result;
	}
	
	/**
	 * This public string key lets callers use the name instead of retyping the literal, so
	 * changing the value here changes it for every user.
	 */
	public static String INTENT_FEATURED_DETAIL_COMMENT_ITEM = "featured_detail_comment_item";
	
}
