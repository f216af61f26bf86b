/*
 * Holds the reply to the chatting-id lookup: a result wrapper carrying a list of Chatting entries,
 * each pairing a chatting id with a nickname and a user image URL.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetKnickNameByChattingIdRes extends BaseProtocolRes {
	/**
	 * Null until setResult is called; nothing in this class creates it.
	 */
	private GetChattingListResult result;

	public GetChattingListResult getResult() {
		return result;
	}

	public void setResult(GetChattingListResult result) {
		this.result = result;
	}

	public static class Chatting {
		String chattingId;
		String nickname;
		String userImageURL;

		public String getChattingId() {
			return chattingId;
		}

		public void setChattingId(String chattingId) {
			this.chattingId = chattingId;
		}
		
		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUserImageURL() {
			return userImageURL;
		}

		public void setUserImageURL(String userImageURL) {
			this.userImageURL = userImageURL;
		}

	}

	public static class GetChattingListResult {
		/**
		 * Stays null until setListChatting runs; the getter hands back that same list object.
		 */
		ArrayList<Chatting> listChatting;

		public ArrayList<Chatting> getListChatting() {
			return listChatting;
		}

		public void setListChatting(ArrayList<Chatting> listChatting) {
			this.listChatting = listChatting;
		}
	}
}
