/*
 * Holds the popcorn-plus reply as one result object with two text fields, couponIssueResult and
 * targetUrl. Each field has a plain getter and setter with no checks.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

//팝콘 플러스 응답
public class GetBeaconPopcornCouponTargetRes extends BaseProtocolRes {


    /**
     * Shares its simple name with the nested result class in GetBeaconPopcornCouponRes, but it is
     * a different type with different fields. Imports and references must therefore name the outer
     * class.
     */
    public static class GetBeaconPopcornCouponResult {
        String couponIssueResult;
        String targetUrl;


        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getCouponIssueResult() {
            return couponIssueResult;
        }

        public void setCouponIssueResult(String couponIssueResult) {
            this.couponIssueResult = couponIssueResult;
        }
    }

    /**
     * Null until setResult runs, so callers must check it before reading its fields.
     */
    private GetBeaconPopcornCouponResult result;

    public GetBeaconPopcornCouponResult getResult() {
        return result;
    }

    public void setResult(GetBeaconPopcornCouponResult result) {
        this.result = result;
    }


}
