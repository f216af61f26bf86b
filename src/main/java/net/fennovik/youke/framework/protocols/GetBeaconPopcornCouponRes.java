/*
 * Holds the reply to the popcorn request as plain beans. The top-level result wraps one
 * ShopNotfInfo, which describes a shop notification, plus a popcornAgrYn flag. Every field is a
 * String with unchecked get/set access, so codes, hours, counts and yes/no flags arrive as text
 * that callers must interpret or parse. Nothing here supplies defaults, so a field that is never
 * set stays null. GetBeaconPopcornCouponTargetRes also declares a nested class named
 * GetBeaconPopcornCouponResult; the two are separate types, so code that touches both must qualify
 * them by their outer class.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetBeaconPopcornCouponRes extends BaseProtocolRes {

    /**
     * Notification details for one shop entry. All twenty fields are Strings, including the ones
     * that hold sequences, hours and counts. A value such as apCnt has to be parsed by the caller,
     * and parsing fails on non-numeric text.
     */
    public static class ShopNotfInfo {
        private String shopNotfSeq; //유케 매장 알림 일련번호
        private String ttl;// 제목
        private String msg;// 메세지
        private String imgUrl;// 이미지 URL
        private String notfMthdTpCd;// 알림 방법 유형 코드
        /**
         * Start and end hours are kept as raw strings. Nothing here checks their format or that
         * strtHh comes before endHh.
         */
        private String strtHh;// 시작 시간
        private String endHh;// 종료 시간
        private String trgtCondTpCd;// 대상조건 유형코드
        private String lndTrgtSeq;// 공통대상그룹
        private String notfTypeCd;// 알림 유형코드
        private String expsCupnSeq;// 표출 쿠폰 일련번호
        private String notfStatTpCd;// 알림 상태 유형 코드
        private String apgrpSeq;// AP그룹 일련번호
        private String apCnt;// AP갯수
        private String ciDupChkYn;// CI 중복체크 여부
        private String intlkCupnId;// 연동쿠폰 ID
        private String trgtUrl;// 대상 URL
        private String cupnTypeCd;// 쿠폰 유형코드
        /**
         * This field is spelled entprSeq, while GetCouponBookDetailRes.Coupon uses entpSeq. Code
         * that copies between the two must map the name by hand.
         */
        private String entprSeq;// 업체 일련번호
        private String entpNm;// 업체명

        public String getShopNotfSeq() {
            return shopNotfSeq;
        }

        /**
         * The parameter is named shopSeq, but its value is stored into shopNotfSeq; the method has
         * no other effect.
         */
        public void setShopNotfSeq(String shopSeq) {
            shopNotfSeq = shopSeq;
        }

        public String getTtl() {
            return ttl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getNotfMthdTpCd() {
            return notfMthdTpCd;
        }

        public void setNotfMthdTpCd(String notfMthdTpCd) {
            this.notfMthdTpCd = notfMthdTpCd;
        }

        public String getStrtHh() {
            return strtHh;
        }

        public void setStrtHh(String strtHh) {
            this.strtHh = strtHh;
        }

        public String getEndHh() {
            return endHh;
        }

        public void setEndHh(String endHh) {
            this.endHh = endHh;
        }

        public String getTrgtCondTpCd() {
            return trgtCondTpCd;
        }

        public void setTrgtCondTpCd(String trgtCondTpCd) {
            this.trgtCondTpCd = trgtCondTpCd;
        }

        public String getLndTrgtSeq() {
            return lndTrgtSeq;
        }

        public void setLndTrgtSeq(String lndTrgtSeq) {
            this.lndTrgtSeq = lndTrgtSeq;
        }

        public String getNotfTypeCd() {
            return notfTypeCd;
        }

        public void setNotfTypeCd(String notfTypeCd) {
            this.notfTypeCd = notfTypeCd;
        }

        public String getExpsCupnSeq() {
            return expsCupnSeq;
        }

        public void setExpsCupnSeq(String expsCupnSeq) {
            this.expsCupnSeq = expsCupnSeq;
        }

        public String getNotfStatTpCd() {
            return notfStatTpCd;
        }

        public void setNotfStatTpCd(String notfStatTpCd) {
            this.notfStatTpCd = notfStatTpCd;
        }

        public String getApgrpSeq() {
            return apgrpSeq;
        }

        public void setApgrpSeq(String apgrpSeq) {
            this.apgrpSeq = apgrpSeq;
        }

        public String getApCnt() {
            return apCnt;
        }

        public void setApCnt(String apCnt) {
            this.apCnt = apCnt;
        }

        public String getIntlkCupnId() {
            return intlkCupnId;
        }

        public void setIntlkCupnId(String intlkCupnId) {
            this.intlkCupnId = intlkCupnId;
        }

        public String getTrgtUrl() {
            return trgtUrl;
        }

        public void setTrgtUrl(String trgtUrl) {
            this.trgtUrl = trgtUrl;
        }

        public String getCupnTypeCd() {
            return cupnTypeCd;
        }

        public void setCupnTypeCd(String cupnTypeCd) {
            this.cupnTypeCd = cupnTypeCd;
        }

        public String getEntprSeq() {
            return entprSeq;
        }

        public void setEntprSeq(String entprSeq) {
            this.entprSeq = entprSeq;
        }

        public String getEntpNm() {
            return entpNm;
        }

        public void setEntpNm(String entpNm) {
            this.entpNm = entpNm;
        }

        /**
         * The flag is returned as the raw String that was stored, so callers compare its text
         * rather than test a boolean.
         */
        public String getCiDupChkYn() {
            return ciDupChkYn;
        }

        public void setCiDupChkYn(String ciDupChkYn) {
            this.ciDupChkYn = ciDupChkYn;
        }
    }

    /**
     * Top-level payload of this response: one ShopNotfInfo plus popcornAgrYn. Its fields have
     * package access, so other classes in this package can read them directly as well as through
     * the accessors.
     */
    public static class GetBeaconPopcornCouponResult {
        ShopNotfInfo shopNotfInfo;
        /**
         * A yes/no style flag kept as text. It has no default and is null until set.
         */
        String popcornAgrYn;


        public ShopNotfInfo getShopNotfInfo() {
            return shopNotfInfo;
        }

        public void setShopNotfInfo(ShopNotfInfo shopNotfInfo) {
            this.shopNotfInfo = shopNotfInfo;
        }

        public String getPopcornAgrYn() {
            return popcornAgrYn;
        }

        public void setPopcornAgrYn(String popcornAgrYn) {
            this.popcornAgrYn = popcornAgrYn;
        }
    }

    /**
     * The single result object. It is null until setResult is called, so callers must check it
     * before reading shopNotfInfo from it.
     */
    private GetBeaconPopcornCouponResult result;

    public GetBeaconPopcornCouponResult getResult() {
        return result;
    }

    public void setResult(GetBeaconPopcornCouponResult result) {
        this.result = result;
    }


}
