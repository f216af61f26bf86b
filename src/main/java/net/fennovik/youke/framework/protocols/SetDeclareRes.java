package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Response to SetDeclareReq. result is "1" when the report was stored.
 */
public class SetDeclareRes extends BaseProtocolRes {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
