/*
 * Holds the decoded response of the coupon issue call made by GetCouponIssueReq. The result field
 * wraps a GetCouponIssueResult, made of String fields plus one nested coupon object of type
 * GetCouponBookDetailRes.Coupon, which reuses that class instead of defining its own. Every member
 * is a plain getter or setter with no checks, so an unset field reads back as null.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/** 쿠폰 발행하기 리스폰스 */
public class GetCouponIssueRes extends BaseProtocolRes {
	
	/** getCouponIssue 관련하여 result 쪽 내용   */
	public static class GetCouponIssueResult {
		private String cnsmrCupnId;
		private String state;
		private String msg;
		private String cupnBookSeq;
		private String target;
		private String condList;
		private String liveCnsmrCupnId;
		private String returnCupn;      // 반환 쿠폰
		/**
		 * This field is typed as the Coupon class from GetCouponBookDetailRes, so any change to
		 * that class also changes what this field can hold.
		 */
		private GetCouponBookDetailRes.Coupon cupnInfo;  
		
		public String getCupnBookSeq() {
			return cupnBookSeq;
		}
		public void setCupnBookSeq(String cupnBookSeq) {
			this.cupnBookSeq = cupnBookSeq;
		}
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

	/**
	 * The result is null until setResult runs; check it before reading its fields.
	 */
	private GetCouponIssueResult result;

	public GetCouponIssueResult getResult() {
		return result;
	}

	public void setResult(GetCouponIssueResult result) {
		this.result = result;
	}	
}
