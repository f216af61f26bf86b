/*
 * Fills in missing nicknames in the local invite-message table. It reads all stored invite
 * messages, collects the sender ids of those with an empty nickname, and sends them in one
 * blocking request. On an OK code it writes each returned nickname back into the table by chat id.
 * Nothing is requested when every message already has a nickname.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdReq;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkUpdateKnickNameByChattingIdFromInviteMessageTable extends WorkWithSynch {
	private static String TAG = WorkUpdateKnickNameByChattingIdFromInviteMessageTable.class.getSimpleName();

	
	GetKnickNameByChattingIdRes respone = new GetKnickNameByChattingIdRes();

	public WorkUpdateKnickNameByChattingIdFromInviteMessageTable() {
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		String[] chattingId = getChattingIdsWithoutKnickNameFromInviteMessageTable();
		// The helper returns null rather than an empty array when no message lacks a nickname, so
		// both cases end here.
		if (chattingId == null || chattingId.length == 0){
			return;
		}
		try {
			respone = (GetKnickNameByChattingIdRes)protocolMgr.requestSync(new GetKnickNameByChattingIdReq(context, chattingId));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		// If requestSync threw, the initial response object is checked here instead of a server
		// reply.
		int code = respone.getCode();
		if(code==Constants.RESPONSE_OK){
			//operation db
			ArrayList<GetKnickNameByChattingIdRes.Chatting> listChatting = respone.getResult().getListChatting();
			updateInviteMessageTable(listChatting);
		}
		
	}
	
	private String[] getChattingIdsWithoutKnickNameFromInviteMessageTable(){
		Context context = YoukeApplication.getContext();
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(context);
		
		String[] arrayUserName = null;
		
		ArrayList<InviteMessage> listUserWithoutKnickName = new ArrayList<InviteMessage>();
		
		List<InviteMessage> listUser = inviteMessgeDao.getMessagesList();
		for (InviteMessage user : listUser) {
			// TextUtils.isEmpty treats null and "" alike, so both count as a missing nickname.
			if(TextUtils.isEmpty(user.getYoukeKnickName())){
				listUserWithoutKnickName.add(user);
			}
		}
		if (listUserWithoutKnickName.size() > 0){
			arrayUserName = new String[listUserWithoutKnickName.size()];
			for (int i=0; i<listUserWithoutKnickName.size(); i++){
				InviteMessage user = listUserWithoutKnickName.get(i);
				// There is one entry per message, so a sender with several unnamed invites appears
				// several times in the request.
				arrayUserName[i]= user.getFrom();
			}
			
		}
		
		return arrayUserName;
	}
	
	private void updateInviteMessageTable(ArrayList<GetKnickNameByChattingIdRes.Chatting> listChatting){
		Context context = YoukeApplication.getContext();
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(context);
		
		for (GetKnickNameByChattingIdRes.Chatting chatting : listChatting) {
			// A fresh ContentValues per entry holds only the youke_knick_name column, so the
			// update touches no other field of the matching rows.
			ContentValues cv = new ContentValues();
			cv.clear();
			cv.put("youke_knick_name", chatting.getNickname());
			inviteMessgeDao.updateMessagePutYoukeKnickName(chatting.getChattingId(), cv);
		}
		
		
		
	}
	
}
