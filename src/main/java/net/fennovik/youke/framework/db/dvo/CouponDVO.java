/*
 * Carries one coupon row as plain data: one String field for each of the 29 t_coupon columns, each
 * with a getter and setter that store and return the reference with no checks or conversion. The
 * fields are package-private, so classes in this package can read or set them without the
 * accessors. A new instance has every field null. Because every t_coupon column is NOT NULL, an
 * insert built from a partly filled instance fails.
 */
package net.fennovik.youke.framework.db.dvo;

public class CouponDVO {
	/**
	 * expscupnseq is a String although the table key is an AUTOINCREMENT integer. SQLite converts
	 * integer-looking text such as "42" for that column, while any other text fails with a
	 * datatype mismatch.
	 */
	String expscupnseq;
	String state;
	String entpseq;
	String cnsmrcupnid;
	String entpnm;
	String cupnsn;
	String imgurl;
	String condlist;
	String benefit;
	String usableperiod;
	String giftcupntpcd;
	String bcrdimgurl;
	String vstevalableyn;
	String brndcupnyn;
	String eventcupnyn;
	String usestrtymdt;
	String useendymdt;
	String cupncerttypecd;
	String cupnhndltypecd;
	String entpexpstype;
	String gencupnyn;
	String adtcupnyn;
	String cidupchkyn;
	String youkecondlist;
	String youkebenefit;
	String usestate;
	/**
	 * imgpath and bcrdimgpath come near the end here, while in t_coupon they sit right after
	 * imgurl and bcrdimgurl, so positional SQL must follow the table order rather than this field
	 * order.
	 */
	String imgpath;
	String bcrdimgpath;
	String entpnmch;
	
	/**
	 * Each accessor pair only reads or replaces one field. A getter returns null until its setter
	 * has run, and a setter accepts null, which fails only later if the value reaches a NOT NULL
	 * column.
	 */
	public String getExpscupnseq() {
		return expscupnseq;
	}
	public void setExpscupnseq(String expscupnseq) {
		this.expscupnseq = expscupnseq;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getEntpseq() {
		return entpseq;
	}
	public void setEntpseq(String entpseq) {
		this.entpseq = entpseq;
	}
	public String getCnsmrcupnid() {
		return cnsmrcupnid;
	}
	public void setCnsmrcupnid(String cnsmrcupnid) {
		this.cnsmrcupnid = cnsmrcupnid;
	}
	public String getEntpnm() {
		return entpnm;
	}
	public void setEntpnm(String entpnm) {
		this.entpnm = entpnm;
	}
	public String getCupnsn() {
		return cupnsn;
	}
	public void setCupnsn(String cupnsn) {
		this.cupnsn = cupnsn;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getCondlist() {
		return condlist;
	}
	public void setCondlist(String condlist) {
		this.condlist = condlist;
	}
	public String getBenefit() {
		return benefit;
	}
	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}
	public String getUsableperiod() {
		return usableperiod;
	}
	public void setUsableperiod(String usableperiod) {
		this.usableperiod = usableperiod;
	}
	public String getGiftcupntpcd() {
		return giftcupntpcd;
	}
	public void setGiftcupntpcd(String giftcupntpcd) {
		this.giftcupntpcd = giftcupntpcd;
	}
	public String getBcrdimgurl() {
		return bcrdimgurl;
	}
	public void setBcrdimgurl(String bcrdimgurl) {
		this.bcrdimgurl = bcrdimgurl;
	}
	public String getVstevalableyn() {
		return vstevalableyn;
	}
	public void setVstevalableyn(String vstevalableyn) {
		this.vstevalableyn = vstevalableyn;
	}
	public String getBrndcupnyn() {
		return brndcupnyn;
	}
	public void setBrndcupnyn(String brndcupnyn) {
		this.brndcupnyn = brndcupnyn;
	}
	public String getEventcupnyn() {
		return eventcupnyn;
	}
	public void setEventcupnyn(String eventcupnyn) {
		this.eventcupnyn = eventcupnyn;
	}
	public String getUsestrtymdt() {
		return usestrtymdt;
	}
	public void setUsestrtymdt(String usestrtymdt) {
		this.usestrtymdt = usestrtymdt;
	}
	public String getUseendymdt() {
		return useendymdt;
	}
	public void setUseendymdt(String useendymdt) {
		this.useendymdt = useendymdt;
	}
	public String getCupncerttypecd() {
		return cupncerttypecd;
	}
	public void setCupncerttypecd(String cupncerttypecd) {
		this.cupncerttypecd = cupncerttypecd;
	}
	public String getCupnhndltypecd() {
		return cupnhndltypecd;
	}
	public void setCupnhndltypecd(String cupnhndltypecd) {
		this.cupnhndltypecd = cupnhndltypecd;
	}
	public String getEntpexpstype() {
		return entpexpstype;
	}
	public void setEntpexpstype(String entpexpstype) {
		this.entpexpstype = entpexpstype;
	}
	public String getGencupnyn() {
		return gencupnyn;
	}
	public void setGencupnyn(String gencupnyn) {
		this.gencupnyn = gencupnyn;
	}
	public String getAdtcupnyn() {
		return adtcupnyn;
	}
	public void setAdtcupnyn(String adtcupnyn) {
		this.adtcupnyn = adtcupnyn;
	}
	public String getCidupchkyn() {
		return cidupchkyn;
	}
	public void setCidupchkyn(String cidupchkyn) {
		this.cidupchkyn = cidupchkyn;
	}
	public String getYoukecondlist() {
		return youkecondlist;
	}
	public void setYoukecondlist(String youkecondlist) {
		this.youkecondlist = youkecondlist;
	}
	public String getYoukebenefit() {
		return youkebenefit;
	}
	public void setYoukebenefit(String youkebenefit) {
		this.youkebenefit = youkebenefit;
	}
	public String getUsestate() {
		return usestate;
	}
	public void setUsestate(String usestate) {
		this.usestate = usestate;
	}
	
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getBcrdimgpath() {
		return bcrdimgpath;
	}
	public void setBcrdimgpath(String bcrdimgpath) {
		this.bcrdimgpath = bcrdimgpath;
	}
	public String getEntpnmch() {
		return entpnmch;
	}
	public void setEntpnmch(String entpnmch) {
		this.entpnmch = entpnmch;
	}
	
	
}
