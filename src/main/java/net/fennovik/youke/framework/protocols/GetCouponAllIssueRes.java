/*
 * Holds the bulk issue reply as a list of per-coupon results. Each result carries an issue state,
 * a message, a target flag, condition text and a nested coupon of type
 * GetCouponBookDetailRes.Coupon. All scalar fields are Strings, and the list is null until
 * setResult is called.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetCouponAllIssueRes extends BaseProtocolRes {
    /**
     * Stored and returned by reference. It is null until set, so callers that iterate over it must
     * handle that case.
     */
    private ArrayList<GetCouponAllIssueResult> result;

    public ArrayList<GetCouponAllIssueResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<GetCouponAllIssueResult> result) {
        this.result = result;
    }

    public static class GetCouponAllIssueResult {
        private String cnsmrCupnId;// 소비자 쿠폰 아이디
        private String state;// 발급 상태
        private String msg;// 발급 메시지
        /**
         * Per the field note, Y means issued, N means not issued and R means re-download. The
         * value is compared as text.
         */
        private String target;// 발급대상여부 : Y발급, N미발급 , R재 다운로드

        /**
         * Here condList is a single String, while GetCouponBookDetailRes.Coupon declares condList
         * as String[]. The two cannot be assigned to each other directly.
         */
        private String condList;// 발급조건 : 수혜대상에 대한발급 조건을 설명하는 메세지(체크불필요)
        private String liveCnsmrCupnId;// 다운로드 가능한 소비자 쿠폰 아이디(liveYn이 Y일때만 유효)
        private String returnCupn;// 다운로드가능한소비자쿠폰ID(연동쿠폰의 경우 1개이상 complete 됐을때)
        /**
         * Reuses the coupon book detail Coupon type, so adding or renaming a field there changes
         * this response as well.
         */
        private GetCouponBookDetailRes.Coupon cupnInfo;//(쿠폰정보)

        public String getCnsmrCupnId() {
            return cnsmrCupnId;
        }

        public void setCnsmrCupnId(String cnsmrCupnId) {
            this.cnsmrCupnId = cnsmrCupnId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getCondList() {
            return condList;
        }

        public void setCondList(String condList) {
            this.condList = condList;
        }

        public String getLiveCnsmrCupnId() {
            return liveCnsmrCupnId;
        }

        public void setLiveCnsmrCupnId(String liveCnsmrCupnId) {
            this.liveCnsmrCupnId = liveCnsmrCupnId;
        }

        public String getReturnCupn() {
            return returnCupn;
        }

        public void setReturnCupn(String returnCupn) {
            this.returnCupn = returnCupn;
        }

        public GetCouponBookDetailRes.Coupon getCupnInfo() {
            return cupnInfo;
        }

        public void setCupnInfo(GetCouponBookDetailRes.Coupon cupnInfo) {
            this.cupnInfo = cupnInfo;
        }

    }
}
