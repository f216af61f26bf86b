/*
 * The code group's entries sit in result.listCode, each Code pairing an id with its display name.
 * Both result and listCode are null until set, so a caller checks each before iterating.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Response to GetCodeListReq: the codes of one code group.
 */
public class GetCodeListRes extends BaseProtocolRes {
	private GetCodeListResult result;

	public GetCodeListResult getResult() {
		return result;
	}

	public void setResult(GetCodeListResult result) {
		this.result = result;
	}

	public static class GetCodeListResult {
		/**
		 * The getter hands back the list object that was set, not a copy, so changes made through
		 * it show in this result.
		 */
		ArrayList<Code> listCode;

		public ArrayList<Code> getListCode() {
			return listCode;
		}

		public void setListCode(ArrayList<Code> listCode) {
			this.listCode = listCode;
		}
	}

	/**
	 * check is kept by the client only (the selected reason).
	 */
	public static class Code {
		String codeId;
		String codeIdName;
		/**
		 * A primitive boolean, so every Code starts out false until setCheck(true) is called.
		 */
		boolean check;

		public String getCodeId() {
			return codeId;
		}

		public void setCodeId(String codeId) {
			this.codeId = codeId;
		}

		public String getCodeIdName() {
			return codeIdName;
		}

		public void setCodeIdName(String codeIdName) {
			this.codeIdName = codeIdName;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
