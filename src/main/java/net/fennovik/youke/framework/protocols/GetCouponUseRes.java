/*
 * Holds the decoded coupon use response, whose result carries a single firstCertYn string.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetCouponUseRes extends BaseProtocolRes {
	
	/** getCouponUse 관련하여 result 쪽 내용 */
	public static class GetCouponIssueResult {
		private String firstCertYn;

		public String getFirstCertYn() {
			return firstCertYn;
		}

		public void setFirstCertYn(String firstCertYn) {
			this.firstCertYn = firstCertYn;
		}		
	}

	/**
	 * This GetCouponIssueResult is the nested type of GetCouponUseRes, not the one in
	 * GetCouponIssueRes, so code that uses both must qualify the name with its outer class.
	 */
	private GetCouponIssueResult result;

	public GetCouponIssueResult getResult() {
		return result;
	}

	public void setResult(GetCouponIssueResult result) {
		this.result = result;
	}
	
}
