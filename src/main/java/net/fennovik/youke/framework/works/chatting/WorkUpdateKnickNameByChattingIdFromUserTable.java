/*
 * Refreshes the nicknames and avatars of the locally stored chat contacts. doSynchWork takes every
 * contact from UserUtils and passes their usernames to a nested WorkGetKnickNameByChattingId. On
 * an OK code it copies each matched nickname and image into the User objects and saves the whole
 * list through UserDao. Once a lookup has run, ChattingMgr copies the chat database whatever the
 * lookup's result.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.chatting.scenarios.UserUtils;

public class WorkUpdateKnickNameByChattingIdFromUserTable extends WorkWithSynch {
	private static String TAG = WorkUpdateKnickNameByChattingIdFromUserTable.class.getSimpleName();

	
	GetKnickNameByChattingIdRes respone = new GetKnickNameByChattingIdRes();

	public WorkUpdateKnickNameByChattingIdFromUserTable() {
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		ArrayList<User> listUser = getUsersWithoutKnickNameFromUserTable();
		String[] chattingId = getChattingIdsWithoutKnickNameFromUserTable(listUser);
		// With no contacts, the method returns before both the lookup and the database copy.
		if (chattingId == null || chattingId.length == 0){
			return;
		}
		
		Map<String,GetKnickNameByChattingIdRes.Chatting>  mapNickName = new HashMap<String,GetKnickNameByChattingIdRes.Chatting>(); 
		WorkGetKnickNameByChattingId theWork = new WorkGetKnickNameByChattingId( chattingId);
		theWork.doWork();
		// On a failed lookup no contact is saved, but the database copy after this block still
		// runs.
		if(theWork.getResponse().getCode()==Constants.RESPONSE_OK){
			//operation db
			mapNickName.putAll(theWork.getMapNickName());
			updateUserTable(listUser, mapNickName);
		}
		//複製最新的chattingdatabase
		ChattingMgr.getInstance().copyChattingDatabase();
		
	}
	
	private ArrayList<User> getUsersWithoutKnickNameFromUserTable(){
		ArrayList<User> listUserWithoutKnickName = new ArrayList<User>();
		
		ArrayList<User> listUser = UserUtils.getUserList();
		for (User user : listUser) {
			if(!TextUtils.isEmpty(user.getYoukeKnickName())){
				TextUtils.isEmpty(user.getAvatar());
			}
			// Every user is appended whatever the nickname check above finds, so the returned list
			// always matches the full contact list.
			listUserWithoutKnickName.add(user);
			
		}
		
		return listUserWithoutKnickName;
	}
	private String[] getChattingIdsWithoutKnickNameFromUserTable(ArrayList<User> listUserWithoutKnickName){
		
		String[] arrayUserName = null;
		
		if (listUserWithoutKnickName.size() > 0){
			arrayUserName = new String[listUserWithoutKnickName.size()];
			for (int i=0; i<listUserWithoutKnickName.size(); i++){
				User user = listUserWithoutKnickName.get(i);
				arrayUserName[i]= user.getUsername();
			}
			
		}
		
		return arrayUserName;
	}
	
	private void updateUserTable(ArrayList<User> listUserWithoutKnickName, Map<String,GetKnickNameByChattingIdRes.Chatting>  mapNickName) {
		Context context = YoukeApplication.getContext();
		UserDao userDao = new UserDao(context);
		
		for (User user : listUserWithoutKnickName) {
			// The nested work stores its keys lowercased, so the username is lowercased to match.
			// For example, "UserA" finds the entry stored under "usera".
			GetKnickNameByChattingIdRes.Chatting chatting = 	(mapNickName.get( user.getUsername().toString().toLowerCase()));
			if(chatting!=null){
				user.setAvatar(chatting.getUserImageURL());
				user.setYoukeKnickName(chatting.getNickname());
				
			}
			
		}
		// Unmatched users are saved as well, with their fields unchanged.
		userDao.saveContactList(listUserWithoutKnickName);
	}
	
}
