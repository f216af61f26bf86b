/*
 * Models the reply to a store-detail request as nested holder classes. The outer response, a
 * BaseProtocolRes subclass, carries one GetStoreDetailResult, which in turn nests coupon,
 * coupon-book, detail, photo, recommendation, opening-time and featured-item objects. Nearly every
 * value is kept as a raw String, counts, flags and coordinates included; a few getters turn "Y"
 * strings into booleans, and one maps a subway label to a drawable resource id. CouponList,
 * EntpDetail and EntpPhotoList implement Parcelable, and each rebuilds itself by reading fields in
 * exactly the order its writeToParcel wrote them. EntpDetail parcels only five of its fields, so a
 * rebuilt copy lacks the rest.
 */
package net.fennovik.youke.framework.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.BaseProtocolRes;
import net.fennovik.youke.framework.utils.StringUtils;

/**
 * Adds only the result holder to what BaseProtocolRes carries. The result stays null until
 * setResult is called, so callers should check getResult before reaching into it.
 */
public class GetStoreDetailRes extends BaseProtocolRes {

    /**
     * Public, static and not final, so one assignment anywhere changes the value for every reader
     * of this fixed string key.
     */
    public static String INTENT_STORE_DETAIL_ENTPDETIAL_ITEM = "store_detail_entpdetail_item";

    /**
     * Single payload of the response; null by default.
     */
    private GetStoreDetailResult result;

    public GetStoreDetailResult getResult() {
        return result;
    }

    public void setResult(GetStoreDetailResult result) {
        this.result = result;
    }

    /**
     * Payload for one store. Counts, averages and Y/N flags are all held as Strings, so any
     * arithmetic or ordering on them needs parsing by the caller; blueRYn is the only flag given a
     * boolean view here. Not parcelable, unlike several of its nested parts.
     */
    public static class GetStoreDetailResult {
        private String entpSeq;
        private String entpNm;
        private String repImgUrl;
        private String rgcustCnt;
        private String rgcustYn;
        private String entpSlsTmCont;
        /**
         * Backs two getter/setter pairs, getCouponList/setCouponList and
         * getStoreDetailCouponList/setStoreDetailCouponList. Both pairs read and write this one
         * field, so a list set through either is what the other returns.
         */
        private ArrayList<CouponList> couponList;
        private CupnBookInfo cupnBookInfo;
        private String cupnUseYn;
        private String reviewableCupn;
        private EntpDetail entpDetail;
        private ArrayList<RecommendedEntpList> recommendedEntpList;
        private ArrayList<EntpPhotoList> entpPhotoList;
        /**
         * Held separately from entpPhotoList; nothing here keeps it equal to that list's size, and
         * it is a String, so compare it only after parsing.
         */
        private String entpPhotoListCount;
        private String likeYn;
        private String likeCnt;
        /**
         * Kept as text; any numeric use, such as rounding to star counts, needs parsing first.
         */
        private String scoreAvg;
        private ArrayList<StoreFeatured> featuredList;
        private String blueRYn;

        public String getEntpSeq() {
            return entpSeq;
        }

        public void setEntpSeq(String entpSeq) {
            this.entpSeq = entpSeq;
        }

        public String getEntpNm() {
            return entpNm;
        }

        public void setEntpNm(String entpNm) {
            this.entpNm = entpNm;
        }

        public String getRepImgUrl() {
            return repImgUrl;
        }

        public void setRepImgUrl(String repImgUrl) {
            this.repImgUrl = repImgUrl;
        }

        public String getRgcustCnt() {
            return rgcustCnt;
        }

        public void setRgcustCnt(String rgcustCnt) {
            this.rgcustCnt = rgcustCnt;
        }

        public String getRgcustYn() {
            return rgcustYn;
        }

        public void setRgcustYn(String rgcustYn) {
            this.rgcustYn = rgcustYn;
        }

        public String getEntpSlsTmCont() {
            return entpSlsTmCont;
        }

        public void setEntpSlsTmCont(String entpSlsTmCont) {
            this.entpSlsTmCont = entpSlsTmCont;
        }

        public CupnBookInfo getCupnBookInfo() {
            return cupnBookInfo;
        }

        public void setCupnBookInfo(CupnBookInfo cupnBookInfo) {
            this.cupnBookInfo = cupnBookInfo;
        }

        /**
         * Same field as getCouponList. Returns the list itself, not a copy, so edits to the
         * returned list change this result.
         */
        public ArrayList<CouponList> getStoreDetailCouponList() {
            return couponList;
        }

        /**
         * Replaces the field shared with setCouponList; the last call of either wins.
         */
        public void setStoreDetailCouponList(ArrayList<CouponList> storeDetailCouponList) {
            this.couponList = storeDetailCouponList;
        }

