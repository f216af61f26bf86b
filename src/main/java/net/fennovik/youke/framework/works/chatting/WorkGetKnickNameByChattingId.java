/*
 * Resolves nicknames and profile data for a batch of chat ids with one blocking request, then
 * indexes the returned entries by lowercased chat id. The three constructors each reduce their
 * input to the chattingIds array. doSynchWork sends that array and, on an OK code, fills the map
 * that callers read through getMapNickName alongside getResponse.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.Context;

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

public class WorkGetKnickNameByChattingId extends WorkWithSynch {
	private static String TAG = WorkGetKnickNameByChattingId.class.getSimpleName();
	String[] chattingIds;
	GetKnickNameByChattingIdRes respone = new GetKnickNameByChattingIdRes();
	Map<String,GetKnickNameByChattingIdRes.Chatting>  mapNickName = new HashMap<String,GetKnickNameByChattingIdRes.Chatting>(); 

	public WorkGetKnickNameByChattingId(String chattingId) {
		super();
		chattingIds = new String[1];
		chattingIds[0]= chattingId;
	}
	
	
	public WorkGetKnickNameByChattingId(List<String> listChattingId) {
		super();
		// A null or empty list leaves chattingIds null, which makes doSynchWork return before any
		// request is sent.
		if (listChattingId == null || listChattingId.size()== 0){
			return;
		}
		chattingIds = new String[listChattingId.size()];
		for (int i=0; i < listChattingId.size(); i++ ){
			chattingIds[i]=listChattingId.get(i);
		}
		
	}


	public WorkGetKnickNameByChattingId(String[] chattingIds) {
		super();
		this.chattingIds = chattingIds;
	}
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		if (chattingIds == null || chattingIds.length == 0){
			return;
		}
		try {
			respone = (GetKnickNameByChattingIdRes)protocolMgr.requestSync(new GetKnickNameByChattingIdReq(context, chattingIds));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		// If requestSync threw, this checks the initial response object instead of a server reply.
		int code = respone.getCode();
		if(code==Constants.RESPONSE_OK){
			makeMapNickName(respone.getResult().getListChatting());
		}
	}
	
	private void makeMapNickName(ArrayList<GetKnickNameByChattingIdRes.Chatting> listChatting){
		for (GetKnickNameByChattingIdRes.Chatting chatting : respone.getResult().getListChatting()) {
			// Keys are lowercased so callers can match ids regardless of case. For example, a
			// returned id "UserA" is stored under "usera", and a later entry with the same
			// lowercased id replaces the earlier one.
			String chattingId = chatting.getChattingId().toLowerCase();	
			mapNickName.put(chattingId, chatting);
		}
		
	}
	

	public GetKnickNameByChattingIdRes getResponse() {
		return respone;
	}
	public Map<String, GetKnickNameByChattingIdRes.Chatting> getMapNickName() {
		return mapNickName;
	}
	

}
