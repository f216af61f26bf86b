/*
 * Holds the response of a featured-detail call. GetFeaturedDetailRes extends BaseProtocolRes and
 * holds one GetFeaturedDetailResult, which carries the entry's header fields as strings plus three
 * lists of nested items. FeaturedDetail, FeaturedShop and FeaturedEnterprise each implement
 * Parcelable the same way: writeToParcel writes every field with writeString, and a Parcel
 * constructor reads them back in exactly that order, so the two sides must always be edited
 * together. The result object itself is not Parcelable; only the list items are. No value is
 * validated or converted here, so counts, flags, coordinates and dates all stay as text and
 * callers must parse them.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Wrapper whose only state is the result object; getResult returns null until setResult has been
 * called.
 */
public class GetFeaturedDetailRes extends BaseProtocolRes {

	/**
	 * GetFeaturedListRes declares a constant with the identical text, so a lookup keyed by either
	 * constant matches the same entry.
	 */
	public static String INTENT_FEATURED_RES_ITEM = "featured_res_item";

	/**
	 * getResult hands back this same reference rather than a copy, so changes made through it are
	 * seen by every holder of this response.
	 */
	private GetFeaturedDetailResult result;

	public GetFeaturedDetailResult getResult() {
		return result;
	}
	public void setResult(GetFeaturedDetailResult result) {
		this.result = result;
	}


	/**
	 * Header of one featured entry plus its detail, shop and enterprise lists. The fields are
	 * package-private, so classes in this package can read or assign them without the accessors.
	 * Unlike the three list item classes, this type does not implement Parcelable.
	 */
	public static class GetFeaturedDetailResult {

		String featuredIdx;
		String codeId;
		String codeIdName;
		String templateType;
		String title;
		String content;
		String bannerImage;
		String representativeImage1;
		String representativeImage2;
		String representativeImage3;
		String keyword;
		/**
		 * Kept as raw text; nothing here maps it to a boolean, so a caller must compare it against
		 * the exact string that was stored.
		 */
		String likeYn;
		String writerName;
		String writerImage;
		/**
		 * likeCount and commentCount are strings, so arithmetic on them needs parsing and must
		 * cope with null or non-numeric text.
		 */
		String likeCount;
		String registerDateTime;
		String commentCount;

		/**
		 * A string rather than a boolean; a caller deciding whether more data exists must compare
		 * the text itself.
		 */
		String hasMore;

		/**
		 * Each list is null until its setter runs, and the getters return the stored list itself,
		 * so adding or removing items through a getter changes this result.
		 */
		ArrayList<FeaturedDetail> featuredDetailList;
		ArrayList<FeaturedShop> featuredShopList;
		ArrayList<FeaturedEnterprise> featuredEnterpriseList;

		public String getHasMore() {
			return hasMore;
		}
		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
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
		public String getCodeIdName() {
			return codeIdName;
		}
		public void setCodeIdName(String codeIdName) {
			this.codeIdName = codeIdName;
		}
		public String getTemplateType() {
			return templateType;
		}
		public void setTemplateType(String templateType) {
			this.templateType = templateType;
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
		public String getKeyword() {
			return keyword;
		}
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
		public String getRegisterDateTime() {
			return registerDateTime;
		}
		public void setRegisterDateTime(String registerDateTime) {
			this.registerDateTime = registerDateTime;
		}
		public String getCommentCount() {
			return commentCount;
		}
		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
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
		public ArrayList<FeaturedDetail> getFeaturedDetailList() {
			return featuredDetailList;
		}
		public void setFeaturedDetailList(
				ArrayList<FeaturedDetail> featuredDetailList) {
			this.featuredDetailList = featuredDetailList;
		}
		public ArrayList<FeaturedShop> getFeaturedShopList() {
			return featuredShopList;
		}
		public void setFeaturedShopList(
				ArrayList<FeaturedShop> featuredShopList) {
			this.featuredShopList = featuredShopList;
		}
		public ArrayList<FeaturedEnterprise> getFeaturedEnterpriseList() {
			return featuredEnterpriseList;
		}
		public void setFeaturedEnterpriseList(
				ArrayList<FeaturedEnterprise> featuredEnterpriseList) {
			this.featuredEnterpriseList = featuredEnterpriseList;
		}
		public String getLikeYn() {
			return likeYn;
		}
		public void setLikeYn(String likeYn) {
			this.likeYn = likeYn;
		}
		public String getWriterName() {
			return writerName;
		}
		public void setWriterName(String writerName) {
			this.writerName = writerName;
		}
		public String getWriterImage() {
			return writerImage;
		}
		public void setWriterImage(String writerImage) {
			this.writerImage = writerImage;
		}
		public String getLikeCount() {
			return likeCount;
		}
		public void setLikeCount(String likeCount) {
			this.likeCount = likeCount;
		}


	}


