/*
 * Resolves nicknames for every sender found in one or more Easemob conversations. Construction
 * walks all messages, seeds mapNickName with one placeholder entry per distinct sender, and turns
 * the map's keys into chattingIds. doSynchWork sends those ids in one blocking request. On an OK
 * code it overwrites the placeholders with the server's entries and rebuilds chattingIds from the
 * merged map.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.Context;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdReq;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetKnickNameByChattingIdForConversation extends WorkWithSynch {
	private static String TAG = WorkGetKnickNameByChattingIdForConversation.class.getSimpleName();
	String[] chattingIds;
	GetKnickNameByChattingIdRes respone = new GetKnickNameByChattingIdRes();
	Map<String,GetKnickNameByChattingIdRes.Chatting>  mapNickName = new HashMap<String,GetKnickNameByChattingIdRes.Chatting>(); 
	List<EMConversation> listConversation;

	public WorkGetKnickNameByChattingIdForConversation(EMConversation conversation) {
		super();
		ArrayList<EMConversation> listConversation = new ArrayList<EMConversation>();
		listConversation.add(conversation);
		processAgument(listConversation);
		this.listConversation = listConversation;
		
	}

	public WorkGetKnickNameByChattingIdForConversation(List<EMConversation> listConversation) {
		super();
		processAgument(listConversation);
		this.listConversation = listConversation;
	}
	
	/**
	 * The array order follows HashMap key iteration, not message order. For messages from a, b, a
	 * the map holds two keys and chattingIds gets length 2. With no messages at all the array
	 * stays null.
	 */
	private void processAgument(List<EMConversation> listConversation){
		for (EMConversation conversation : listConversation) {
			processAgument(conversation);
		}
		int size = mapNickName.size();
		if (size  != 0){
			chattingIds = new String[size];
			int i=0;
	        for (String chattingId : mapNickName.keySet()) {
				chattingIds[i++]=chattingId;
			}
		}
	}
	private void processAgument(EMConversation conversation){
		List<EMMessage> listEMMessage = conversation.getAllMessages();
		for (EMMessage message : listEMMessage) {
			String from = message.getFrom();
			GetKnickNameByChattingIdRes.Chatting chatting = new GetKnickNameByChattingIdRes.Chatting();
			chatting.setChattingId(from);
			// A sender that the server does not return keeps these empty strings in the map.
			chatting.setNickname("");
			chatting.setUserImageURL("");
			mapNickName.put(from, chatting);
		}
	}
	

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		// Returns without a request when no sender was found during construction.
		if (chattingIds == null || chattingIds.length == 0){
			return;
		}
		try {
			respone = (GetKnickNameByChattingIdRes)protocolMgr.requestSync(new GetKnickNameByChattingIdReq(context, chattingIds));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		int code = respone.getCode();
		if(code==Constants.RESPONSE_OK){
			makeMapNickName();
			addNickName();
		}
	}
	
	private void makeMapNickName(){
		ArrayList<GetKnickNameByChattingIdRes.Chatting> listChatting = respone.getResult().getListChatting();
		for (GetKnickNameByChattingIdRes.Chatting chatting : listChatting) {
			// Unlike WorkGetKnickNameByChattingId, ids are kept in the server's case. Only an
			// exact match replaces a placeholder, and an id differing only in case adds a second
			// entry.
			String chattingId = chatting.getChattingId();	
			chatting.getNickname();
			mapNickName.put(chattingId, chatting);
		}
		
	}
	
	/**
	 * Runs after makeMapNickName, so chattingIds is rebuilt from the merged map and may now
	 * include ids that only the server returned.
	 */
	private void addNickName(){
		for (EMConversation conversation : listConversation) {
			addNickName(conversation);
		}
		int size = mapNickName.size();
		if (size  != 0){
			chattingIds = new String[size];
			int i=0;
	        for (String chattingId : mapNickName.keySet()) {
				chattingIds[i++]=chattingId;
			}
		}

	}
	private void addNickName(EMConversation conversation ){
		List<EMMessage> listEMMessage = conversation.getAllMessages();
		for (EMMessage message : listEMMessage) {
			String from = message.getFrom();
			GetKnickNameByChattingIdRes.Chatting chatting = mapNickName.get(from);
			chatting.getNickname();
			chatting.getUserImageURL();
		}
		
	}

}
