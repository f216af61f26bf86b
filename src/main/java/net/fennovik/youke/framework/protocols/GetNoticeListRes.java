/*
 * One page of notices sits in result.listNotice, next to the String flag result.hasMore. Each
 * Notice keeps its index, title, body and modification time as text, with no parsing.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Response to GetNoticeListReq.
 */
public class GetNoticeListRes extends BaseProtocolRes {
	private GetNoticeListResult result;

	public GetNoticeListResult getResult() {
		return result;
	}

	public void setResult(GetNoticeListResult result) {
		this.result = result;
	}

	public static class Notice {
		/**
		 * The index is a String here, unlike the int index fields of the DVO row holders.
		 */
		String boardIdx;
		String boardTitle;
		String boardContent;
		String modifyDateTime;

		public String getBoardIdx() {
			return boardIdx;
		}

		public void setBoardIdx(String boardIdx) {
			this.boardIdx = boardIdx;
		}

		public String getBoardTitle() {
			return boardTitle;
		}

		public void setBoardTitle(String boardTitle) {
			this.boardTitle = boardTitle;
		}

		public String getBoardContent() {
			return boardContent;
		}

		public void setBoardContent(String boardContent) {
			this.boardContent = boardContent;
		}

		public String getModifyDateTime() {
			return modifyDateTime;
		}

		public void setModifyDateTime(String modifyDateTime) {
			this.modifyDateTime = modifyDateTime;
		}
	}

	public static class GetNoticeListResult {
		/**
		 * A String rather than a boolean, so it is read as text, and it stays null until
		 * setHasMore runs.
		 */
		String hasMore;
		ArrayList<Notice> listNotice;

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<Notice> getListNotice() {
			return listNotice;
		}

		public void setListNotice(ArrayList<Notice> listNotice) {
			this.listNotice = listNotice;
		}
	}
}
