/*
 * Holds the featured-list response: GetFeaturedListRes holds a GetFeaturedListResult with a
 * hasMore string and a list of Featured summaries. Featured is Parcelable with a CREATOR, so a
 * summary written by writeToParcel can be rebuilt by CREATOR.createFromParcel, which calls the
 * Parcel constructor. That constructor must read the thirteen strings in the same order
 * writeToParcel writes them, or later fields receive the wrong values. All values, including
 * counts and the row number, are kept as text and must be parsed by the caller.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetFeaturedListRes extends BaseProtocolRes {

	/**
	 * Holds the same text as GetFeaturedDetailRes.INTENT_FEATURED_RES_ITEM, so either constant
	 * keys the same entry.
	 */
	public static String INTENT_FEATURED_RES_ITEM = "featured_res_item";

	private GetFeaturedListResult result;

	public GetFeaturedListResult getResult() {
		return result;
	}
	public void setResult(GetFeaturedListResult result) {
		this.result = result;
	}

	/**
	 * One summary of a featured entry; its fields overlap the header fields of
	 * GetFeaturedDetailRes.GetFeaturedDetailResult, and featuredIdx is the string both share.
	 */
	public static class Featured implements Parcelable {

		private String codeId;
		private String codeIdName;
		private String featuredIdx;
		private String representativeImage1;
		private String representativeImage2;
		private String representativeImage3;
		private String title;
		private String content;
		private String likeCount;
		private String commentCount;
		private String templateType;
		private String bannerImage;

		/**
		 * Declared apart from the other fields, but it is still the last value in the parcel order
		 * in both the constructor and writeToParcel.
		 */
		private String rownum;

		/**
		 * Sets all thirteen fields to null, matching Java's defaults, before setters fill them.
		 */
		public Featured() {
			codeId = null;
			codeIdName = null;
			featuredIdx = null;
			representativeImage1 = null;
			representativeImage2 = null;
			representativeImage3 = null;
			title = null;
			content = null;
			likeCount = null;
			commentCount = null;
			templateType = null;
			bannerImage = null;

			rownum = null;
		}

		/**
		 * Reads codeId first and rownum last, matching writeToParcel line for line.
		 */
		public Featured(Parcel src) {
			codeId = src.readString();
			codeIdName = src.readString();
			featuredIdx = src.readString();
			representativeImage1 = src.readString();
			representativeImage2 = src.readString();
			representativeImage3 = src.readString();
			title = src.readString();
			content = src.readString();
			likeCount = src.readString();
			commentCount = src.readString();
			templateType = src.readString();
			bannerImage = src.readString();

			rownum = src.readString();
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getRownum() {
			return rownum;
		}
		public void setRownum(String rownum) {
			this.rownum = rownum;
		}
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
		public String getFeaturedIdx() {
			return featuredIdx;
		}
		public void setFeaturedIdx(String featuredIdx) {
			this.featuredIdx = featuredIdx;
		}
		public String getRepresentativeImage1() {
			return representativeImage1;
		}
		public void setRepresentativeImage1(String representativeImage1) {
			this.representativeImage1 = representativeImage1;
		}
		public String getRepresentativeImage2() {
			return representativeImage2;
		}
		public void setRepresentativeImage2(String representativeImage2) {
			this.representativeImage2 = representativeImage2;
		}
		public String getRepresentativeImage3() {
			return representativeImage3;
		}
		public void setRepresentativeImage3(String representativeImage3) {
			this.representativeImage3 = representativeImage3;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}


		public String getBannerImage() {
			return bannerImage;
		}

		public void setBannerImage(String bannerImage) {
			this.bannerImage = bannerImage;
		}

		public String getLikeCount() {
			return likeCount;
		}
		public void setLikeCount(String likeCount) {
			this.likeCount = likeCount;
		}
		public String getCommentCount() {
			return commentCount;
		}
		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}


		public String getTemplateType() {
			return templateType;
		}

		public void setTemplateType(String templateType) {
			this.templateType = templateType;
		}

		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(codeId);
			dest.writeString(codeIdName);
			dest.writeString(featuredIdx);
			dest.writeString(representativeImage1);
			dest.writeString(representativeImage2);
			dest.writeString(representativeImage3);
			dest.writeString(title);
			dest.writeString(content);
			dest.writeString(likeCount);
			dest.writeString(commentCount);
			dest.writeString(templateType);
			dest.writeString(bannerImage);

			// Written last; the Parcel constructor also reads it last, so both ends stay aligned.
			dest.writeString(rownum);
		}
		/**
		 * newArray builds a Featured array of the requested size, and createFromParcel delegates
		 * to the Parcel constructor, so the field order is defined in exactly two places.
		 */
		public static final Parcelable.Creator CREATOR = new Creator() {
			@Override
			public Featured[] newArray(int size) {
				return new Featured[size];
			}
			@Override
			public Featured createFromParcel(Parcel in) {
				return new Featured(in);
			}
		};
	}



	/**
	 * hasMore stays text; listFeatured is null until set and is returned by reference, so changes
	 * made through the getter change this result.
	 */
	public static class GetFeaturedListResult {
		String hasMore;
		ArrayList<Featured> listFeatured;

		public String getHasMore() {
			return hasMore;
		}
		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}
		public ArrayList<Featured> getListFeatured() {
			return listFeatured;
		}
		public void setListFeatured(ArrayList<Featured> listFeatured) {
			this.listFeatured = listFeatured;
		}
	}
}
