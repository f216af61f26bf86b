package net.fennovik.youke.framework.protocol;

/**
 * Envelope of every response: {"code":..,"message":..,"result":..}. Each Res subclass declares its own result.
 * code starts at -1 so that a Res that was never filled by the server reads as neither 200 nor 0.
 */
public class BaseProtocolRes {
	private int code = -1;
	private String message;

	public BaseProtocolRes() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
