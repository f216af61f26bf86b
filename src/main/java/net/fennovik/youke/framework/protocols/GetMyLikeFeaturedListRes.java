/*
 * Holds the liked-featured-list reply: a result with a hasMore flag and a list of
 * ListMyLikeFeatured rows, each describing one liked featured item with its ids, text and image
 * references. Every value is kept as a string exactly as set, with no parsing or checks.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetMyLikeFeaturedListRes extends BaseProtocolRes {
	private GetMyLikeFeaturedResult result;

	public GetMyLikeFeaturedResult getResult() {
		return result;
	}

	public void setResult(GetMyLikeFeaturedResult result) {
		this.result = result;
	}

	public static class GetMyLikeFeaturedResult {
		/**
		 * Kept as text; nothing here turns it into a boolean, so callers compare the string
		 * themselves.
		 */
		private String hasMore;
		private ArrayList<ListMyLikeFeatured> list;

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<ListMyLikeFeatured> getList() {
			return list;
		}

		public void setList(ArrayList<ListMyLikeFeatured> list) {
			this.list = list;
		}

	}

	public static class ListMyLikeFeatured {
		/**
		 * Row number of this entry, stored as a string like every other field, so numeric use
		 * needs parsing first.
		 */
		private String rownum;
		private String likeIdx;
		private String featuredIdx;
		private String codeId;
		private String title;
		private String content;
		/**
		 * Two representative images plus the banner image below, each stored as a plain string
		 * with no validation.
		 */
		private String representativeImage1;
		private String representativeImage2;
		private String bannerImage;

		

		public String getRownum() {
			return rownum;
		}

		public void setRownum(String rownum) {
			this.rownum = rownum;
		}

		public String getLikeIdx() {
			return likeIdx;
		}

		public void setLikeIdx(String likeIdx) {
			this.likeIdx = likeIdx;
		}

		public String getFeaturedIdx() {
			return featuredIdx;
		}

		public void setFeaturedIdx(String featuredIdx) {
			this.featuredIdx = featuredIdx;
		}

		public String getCodeId() {
			return codeId;
		}

		public void setCodeId(String codeId) {
			this.codeId = codeId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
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

		public String getBannerImage() {
			return bannerImage;
		}

		public void setBannerImage(String bannerImage) {
			this.bannerImage = bannerImage;
		}
	}
}
