/*
 * Gson target for the JSON content of a WAKEUP broadcast. The header holds interface and result
 * fields, and the body holds notification, coupon and device fields, all as strings. Gson fills
 * the package-private fields by name, so JSON keys must match the field names exactly, for example
 * "shopNotfSeq" or "ap". Any key that is absent leaves its field null. The outer class exposes
 * only getters.
 */
package net.fennovik.youke.framework.beacon.datas;

public class IpopcornData {
	
	private Header header;
	private Body   body;
	
	//intent로 데이터 전달시 이름으로 참조할 이름.
	public static String INTENT_CONTENT_ITEM = "content_res_item";	

	public static class Header{
		String ifNo;
		String ifVer;
		String resCd;
		String resMsg;
		String ifCd;	
		
		public String getIfNo() {
			return ifNo;
		}
		public void setIfNo(String ifNo) {
			this.ifNo = ifNo;
		}
		public String getIfVer() {
			return ifVer;
		}
		public void setIfVer(String ifVer) {
			this.ifVer = ifVer;
		}
		public String getResCd() {
			return resCd;
		}
		public void setResCd(String resCd) {
			this.resCd = resCd;
		}
		public String getResMsg() {
			return resMsg;
		}
		public void setResMsg(String resMsg) {
			this.resMsg = resMsg;
		}
		public String getIfCd() {
			return ifCd;
		}
		public void setIfCd(String ifCd) {
			this.ifCd = ifCd;
		}	
	}

	public static class Body{
		String shopNotfSeq;
		String intlkCupnId;
		String appInfo;
		/**
		 * Gson matches this field to the key "uKey"; the getter and setter names getuKey and
		 * setuKey do not change that.
		 */
		String uKey;
		String issueTarget;
		String ap;
		String contentCnt;
		String os;
		String udid;
		
		public String getOs() {
			return os;
		}
		public void setOs(String os) {
			this.os = os;
		}
		public String getContentCnt() {
			return contentCnt;
		}
		public void setContentCnt(String contentCnt) {
			this.contentCnt = contentCnt;
		}
		public String getAp() {
			return ap;
		}
		public void setAp(String ap) {
			this.ap = ap;
		}
		public String getAppInfo() {
			return appInfo;
		}
		public void setAppInfo(String appInfo) {
			this.appInfo = appInfo;
		}
		public String getIntlkCupnId() {
			return intlkCupnId;
		}
		public void setIntlkCupnId(String intlkCupnId) {
			this.intlkCupnId = intlkCupnId;
		}
		public String getIssueTarget() {
			return issueTarget;
		}
		public void setIssueTarget(String issueTarget) {
			this.issueTarget = issueTarget;
		}
		public String getShopNotfSeq() {
			return shopNotfSeq;
		}
		public void setShopNotfSeq(String shopNotfSeq) {
			this.shopNotfSeq = shopNotfSeq;
		}
		public String getUdid() {
			return udid;
		}
		public void setUdid(String udid) {
			this.udid = udid;
		}
		public String getuKey() {
			return uKey;
		}
		public void setuKey(String uKey) {
			this.uKey = uKey;
		}		
	}


	/**
	 * Null when the JSON has no body key; BeaconReceiver checks this before reading the body.
	 */
	public Body getBody() {
		return body;
	}

	public Header getHeader() {
		return header;
	}



}