	/**
	 * One content block of the entry, parceled as nine strings in declaration order. If
	 * writeToParcel and the Parcel constructor ever disagree on that order, every field after the
	 * mismatch receives its neighbour's value.
	 */
	public static class FeaturedDetail implements Parcelable {

		private String featuredIdx;
		private String featuredDetailIdx;
		private String title;
		private String content;
		private String imageURL;
		private String linkURL;
		private String linkImageURL;
		private String registerDateTime;
		private String modifyDateTime;

		/**
		 * Leaves every field null, the same as Java's defaults, for an instance that is then
		 * filled through the setters.
		 */
		public FeaturedDetail() {
			featuredIdx = null;
			featuredDetailIdx = null;
			title = null;
			content = null;
			imageURL = null;
			linkURL = null;
			linkImageURL = null;
			registerDateTime = null;
			modifyDateTime = null;
		}

		/**
		 * Reads in the order writeToParcel writes, featuredIdx first and modifyDateTime last; a
		 * new field has to be added at the same position in both methods.
		 */
		public FeaturedDetail(Parcel src) {
			featuredIdx = src.readString();
			featuredDetailIdx = src.readString();
			title = src.readString();
			content = src.readString();
			imageURL = src.readString();
			linkURL = src.readString();
			linkImageURL = src.readString();
			registerDateTime = src.readString();
			modifyDateTime = src.readString();
		}
		public String getFeaturedIdx() {
			return featuredIdx;
		}
		public void setFeaturedIdx(String featuredIdx) {
			this.featuredIdx = featuredIdx;
		}
		public String getFeaturedDetailIdx() {
			return featuredDetailIdx;
		}
		public void setFeaturedDetailIdx(String featuredDetailIdx) {
			this.featuredDetailIdx = featuredDetailIdx;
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
		public String getImageURL() {
			return imageURL;
		}
		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}

		public String getLinkURL() {
			return linkURL;
		}

		public void setLinkURL(String linkURL) {
			this.linkURL = linkURL;
		}

		public String getLinkImageURL() {
			return linkImageURL;
		}

		public void setLinkImageURL(String linkImageURL) {
			this.linkImageURL = linkImageURL;
		}

		public String getRegisterDateTime() {
			return registerDateTime;
		}
		public void setRegisterDateTime(String registerDateTime) {
			this.registerDateTime = registerDateTime;
		}
		public String getModifyDateTime() {
			return modifyDateTime;
		}
		public void setModifyDateTime(String modifyDateTime) {
			this.modifyDateTime = modifyDateTime;
		}
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeString accepts null, and readString gives null back for it, so unset fields
			// survive the round trip as null.
			dest.writeString(featuredIdx);
			dest.writeString(featuredDetailIdx);
			dest.writeString(title);
			dest.writeString(content);
			dest.writeString(imageURL);
			dest.writeString(linkURL);
			dest.writeString(linkImageURL);
			dest.writeString(registerDateTime);
			dest.writeString(modifyDateTime);
		}
	}




	/**
	 * A shop tied to the entry, flattened to fifteen strings, including lat, lng and the flags
	 * starBadge, wifi, chinese, hour24 and unionPay, none of which is converted from text.
	 */
	public static class FeaturedShop implements Parcelable {

		private String featuredIdx;
		private String shopId;
		private String entpSeq;
		private String areaNm;
		private String entpNm;
		private String imgUrl;
		private String rank;
		/**
		 * lat and lng are strings, so any numeric use needs parsing, and null or empty text must
		 * be handled by the caller.
		 */
		private String lat;
		private String lng;
		private String starBadge;
		private String wifi;
		private String chinese;
		private String hour24;
		private String unionPay;
		private String registerDateTime;

		/**
		 * Leaves all fifteen fields null so the instance can be filled field by field through the
		 * setters.
		 */
		public FeaturedShop() {
			featuredIdx = null;
			shopId = null;
			entpSeq = null;
			areaNm = null;
			entpNm = null;
			imgUrl = null;
			rank = null;
			lat = null;
			lng = null;
			starBadge = null;
			wifi = null;
			chinese = null;
			hour24 = null;
			unionPay = null;
			registerDateTime = null;
		}

