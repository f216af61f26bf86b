/*
 * Models the coupon book detail reply. The result names the book, gives a total count, and carries
 * a list of Coupon entries, a list of CouponBanner entries and an array of filter values. Coupon
 * is also embedded in GetCouponAllIssueRes, so its fields belong to two responses. Every field is
 * a plain String, String array or ArrayList behind unchecked getters and setters, so counts, dates
 * and flags arrive as text, and arrays and lists are handed out by reference. Nothing fills
 * defaults, so any field that is never set stays null.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetCouponBookDetailRes extends BaseProtocolRes {

    /**
     * One coupon in a book. It is also the cupnInfo type in GetCouponAllIssueRes, so removing or
     * renaming a field here affects both responses.
     */
    public static class Coupon {
        private String cnsmrCupnId;// 소비자 쿠폰 아이디
        private String entpNm;// 업체명
        private String entpSeq;// 업체 일련번호
        private String cupnSn;// 쿠폰 시리얼번호
        private String imgUrl;// 이미지 URL
        /**
         * condList and youkeCondList are String arrays and are null until set. Callers must treat
         * null separately from an empty array before iterating.
         */
        private String[] condList;// 조건 목록
        private String benefit;// 혜택
        private String youkeBenefit;// 유케 혜택
        private String[] youkeCondList;// 유케 조건
        /**
         * Kept as display text. Nothing here parses it or compares it with useStrtYmdt and
         * useEndYmdt.
         */
        private String usablePeriod;// 사용기간
        private String giftCupnTpCd;// 기프트 쿠폰 유형 코드
        private String bcrdImgUrl;// 배경 이미지 URL
        /**
         * The Yn fields are text flags, not booleans. Tests must compare strings, and a null value
         * equals no string.
         */
        private String vstEvalAbleYn;// 방문 평가 가능 여부
        private String brndCupnYn;// 브랜드 쿠폰여부
        private String eventCupnYn;// 이벤트 쿠폰여부
        /**
         * Start and end date-times are raw strings with no format enforced. Any ordering or expiry
         * check is left to the caller.
         */
        private String useStrtYmdt;// 사용 시작 년월일시
        private String useEndYmdt;// 사용 종료 년월일시
        /**
         * state is plain text and is not cross-checked against the date fields.
         */
        private String state;// 쿠폰 상태값
        private String expsCupnSeq;// 표출 쿠폰 일련번호
        private String cupnCertTypeCd;// 쿠폰 인증 유형 코드
        private String cupnHndlTypeCd;//쿠폰제어유형코드
        private String entpExpsType;// 업체 표출 유형
        private String genCupnYn;//실물쿠폰여부
        private String adtCupnYn;//성인쿠폰여부
        private String ciDupChkYn;//CI 중복체크 여부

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
         * Returns the held array itself, not a copy, so writing into it changes this Coupon.
         */
        public String[] getCondList() {
            return condList;
        }

        /**
         * Stores the caller's array reference, so later changes the caller makes to that array
         * show through this object.
         */
        public void setCondList(String[] condList) {
            this.condList = condList;
        }

        public String getBenefit() {
            return benefit;
        }

        public void setBenefit(String benefit) {
            this.benefit = benefit;
        }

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
    }

    /**
     * A banner entry returned with a book, holding an image, an event name and an event link. All
     * three are unchecked text, so evntUrl may be null or empty.
     */
    public static class CouponBanner {
        private String imgUrl;
        private String evntNm;
        private String evntUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getEvntNm() {
            return evntNm;
        }

        public void setEvntNm(String evntNm) {
            this.evntNm = evntNm;
        }

        public String getEvntUrl() {
            return evntUrl;
        }

        public void setEvntUrl(String evntUrl) {
            this.evntUrl = evntUrl;
        }
    }

    /**
     * Payload of the detail reply. couponList and bnnrList are separate lists, and nothing here
     * links a banner to a coupon.
     */
    public static class GetCouponBookDetailResult {
        private String cupnBookSeq; //쿠폰북 일련번호
        private String cupnBookNm; //쿠폰북 명
        /**
         * cupnTotalCount is text, and nothing here makes it equal couponList.size(). To use it as
         * a number, parse it; parsing fails on non-numeric or null text.
         */
        private String cupnTotalCount; //쿠폰 전체 개수
        private ArrayList<Coupon> couponList;  //쿠폰정보
        private ArrayList<CouponBanner> bnnrList; //쿠폰배너
        /**
         * filterList holds the filter values returned in the reply. The request's filter parameter
         * is a separate single string.
         */
        private String[] filterList;// 필터 값

        public String getCupnBookSeq() {
            return cupnBookSeq;
        }

        public void setCupnBookSeq(String cupnBookSeq) {
            this.cupnBookSeq = cupnBookSeq;
        }

        public String getCupnBookNm() {
            return cupnBookNm;
        }

        public void setCupnBookNm(String cupnBookNm) {
            this.cupnBookNm = cupnBookNm;
        }

        public String getCupnTotalCount() {
            return cupnTotalCount;
        }

        public void setCupnTotalCount(String cupnTotalCount) {
            this.cupnTotalCount = cupnTotalCount;
        }

        /**
         * Returns the stored list itself, so adding or removing coupons through it changes this
         * result.
         */
        public ArrayList<Coupon> getCouponList() {
            return couponList;
        }

        public void setCouponList(ArrayList<Coupon> couponList) {
            this.couponList = couponList;
        }

        public ArrayList<CouponBanner> getBnnrList() {
            return bnnrList;
        }

        public void setBnnrList(ArrayList<CouponBanner> bnnrList) {
            this.bnnrList = bnnrList;
        }

        public String[] getFilterList() {
            return filterList;
        }

        public void setFilterList(String[] filterList) {
            this.filterList = filterList;
        }
    }

    /**
     * Null until setResult is called, so callers must check it before reading the lists.
     */
    private GetCouponBookDetailResult result;

    public GetCouponBookDetailResult getResult() {
        return result;
    }

    public void setResult(GetCouponBookDetailResult result) {
        this.result = result;
    }

}
