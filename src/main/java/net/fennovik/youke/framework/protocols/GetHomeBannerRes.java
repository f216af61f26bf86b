/*
 * Holds the home-banner response: GetHomeBannerRes holds a result of type GetNoticeListResult,
 * which carries a hasMore string and a list of Banner items. Banner is a plain holder of ten
 * strings, among them featuredIdx and pageIdx, and unlike the featured item classes it is not
 * Parcelable. Nothing here parses or validates the values, and every field starts null.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetHomeBannerRes extends BaseProtocolRes {

	/**
	 * Null until setResult runs; the getter returns the same object, not a copy.
	 */
	private GetNoticeListResult result;

	public GetNoticeListResult getResult() {
		return result;
	}

	public void setResult(GetNoticeListResult result) {
		this.result = result;
	}


	/**
	 * Despite its name, this result belongs to the banner response: its list holds Banner items.
	 */
	public static class GetNoticeListResult {

		String hasMore;
		/**
		 * Null until setListBanner runs and returned by reference from the getter.
		 */
		ArrayList<Banner> listBanner;

		public String getHasMore() {
			return hasMore;
		}
		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}
		public ArrayList<Banner> getListBanner() {
			return listBanner;
		}
		public void setListBanner(ArrayList<Banner> listBanner) {
			this.listBanner = listBanner;
		}
	}





	/**
	 * Fields are package-private and there is no constructor, so every field starts null until its
	 * setter runs or a class in this package assigns it.
	 */
	public static class Banner {

		String codeId;
		String bannerIdx;
		/**
		 * A string like the featuredIdx of the featured classes, so values can be compared with
		 * equals without conversion.
		 */
		String featuredIdx;
		String title;
		String content;
		String bannerImage;
		String representativeImage1;
		String representativeImage2;
		String representativeImage3;
		String pageIdx;


		public String getPageIdx() {
			return pageIdx;
		}

		public void setPageIdx(String pageIdx) {
			this.pageIdx = pageIdx;
		}

		public String getBannerIdx() {
			return bannerIdx;
		}
		public void setBannerIdx(String bannerIdx) {
			this.bannerIdx = bannerIdx;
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
		public String getRepresentativeImage3() {
			return representativeImage3;
		}
		public void setRepresentativeImage3(String representativeImage3) {
			this.representativeImage3 = representativeImage3;
		}
		public String getBannerImage() {
			return bannerImage;
		}
		public void setBannerImage(String bannerImage) {
			this.bannerImage = bannerImage;
		}
	}
}