		/**
		 * Reads in declaration order, ending with unionPay and then registerDateTime;
		 * writeToParcel lists the same fifteen fields in the same sequence.
		 */
		public FeaturedShop(Parcel src) {
			featuredIdx = src.readString();
			shopId = src.readString();
			entpSeq = src.readString();
			areaNm = src.readString();
			entpNm = src.readString();
			imgUrl = src.readString();
			rank = src.readString();
			lat = src.readString();
			lng = src.readString();
			starBadge = src.readString();
			wifi = src.readString();
			chinese = src.readString();
			hour24 = src.readString();
			unionPay = src.readString();
			registerDateTime = src.readString();
		}
		public String getFeaturedIdx() {
			return featuredIdx;
		}
		public void setFeaturedIdx(String featuredIdx) {
			this.featuredIdx = featuredIdx;
		}
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public String getEntpSeq() {
			return entpSeq;
		}
		public void setEntpSeq(String entpSeq) {
			this.entpSeq = entpSeq;
		}
		public String getAreaNm() {
			return areaNm;
		}
		public void setAreaNm(String areaNm) {
			this.areaNm = areaNm;
		}
		public String getEntpNm() {
			return entpNm;
		}
		public void setEntpNm(String entpNm) {
			this.entpNm = entpNm;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getRank() {
			return rank;
		}
		public void setRank(String rank) {
			this.rank = rank;
		}
		public String getLat() {
			return lat;
		}
		public void setLat(String lat) {
			this.lat = lat;
		}
		public String getLng() {
			return lng;
		}
		public void setLng(String lng) {
			this.lng = lng;
		}
		public String getRegisterDateTime() {
			return registerDateTime;
		}
		public void setRegisterDateTime(String registerDateTime) {
			this.registerDateTime = registerDateTime;
		}


		public String getStarBadge() {
			return starBadge;
		}

		public void setStarBadge(String starBadge) {
			this.starBadge = starBadge;
		}

		public String getWifi() {
			return wifi;
		}

		public void setWifi(String wifi) {
			this.wifi = wifi;
		}

		public String getChinese() {
			return chinese;
		}

		public void setChinese(String chinese) {
			this.chinese = chinese;
		}

		public String getHour24() {
			return hour24;
		}

		public void setHour24(String hour24) {
			this.hour24 = hour24;
		}

		public String getUnionPay() {
			return unionPay;
		}

		public void setUnionPay(String unionPay) {
			this.unionPay = unionPay;
		}

		@Override
		public int describeContents() {
			// Returns 0 because no file descriptors are written.
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fifteen writes, one per field, mirrored by the Parcel constructor; reordering any
			// line here without changing the constructor shifts every later value by one field.
			dest.writeString(featuredIdx);
			dest.writeString(shopId);
			dest.writeString(entpSeq);
			dest.writeString(areaNm);
			dest.writeString(entpNm);
			dest.writeString(imgUrl);
			dest.writeString(rank);
			dest.writeString(lat);
			dest.writeString(lng);
			dest.writeString(starBadge);
			dest.writeString(wifi);
			dest.writeString(chinese);
			dest.writeString(hour24);
			dest.writeString(unionPay);
			dest.writeString(registerDateTime);
		}
	}


	/**
	 * An enterprise item tied to the featured entry: six strings, parceled in declaration order
	 * with the same pairing rule as the other two item classes.
	 */
	public static class FeaturedEnterprise implements Parcelable {

		private String featuredIdx;
		private String featuredEnterpriseIdx;
		private String enterpriseTitle;
		private String enterpriseImage;
		private String enterpriseLink;
		private String registerDateTime;

		public FeaturedEnterprise() {
			featuredIdx = null;
			featuredEnterpriseIdx = null;
			enterpriseTitle = null;
			enterpriseImage = null;
			enterpriseLink = null;
			registerDateTime = null;
		}

		/**
		 * Reads the six strings in the order writeToParcel writes them, featuredIdx first and
		 * registerDateTime last.
		 */
		public FeaturedEnterprise(Parcel src) {
			featuredIdx = src.readString();
			featuredEnterpriseIdx = src.readString();
			enterpriseTitle = src.readString();
			enterpriseImage = src.readString();
			enterpriseLink = src.readString();
			registerDateTime = src.readString();
		}

		public String getFeaturedIdx() {
			return featuredIdx;
		}

		public void setFeaturedIdx(String featuredIdx) {
			this.featuredIdx = featuredIdx;
		}

		public String getFeaturedEnterpriseIdx() {
			return featuredEnterpriseIdx;
		}

		public void setFeaturedEnterpriseIdx(String featuredEnterpriseIdx) {
			this.featuredEnterpriseIdx = featuredEnterpriseIdx;
		}

		public String getEnterpriseTitle() {
			return enterpriseTitle;
		}

		public void setEnterpriseTitle(String enterpriseTitle) {
			this.enterpriseTitle = enterpriseTitle;
		}

		public String getEnterpriseImage() {
			return enterpriseImage;
		}

		public void setEnterpriseImage(String enterpriseImage) {
			this.enterpriseImage = enterpriseImage;
		}

		public String getEnterpriseLink() {
			return enterpriseLink;
		}

		public void setEnterpriseLink(String enterpriseLink) {
			this.enterpriseLink = enterpriseLink;
		}

		public String getRegisterDateTime() {
			return registerDateTime;
		}

		public void setRegisterDateTime(String registerDateTime) {
			this.registerDateTime = registerDateTime;
		}

		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Must stay in step with the Parcel constructor above; null fields are written and
			// restored as null.
			dest.writeString(featuredIdx);
			dest.writeString(featuredEnterpriseIdx);
			dest.writeString(enterpriseTitle);
			dest.writeString(enterpriseImage);
			dest.writeString(enterpriseLink);
			dest.writeString(registerDateTime);
		}
	}
}
