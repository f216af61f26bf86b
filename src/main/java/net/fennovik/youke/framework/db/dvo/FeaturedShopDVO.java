/*
 * Mutable data holder for one featured shop: each field has a plain getter and setter with no
 * validation, conversion or defaults beyond Java's, so every value reads back exactly as it was
 * set. Values that look numeric, such as rank, lat and lng, and the flag-like fields are all kept
 * as strings, which leaves any parsing to callers.
 */
package net.fennovik.youke.framework.db.dvo;

public class FeaturedShopDVO {

	/**
	 * Fields have no access modifier, so classes in the same package can read and write them
	 * without going through the setters.
	 */
	int shopId;
	int featuredIdx;
	String entpSeq;
	String areaNm;
	String entpNm;
	String imgUrl;
	String imgPath;
	/**
	 * Held as text, so compareTo on two ranks orders them by characters: "10" comes before "9".
	 */
	String rank;
	String lat;
	String lng;
	String starBadge;
	String wifi;
	String chinese;
    String hour24;
	String unionPay;

	/**
	 * Stored as given; no date format is checked here.
	 */
	String registerDateTime;


	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public int getFeaturedIdx() {
		return featuredIdx;
	}
	public void setFeaturedIdx(int featuredIdx) {
		this.featuredIdx = featuredIdx;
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
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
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
    public String getRegisterDateTime() {
        return registerDateTime;
    }
    public void setRegisterDateTime(String registerDateTime) {
        this.registerDateTime = registerDateTime;
    }
}
