package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Response to SendEmailAuthReq: the ticket code, used as the push topic that confirms the e-mail.
 */
public class SendEmailAuthRes extends BaseProtocolRes {
	private SendEmailAuthResult result;

	public SendEmailAuthResult getResult() {
		return result;
	}

	public void setResult(SendEmailAuthResult result) {
		this.result = result;
	}

	public static class SendEmailAuthResult {
		String code;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}
}
