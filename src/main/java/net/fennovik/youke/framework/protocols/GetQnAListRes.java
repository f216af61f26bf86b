/*
 * Holds the question-and-answer list reply: a result with a hasMore flag and a list of QnA
 * entries, each giving a board index, title, content, modify time and category name as strings.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetQnAListRes extends BaseProtocolRes {
	private GetQnAListResult result;

	public GetQnAListResult getResult() {
		return result;
	}

	public void setResult(GetQnAListResult result) {
		this.result = result;
	}

	public static class QnA {
		String boardIdx;
		String boardTitle;
		String boardContent;
		String modifyDateTime;
		String categoryNm;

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

		public String getCategoryNm() {
			return categoryNm;
		}

		public void setCategoryNm(String categoryNm) {
			this.categoryNm = categoryNm;
		}

	}

	public static class GetQnAListResult {
		String hasMore;
		/**
		 * Written through setListNotice and read through getListQnA; both reach this one field,
		 * and there is no setListQnA, so code setting the list must call setListNotice.
		 */
		ArrayList<QnA> listQna;

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<QnA> getListQnA() {
			return listQna;
		}

		public void setListNotice(ArrayList<QnA> listQnA) {
			this.listQna = listQnA;
		}
	}
}