        public String getCupnUseYn() {
            return cupnUseYn;
        }

        public void setCupnUseYn(String cupnUseYn) {
            this.cupnUseYn = cupnUseYn;
        }


        public String getReviewableCupn() {
            return reviewableCupn;
        }

        public void setReviewableCupn(String reviewableCupn) {
            this.reviewableCupn = reviewableCupn;
        }

        public EntpDetail getEntpDetail() {
            return entpDetail;
        }

        public void setEntpDetail(EntpDetail entpDetail) {
            this.entpDetail = entpDetail;
        }

        public ArrayList<RecommendedEntpList> getRecommendedEntpList() {
            return recommendedEntpList;
        }

        public void setRecommendedEntpList(ArrayList<RecommendedEntpList> recommendedEntpList) {
            this.recommendedEntpList = recommendedEntpList;
        }

        public ArrayList<EntpPhotoList> getEntpPhotoList() {
            return entpPhotoList;
        }

        public void setEntpPhotoList(ArrayList<EntpPhotoList> entpPhotoList) {
            this.entpPhotoList = entpPhotoList;
        }

        public String getEntpPhotoListCount() {
            return entpPhotoListCount;
        }

        public void setEntpPhotoListCount(String entpPhotoListCount) {
            this.entpPhotoListCount = entpPhotoListCount;
        }


        /**
         * Alias of getStoreDetailCouponList over the same field.
         */
        public ArrayList<CouponList> getCouponList() {
            return couponList;
        }

        public void setCouponList(ArrayList<CouponList> couponList) {
            this.couponList = couponList;
        }

        public String getLikeYn() {
            return likeYn;
        }

        public void setLikeYn(String likeYn) {
            this.likeYn = likeYn;
        }

        public String getLikeCnt() {
            return likeCnt;
        }

        public void setLikeCnt(String likeCnt) {
            this.likeCnt = likeCnt;
        }

        public String getScoreAvg() {
            return scoreAvg;
        }

        public void setScoreAvg(String scoreAvg) {
            this.scoreAvg = scoreAvg;
        }

        public ArrayList<StoreFeatured> getFeaturedList() {
            return featuredList;
        }

        public void setFeaturedList(ArrayList<StoreFeatured> featuredList) {
            this.featuredList = featuredList;
        }

        public String getBlueRYn() {
            return blueRYn;
        }

        /**
         * True only when blueRYn is exactly "Y"; "y", "N" and "" all give false. It calls equals
         * on the field, so a null blueRYn throws NullPointerException; getBlueRYn returns the raw
         * value for a null-safe check.
         */
        public boolean getIsBlueRYn() {
            return blueRYn.equals("Y");
        }

        public void setBlueRYn(String blueRYn) {
            this.blueRYn = blueRYn;
        }
    }

    /**
     * Coupon-book summary held as plain strings, totalCupnCount included; it is not parcelable.
     */
    public static class CupnBookInfo {
        private String cupnBookSeq;
        private String totalCupnCount;
        private String cupnBookNm;
        private String cupnBookDesc;
        private String repImgUrl;
        private String listImgUrl;

        /**
         * Empty no-arg constructor; every field starts null.
         */
        public CupnBookInfo() {

        }

        public String getCupnBookSeq() {
            return cupnBookSeq;
        }

        public void setCupnBookSeq(String cupnBookSeq) {
            this.cupnBookSeq = cupnBookSeq;
        }

        public String getTotalCupnCount() {
            return totalCupnCount;
        }

        public void setTotalCupnCount(String totalCupnCount) {
            this.totalCupnCount = totalCupnCount;
        }

        public String getCupnBookNm() {
            return cupnBookNm;
        }

        public void setCupnBookNm(String cupnBookNm) {
            this.cupnBookNm = cupnBookNm;
        }

        public String getCupnBookDesc() {
            return cupnBookDesc;
        }

        public void setCupnBookDesc(String cupnBookDesc) {
            this.cupnBookDesc = cupnBookDesc;
        }

        public String getRepImgUrl() {
            return repImgUrl;
        }

        public void setRepImgUrl(String repImgUrl) {
            this.repImgUrl = repImgUrl;
        }

        public String getListImgUrl() {
            return listImgUrl;
        }

        public void setListImgUrl(String listImgUrl) {
            this.listImgUrl = listImgUrl;
        }
    }

    /**
     * One coupon entry, parcelable so it can be flattened into a Parcel, as Android does for
     * Intent extras and Bundles. The field order in writeToParcel and in the Parcel constructor
     * must stay identical: a new field has to be added at the same position in both.
     */
    public static class CouponList implements Parcelable {

