/*
 * The version sits inside a nested result object, so a caller reads
 * getResult().getAndroidVersion(); getResult() returns null until setResult has run.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Response to GetAppInfoReq: the current app version on the market.
 */
public class GetAppInfoRes extends BaseProtocolRes {
	private GetAppInfoResult result;

	public GetAppInfoResult getResult() {
		return result;
	}

	public void setResult(GetAppInfoResult result) {
		this.result = result;
	}

	public static class GetAppInfoResult {
		String androidVersion;

		public String getAndroidVersion() {
			return androidVersion;
		}

		public void setAndroidVersion(String androidVersion) {
			this.androidVersion = androidVersion;
		}
	}
}
