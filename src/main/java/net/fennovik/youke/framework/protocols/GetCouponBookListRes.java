/*
 * Holds the decoded response of a coupon book list call: the result field wraps a
 * GetCouponBookListResult, which carries a count string and an ArrayList of CouponBook entries.
 * Every value, counts included, is kept as a String behind plain getters and setters. Callers must
 * parse numbers themselves and handle null, since nothing here sets a default or checks a value.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetCouponBookListRes extends BaseProtocolRes {
	
	/**
	 * getCouponBookList와 관련되어 쿠폰북 목록 (result 안에 있는 내용)
	 */
	public static class CouponBook {  
		/**
		 * All twelve fields are Strings with no initial values, so any field that is never set
		 * reads back as null.
		 */
		private String bookSeq;
		private String entprSeq;
		private String bookNm;
		private String expsYn;
		private String creYmdt;
		private String modYmdt;
		private String stafSeq;
		private String fltrYn;
		private String repImgUrl;
		private String listImgUrl;
		private String bookDesc;
		/**
		 * This is held as text like the other fields, so parse it before comparing it as a number;
		 * String order would put "10" before "9".
		 */
		private String bkCupnCnt;
		public String getBookSeq() {
			return bookSeq;
		}
		public void setBookSeq(String bookSeq) {
			this.bookSeq = bookSeq;
		}
		public String getEntprSeq() {
			return entprSeq;
		}
		public void setEntprSeq(String entprSeq) {
			this.entprSeq = entprSeq;
		}
		public String getBookNm() {
			return bookNm;
		}
		public void setBookNm(String bookNm) {
			this.bookNm = bookNm;
		}
		public String getExpsYn() {
			return expsYn;
		}
		public void setExpsYn(String expsYn) {
			this.expsYn = expsYn;
		}
		public String getCreYmdt() {
			return creYmdt;
		}
		public void setCreYmdt(String creYmdt) {
			this.creYmdt = creYmdt;
		}
		public String getModYmdt() {
			return modYmdt;
		}
		public void setModYmdt(String modYmdt) {
			this.modYmdt = modYmdt;
		}
		public String getStafSeq() {
			return stafSeq;
		}
		public void setStafSeq(String stafSeq) {
			this.stafSeq = stafSeq;
		}
		public String getFltrYn() {
			return fltrYn;
		}
		public void setFltrYn(String fltrYn) {
			this.fltrYn = fltrYn;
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
		public String getBookDesc() {
			return bookDesc;
		}
		public void setBookDesc(String bookDesc) {
			this.bookDesc = bookDesc;
		}
		public String getBkCupnCnt() {
			return bkCupnCnt;
		}
		public void setBkCupnCnt(String bkCupnCnt) {
			this.bkCupnCnt = bkCupnCnt;
		}
		
	}


	public static class GetCouponBookListResult {
		/**
		 * This count is stored apart from list and nothing links the two, so it need not equal
		 * list.size(); treat them as independent values.
		 */
		private String usableCupnBkTotalCount; //쿠폰북 개수??
		/**
		 * The list is null until setList is called. getList returns this same reference, so
		 * changing the list through it changes this result.
		 */
		private ArrayList<CouponBook> list;
		
		public String getUsableCupnBkTotalCount() {
			return usableCupnBkTotalCount;
		}
		public void setUsableCupnBkTotalCount(String usableCupnBkTotalCount) {
			this.usableCupnBkTotalCount = usableCupnBkTotalCount;
		}

		public ArrayList<CouponBook> getList() {
			return list;
		}
		public void setList(ArrayList<CouponBook> list) {
			this.list = list;
		}

	}
	
	/**
	 * The result is null until setResult runs, so check it before calling getResult().getList().
	 */
	private GetCouponBookListResult result;

	public GetCouponBookListResult getResult() {
		return result;
	}

	public void setResult(GetCouponBookListResult result) {
		this.result = result;
	}
}