        private String state;
        private String expsCupnSeq;
        private String entpSeq;
        private String cnsmrCupnId;
        private String entpNm;
        private String cupnSn;
        private String imgUrl;
        /**
         * condList and youkeCondList are the only array fields; they move through writeStringArray
         * and createStringArray rather than writeString.
         */
        private String[] condList;
        private String benefit;
        private String[] youkeCondList;
        private String youkeBenefit;
        private String usablePeriod;
        private String giftCupnTpCd;
        private String bcrdImgUrl;
        private String vstEvalAbleYn;
        private String brndCupnYn;
        private String eventCupnYn;
        private String useStrtYmdt;
        private String useEndYmdt;
        private String cupnCertTypeCd;
        private String cupnHndlTypeCd;
        private String entpExpsType;
        private String genCupnYn;
        private String adtCupnYn;
        private String ciDupChkYn;

        /**
         * Sets every field to null explicitly, the same as Java's defaults; such an instance can
         * still be parceled, because writeString and writeStringArray accept null.
         */
        public CouponList() {
            state = null;
            expsCupnSeq = null;
            entpSeq = null;
            cnsmrCupnId = null;
            entpNm = null;
            cupnSn = null;
            imgUrl = null;
            condList = null;
            benefit = null;
            youkeCondList = null;
            youkeBenefit = null;

            usablePeriod = null;
            giftCupnTpCd = null;
            bcrdImgUrl = null;
            vstEvalAbleYn = null;
            brndCupnYn = null;

            eventCupnYn = null;
            useStrtYmdt = null;
            useEndYmdt = null;
            cupnCertTypeCd = null;
            cupnHndlTypeCd = null;

            entpExpsType = null;
            genCupnYn = null;
            adtCupnYn = null;
            ciDupChkYn = null;
        }

        /**
         * Rebuilds a coupon by reading in write order: seven strings, condList, benefit,
         * youkeCondList, then fifteen more strings, 25 values in all. A Parcel carries no field
         * names, so reading one step out of order shifts every later value into the wrong field. A
         * null written for a string or array comes back as null.
         */
        public CouponList(Parcel src) {
            //get data
            // state String
            state = src.readString();
            // expsCupnSeq String
            expsCupnSeq = src.readString();
            // entpSeq String
            entpSeq = src.readString();
            // cnsmrCupnId String
            cnsmrCupnId = src.readString();
            // entpNm String
            entpNm = src.readString();
            // cupnSn String
            cupnSn = src.readString();
            // imgUrl String
            imgUrl = src.readString();
            // condList String[]
            condList = src.createStringArray();
           // benefit String
            benefit = src.readString();
            // youkeCondList String[]
            youkeCondList = src.createStringArray();
            // youkeBenefit String
            youkeBenefit = src.readString();
            // usablePeriod String
            usablePeriod = src.readString();
            // giftCupnTpCd String
            giftCupnTpCd = src.readString();
            // bcrdImgUrl String
            bcrdImgUrl = src.readString();
            // vstEvalAbleYn String
            vstEvalAbleYn = src.readString();
            // brndCupnYn String
            brndCupnYn = src.readString();
            // eventCupnYn String
            eventCupnYn = src.readString();
            // useStrtYmdt String
            useStrtYmdt = src.readString();
            // useEndYmdt String
            useEndYmdt = src.readString();
            // cupnCertTypeCd String
            cupnCertTypeCd = src.readString();
            // cupnHndlTypeCd String
            cupnHndlTypeCd = src.readString();
            // entpExpsType String
            entpExpsType = src.readString();
            // genCupnYn String
            genCupnYn = src.readString();
            // adtCupnYn String
            adtCupnYn = src.readString();
            // ciDupChkYn String
            ciDupChkYn = src.readString();
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getExpsCupnSeq() {
            return expsCupnSeq;
        }

        public void setExpsCupnSeq(String expsCupnSeq) {
            this.expsCupnSeq = expsCupnSeq;
        }

        public String getEntpSeq() {
            return entpSeq;
        }

        public void setEntpSeq(String entpSeq) {
            this.entpSeq = entpSeq;
        }

        public String getCnsmrCupnId() {
            return cnsmrCupnId;
        }

        public void setCnsmrCupnId(String cnsmrCupnId) {
            this.cnsmrCupnId = cnsmrCupnId;
        }

        public String getEntpNm() {
            return entpNm;
        }

        public void setEntpNm(String entpNm) {
            this.entpNm = entpNm;
        }

        public String getCupnSn() {
            return cupnSn;
        }

        public void setCupnSn(String cupnSn) {
            this.cupnSn = cupnSn;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Returns the array itself; writing into its slots alters this coupon.
         */
        public String[] getCondList() {
            return condList;
        }

        public void setCondList(String[] condList) {
            this.condList = condList;
        }

        public String getBenefit() {
            return benefit;
        }

        public void setBenefit(String benefit) {
            this.benefit = benefit;
        }

        /**
         * Same as getCondList: the stored array, not a copy.
         */
        public String[] getYoukeCondList() {
            return youkeCondList;
        }

        public void setYoukeCondList(String[] youkeCondList) {
            this.youkeCondList = youkeCondList;
        }

        public String getYoukeBenefit() {
            return youkeBenefit;
        }

        public void setYoukeBenefit(String youkeBenefit) {
            this.youkeBenefit = youkeBenefit;
        }

        public String getUsablePeriod() {
            return usablePeriod;
        }

        public void setUsablePeriod(String usablePeriod) {
            this.usablePeriod = usablePeriod;
        }

        public String getGiftCupnTpCd() {
            return giftCupnTpCd;
        }

        public void setGiftCupnTpCd(String giftCupnTpCd) {
            this.giftCupnTpCd = giftCupnTpCd;
        }

        public String getBcrdImgUrl() {
            return bcrdImgUrl;
        }

        public void setBcrdImgUrl(String bcrdImgUrl) {
            this.bcrdImgUrl = bcrdImgUrl;
        }

        public String getVstEvalAbleYn() {
            return vstEvalAbleYn;
        }

        public void setVstEvalAbleYn(String vstEvalAbleYn) {
            this.vstEvalAbleYn = vstEvalAbleYn;
        }

        public String getBrndCupnYn() {
            return brndCupnYn;
        }

        public void setBrndCupnYn(String brndCupnYn) {
            this.brndCupnYn = brndCupnYn;
        }

        public String getEventCupnYn() {
            return eventCupnYn;
        }

        public void setEventCupnYn(String eventCupnYn) {
            this.eventCupnYn = eventCupnYn;
        }

        public String getUseStrtYmdt() {
            return useStrtYmdt;
        }

        public void setUseStrtYmdt(String useStrtYmdt) {
            this.useStrtYmdt = useStrtYmdt;
        }

        public String getUseEndYmdt() {
            return useEndYmdt;
        }

        public void setUseEndYmdt(String useEndYmdt) {
            this.useEndYmdt = useEndYmdt;
        }

        public String getCupnCertTypeCd() {
            return cupnCertTypeCd;
        }

        public void setCupnCertTypeCd(String cupnCertTypeCd) {
            this.cupnCertTypeCd = cupnCertTypeCd;
        }

        public String getCupnHndlTypeCd() {
            return cupnHndlTypeCd;
        }

        public void setCupnHndlTypeCd(String cupnHndlTypeCd) {
            this.cupnHndlTypeCd = cupnHndlTypeCd;
        }

        public String getEntpExpsType() {
            return entpExpsType;
        }

        public void setEntpExpsType(String entpExpsType) {
            this.entpExpsType = entpExpsType;
        }

        public String getGenCupnYn() {
            return genCupnYn;
        }

        public void setGenCupnYn(String genCupnYn) {
            this.genCupnYn = genCupnYn;
        }

        public String getAdtCupnYn() {
            return adtCupnYn;
        }

        public void setAdtCupnYn(String adtCupnYn) {
            this.adtCupnYn = adtCupnYn;
        }

        public String getCiDupChkYn() {
            return ciDupChkYn;
        }

        public void setCiDupChkYn(String ciDupChkYn) {
            this.ciDupChkYn = ciDupChkYn;
        }

        /**
         * Static, so shared by all coupons and not part of the parceled state; being non-final, it
         * can be reassigned from anywhere.
         */
        public static String INTENT_STORE_COUPON_RES_ITEM = "store_coupon_res_item";
        /**
         * Android locates this public static field named CREATOR when unparceling.
         * createFromParcel delegates to the Parcel constructor; newArray only allocates an array
         * of length i whose slots start null.
         */
        public static final Parcelable.Creator<CouponList> CREATOR = new Parcelable.Creator<CouponList>() {
            @Override
            public CouponList createFromParcel(Parcel source) {
                return new CouponList(source);
            }

            @Override
            public CouponList[] newArray(int i) {
                return new CouponList[i];
            }
        };

        /**
         * Zero declares no special objects such as file descriptors; every parceled value is a
         * string or a string array.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 25 fields in the order the Parcel constructor reads them; flags is not
         * consulted. For example, condList goes eighth, right after imgUrl, matching the eighth
         * read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            //save state String
            dest.writeString(state);
            //save expsCupnSeq String
            dest.writeString(expsCupnSeq);
            //save entpSeq String
            dest.writeString(entpSeq);
            //save cnsmrCupnId String
            dest.writeString(cnsmrCupnId);
            //save entpNm String
            dest.writeString(entpNm);
            //save cupnSn String
            dest.writeString(cupnSn);
            //save imgUrl String
            dest.writeString(imgUrl);
            //save condList String[]
            dest.writeStringArray(condList);
            //save benefit String
            dest.writeString(benefit);
            //save youkeCondList String[]
            dest.writeStringArray(youkeCondList);
            //save youkeBenefit String
            dest.writeString(youkeBenefit);
            //save usablePeriod String
            dest.writeString(usablePeriod);

            //save giftCupnTpCd String
            dest.writeString(giftCupnTpCd);
            //save bcrdImgUrl String
            dest.writeString(bcrdImgUrl);
            //save vstEvalAbleYn String
            dest.writeString(vstEvalAbleYn);
            //save brndCupnYn String
            dest.writeString(brndCupnYn);
            //save eventCupnYn String
            dest.writeString(eventCupnYn);

            //save useStrtYmdt String
            dest.writeString(useStrtYmdt);
            //save useEndYmdt String
            dest.writeString(useEndYmdt);
            //save cupnCertTypeCd String
            dest.writeString(cupnCertTypeCd);
            //save cupnHndlTypeCd String
            dest.writeString(cupnHndlTypeCd);
            //save entpExpsType String
            dest.writeString(entpExpsType);

            //save genCupnYn String
            dest.writeString(genCupnYn);
            //save adtCupnYn String
            dest.writeString(adtCupnYn);
            //save ciDupChkYn String
            dest.writeString(ciDupChkYn);
        }
    }

    /**
     * Store detail block. Only entprSeq, entpNm, entpNmCh, mapXCrdn and mapYCrdn survive
     * parceling; after a round trip, intro, address, phone, menu, price, the flag fields, subway
     * and the rest are null.
     */
    public static class EntpDetail implements Parcelable {

        /**
         * Spelled entprSeq, with an r, here and in RecommendedEntpList, while GetStoreDetailResult
         * and CouponList use entpSeq.
         */
        private String entprSeq;
        private String cupnTrtTypeCd;

        private String intro;
        private String entpNm;
        private String repTelNo;
        private String dtlDesc;
        private String addr;
        /**
         * The map coordinates are Strings and are parceled as such; nothing here checks that they
         * hold numbers.
         */
        private String mapXCrdn;
        private String mapYCrdn;
        /**
         * Not parceled, so this list is lost when an EntpDetail goes through a Parcel.
         */
        private ArrayList<EntpSlsTmList> entpSlsTmList;
        /**
         * GetStoreDetailResult holds a field of the same name; the two are independent, and
         * nothing here copies one into the other.
         */
        private String entpSlsTmCont;
        private String starBadge;
        private String starBadgeInfo;
        /**
         * wifi, chinese, _24hour and unionPay are set as Strings but read back only as booleans
         * through equals("Y"); no constructor gives them a value.
         */
        private String wifi;
        private String chinese;
        /**
         * The leading underscore is needed because a Java identifier cannot begin with a digit.
         */
        private String _24hour;
        private String unionPay;
        private String hmpgUrl;
        private String mapRouteUrl;
        private String entpNmCh;
        private String menu;
        private String price;
        private String bizHh;
        private String subway;
        private String exit;
        private String natvsRcmd;
        private String nearStn;


        /**
         * Starts entpNm, entpNmCh, subway, natvsRcmd and nearStn as empty strings, so on a fresh
         * instance getNatvsRcmdYn returns false and getSubwayBackGround returns 0 rather than
         * failing; every other field stays null.
         */
        public EntpDetail() {
            entpNm = "";
            entpNmCh = "";
            subway = "";
            natvsRcmd = "";
            nearStn = "";
        }
        /**
         * Reads back exactly the five values writeToParcel writes, in the same order. This
         * constructor does not run the no-arg one, so subway, natvsRcmd and nearStn are null here
         * rather than empty.
         */
        public EntpDetail(Parcel src) {
            //get data
            entprSeq = src.readString();
            entpNm = src.readString();
            entpNmCh = src.readString();
            mapXCrdn = src.readString();
            mapYCrdn = src.readString();
        }


        public String getEntprSeq() {
            return entprSeq;
        }

        public void setEntprSeq(String entprSeq) {
            this.entprSeq = entprSeq;
        }

        public String getCupnTrtTypeCd() {
            return cupnTrtTypeCd;
        }

        public void setCupnTrtTypeCd(String cupnTrtTypeCd) {
            this.cupnTrtTypeCd = cupnTrtTypeCd;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getEntpNm() {
            return entpNm;
        }

        public void setEntpNm(String entpNm) {
            this.entpNm = entpNm;
        }

        public String getRepTelNo() {
            return repTelNo;
        }

        public void setRepTelNo(String repTelNo) {
            this.repTelNo = repTelNo;
        }

        public String getDtlDesc() {
            return dtlDesc;
        }

        public void setDtlDesc(String dtlDesc) {
            this.dtlDesc = dtlDesc;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getMapXCrdn() {
            return mapXCrdn;
        }

        public void setMapXCrdn(String mapXCrdn) {
            this.mapXCrdn = mapXCrdn;
        }

        public String getMapYCrdn() {
            return mapYCrdn;
        }

        public void setMapYCrdn(String mapYCrdn) {
            this.mapYCrdn = mapYCrdn;
        }

        public ArrayList<EntpSlsTmList> getEntpSlsTmList() {
            return entpSlsTmList;
        }

        public void setEntpSlsTmList(ArrayList<EntpSlsTmList> entpSlsTmList) {
            this.entpSlsTmList = entpSlsTmList;
        }

        public String getEntpSlsTmCont() {
            return entpSlsTmCont;
        }

        public void setEntpSlsTmCont(String entpSlsTmCont) {
            this.entpSlsTmCont = entpSlsTmCont;
        }

        public String getStarBadge() {
            return starBadge;
        }

        /**
         * True only for an exact "Y". Throws NullPointerException while starBadge is null, which
         * it is on any instance whose setter has not run, including every instance rebuilt from a
         * Parcel.
         */
        public boolean getIsStarBadge() {
            return starBadge.equals("Y");
        }

        public void setStarBadge(String starBadge) {
            this.starBadge = starBadge;
        }

        /**
         * Returns a boolean though the setter takes a String; only "Y" maps to true. A null wifi
         * throws NullPointerException, and neither constructor sets it.
         */
        public boolean getWifi() {
            return wifi.equals("Y");
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        /**
         * Same "Y" test as getWifi; a null chinese throws NullPointerException.
         */
        public boolean getChinese() {
            return chinese.equals("Y");
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        /**
         * Same "Y" test; a null _24hour throws NullPointerException.
         */
        public boolean get_24hour() {
            return _24hour.equals("Y");
        }

        public void set_24hour(String _24hour) {
            this._24hour = _24hour;
        }

        /**
         * Same "Y" test; a null unionPay throws NullPointerException.
         */
        public boolean getUnionPay() {
            return unionPay.equals("Y");
        }

        public void setUnionPay(String unionPay) {
            this.unionPay = unionPay;
        }

        public String getStarBadgeInfo() {
            return starBadgeInfo;
        }

        public void setStarBadgeInfo(String starBadgeInfo) {
            this.starBadgeInfo = starBadgeInfo;
        }

        public String getHmpgUrl() {
            return hmpgUrl;
        }

        public void setHmpgUrl(String hmpgUrl) {
            this.hmpgUrl = hmpgUrl;
        }

        public String getMapRouteUrl() {
            return mapRouteUrl;
        }

        public void setMapRouteUrl(String mapRouteUrl) {
            this.mapRouteUrl = mapRouteUrl;
        }

        public String getEntpNmCh() {
            return entpNmCh;
        }

        public void setEntpNmCh(String entpNmCh) {
            this.entpNmCh = entpNmCh;
        }

        public String getMenu() {
            return menu;
        }

        public void setMenu(String menu) {
            this.menu = menu;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNearStn() {
            return nearStn;
        }

        public void setNearStn(String nearStn) {
            this.nearStn = nearStn;
        }

        public String getBizHh() {
            return bizHh;
        }

        public void setBizHh(String bizHh) {
            this.bizHh = bizHh;
        }

        public String getSubway() {
            return subway;
        }

        public void setSubway(String subway) {
            this.subway = subway;
        }

        /**
         * Maps the subway line label to a drawable resource id by exact, case-sensitive matching.
         * For example "2号线" yields R.drawable.subway_02_c, while "10号线", a label with surrounding
         * spaces, or an empty value yields 0. Each test is a full equals, so "新盆唐线" and "盆唐线"
         * cannot collide and the order of the chain does not change any result.
         */
        public int getSubwayBackGround() {
            // Zero is not a valid Android resource id, so it serves as the no-match result;
            // callers should check for it before using the value as a drawable.
            int background = 0x00000000;

            // Local copy that shadows the field for the comparisons below.
            String subway = this.subway;
            // Only a value that StringUtils.isEmpty rejects as empty skips the chain; anything
            // else is compared label by label.
            if (!StringUtils.isEmpty(subway))
            {
                // Eighteen labels, each tied to one drawable; supporting another line takes both a
                // new branch and a matching drawable resource.
                if (subway.equals("1号线"))		background = R.drawable.subway_01_c;
                else if (subway.equals("2号线")) 	background = R.drawable.subway_02_c;
                else if (subway.equals("3号线"))	background = R.drawable.subway_03_c;
                else if (subway.equals("4号线"))	background = R.drawable.subway_04_c;
                else if (subway.equals("5号线"))	background = R.drawable.subway_05_c;
                else if (subway.equals("6号线"))	background = R.drawable.subway_06_c;
                else if (subway.equals("7号线"))	background = R.drawable.subway_07_c;
                else if (subway.equals("8号线"))	background = R.drawable.subway_08_c;
                else if (subway.equals("9号线"))	background = R.drawable.subway_09_c;
                else if (subway.equals("新盆唐线"))	background = R.drawable.subway_s_c;
                else if (subway.equals("盆唐线"))	background = R.drawable.subway_b_c;
                else if (subway.equals("仁川线"))	background = R.drawable.subway_i_c;
                else if (subway.equals("京义中央线"))	background = R.drawable.subway_gj_c;
                else if (subway.equals("京春线"))	background = R.drawable.subway_g_c;
                else if (subway.equals("机场地铁"))	background = R.drawable.subway_a_c;
                else if (subway.equals("议政府轻电线"))	background = R.drawable.subway_u_c;
                else if (subway.equals("爱宝线"))	background = R.drawable.subway_e_c;
                else if (subway.equals("水仁线"))	background = R.drawable.subway_s_02_c;
            }

            return(background);
        }
        public String getExit() {
            return exit;
        }

        public void setExit(String exit) {
            this.exit = exit;
        }

        public String getNatvsRcmd() {
            return natvsRcmd;
        }
        /**
         * True only for "Y". On an instance built from a Parcel, natvsRcmd is null and this throws
         * NullPointerException; the no-arg constructor's empty string makes it return false
         * instead.
         */
        public boolean getNatvsRcmdYn() {
            return natvsRcmd.equals("Y");
        }
        public void setNatvsRcmd(String natvsRcmd) {
            this.natvsRcmd = natvsRcmd;
        }

        /**
         * Zero: only strings are parceled, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes just five fields, so any other value set on this object is dropped when it is
         * parceled. The Parcel constructor must read these in the same order, one for one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            //save data
            dest.writeString(entprSeq);

            dest.writeString(entpNm);
            dest.writeString(entpNmCh);

            dest.writeString(mapXCrdn);
            dest.writeString(mapYCrdn);

        }
        
        /**
         * Creator here is Parcelable.Creator, visible unqualified because the class implements
         * Parcelable. Android finds it by the name CREATOR; createFromParcel goes through the
         * five-field Parcel constructor.
         */
        public static final Creator CREATOR = new Creator() {
            @Override
            public EntpDetail createFromParcel(Parcel source) {
                return new EntpDetail(source);
            }

            @Override
            public EntpDetail[] newArray(int i) {
                return new EntpDetail[i];
            }
        };

    }

    /**
     * One store photo. Unlike EntpDetail, it parcels all nine of its String fields, so a round
     * trip keeps the whole object. Width and height are Strings and need parsing before any layout
     * arithmetic.
     */
    public static class EntpPhotoList implements Parcelable {

        private String photoUrl;
        private String thumbnailUrl;
        private String drtYn;
        private String regrId;
        private String regYmd;
        private String width;
        private String height;
        private String imgTypeCd;
        private String reviewId;

        /**
         * Explicit nulls, matching Java defaults; writeString accepts them when this instance is
         * parceled.
         */
        public EntpPhotoList() {
            photoUrl = null;
            thumbnailUrl = null;
            drtYn = null;
            regrId = null;
            regYmd = null;
            width = null;
            height = null;
            imgTypeCd = null;
            reviewId = null;
        }
        /**
         * Reads the nine strings in the order writeToParcel writes them: photoUrl, thumbnailUrl,
         * drtYn, regrId, regYmd, width, height, imgTypeCd, reviewId.
         */
        public EntpPhotoList(Parcel src) {

            photoUrl = src.readString();
            thumbnailUrl = src.readString();
            drtYn = src.readString();
            regrId = src.readString();
            regYmd = src.readString();
            width = src.readString();
            height = src.readString();
            imgTypeCd = src.readString();
            reviewId = src.readString();
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getDrtYn() {
            return drtYn;
        }

        public void setDrtYn(String drtYn) {
            this.drtYn = drtYn;
        }

        public String getRegrId() {
            return regrId;
        }

        public void setRegrId(String regrId) {
            this.regrId = regrId;
        }

        public String getRegYmd() {
            return regYmd;
        }

        public void setRegYmd(String regYmd) {
            this.regYmd = regYmd;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getImgTypeCd() {
            return imgTypeCd;
        }

        public void setImgTypeCd(String imgTypeCd) {
            this.imgTypeCd = imgTypeCd;
        }

        public String getReviewId() {
            return reviewId;
        }

        public void setReviewId(String reviewId) {
            this.reviewId = reviewId;
        }

        /**
         * Zero: the parceled values are plain strings.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirror of the Parcel constructor. Inserting a field here without inserting it at the
         * same spot there shifts every later value, so height would land in imgTypeCd, and so on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            //save photoUrl String
            dest.writeString(photoUrl);
            //save thumbnailUrl String
            dest.writeString(thumbnailUrl);
            //save drtYn String
            dest.writeString(drtYn);
            //save regrId String
            dest.writeString(regrId);
            //save regYmd String
            dest.writeString(regYmd);

            //save width String
            dest.writeString(width);
            //save height String
            dest.writeString(height);
            //save imgTypeCd String
            dest.writeString(imgTypeCd);
            //save reviewId String
            dest.writeString(reviewId);
        }

        /**
         * Looked up by the name CREATOR when unparceling; each call returns a new instance built
         * from the next nine strings in the Parcel.
         */
        public static final Creator CREATOR = new Creator() {
            @Override
            public EntpPhotoList createFromParcel(Parcel source) {
                return new EntpPhotoList(source);
            }

            @Override
            public EntpPhotoList[] newArray(int i) {
                return new EntpPhotoList[i];
            }
        };

    }

    /**
     * One entry of the entpSlsTmList held by EntpDetail: four raw strings with no parsing of the
     * time values. Not parcelable, so these entries do not travel with a parceled EntpDetail.
     */
    public static class EntpSlsTmList {

        private String slsDdTp;
        private String slsStrtTm;
        private String slsEndTm;
        private String cldYn;


        public String getSlsDdTp() {
            return slsDdTp;
        }

        public void setSlsDdTp(String slsDdTp) {
            this.slsDdTp = slsDdTp;
        }

        public String getSlsStrtTm() {
            return slsStrtTm;
        }

        public void setSlsStrtTm(String slsStrtTm) {
            this.slsStrtTm = slsStrtTm;
        }

        public String getSlsEndTm() {
            return slsEndTm;
        }

        public void setSlsEndTm(String slsEndTm) {
            this.slsEndTm = slsEndTm;
        }

        public String getCldYn() {
            return cldYn;
        }

        public void setCldYn(String cldYn) {
            this.cldYn = cldYn;
        }

    }

    /**
     * One recommended store, kept as raw strings. lat and lng are Strings, so map use needs
     * parsing, and nothing here checks their format. Not parcelable.
     */
    public static class RecommendedEntpList {

        private String entprSeq;
        private String entpNm;
        private String entpExpsType;
        private String imgUrl;
        private String lng;
        private String lat;

        public String getEntpNm() {
            return entpNm;
        }

        public void setEntpNm(String entpNm) {
            this.entpNm = entpNm;
        }

        public String getEntprSeq() {
            return entprSeq;
        }

        public void setEntprSeq(String entprSeq) {
            this.entprSeq = entprSeq;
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

        public String getEntpExpsType() {
            return entpExpsType;
        }

        public void setEntpExpsType(String entpExpsType) {
            this.entpExpsType = entpExpsType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

    }

    /**
     * Featured entry attached to the store: fifteen plain strings, including three representative
     * image values, a banner, a writer image, and a registration time kept unparsed. Not
     * parcelable.
     */
    public static class StoreFeatured {

        private String featuredIdx;
        private String codeId;
        private String codeIdName;
        private String title;
        private String content;
        private String writerName;
        private String templateType;
        private String representativeImage1;
        private String representativeImage2;
        private String representativeImage3;
        private String bannerImage;
        private String writerImage;
        private String keyword;
        private String registerDateTime;
        /**
         * A String identifier; nothing here ties it to the entpSeq of the enclosing result.
         */
        private String shopId;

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

        public String getWriterName() {
            return writerName;
        }

        public void setWriterName(String writerName) {
            this.writerName = writerName;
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

        public String getWriterImage() {
            return writerImage;
        }

        public void setWriterImage(String writerImage) {
            this.writerImage = writerImage;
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

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }
}
