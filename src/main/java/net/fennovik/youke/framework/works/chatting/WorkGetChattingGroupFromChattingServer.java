/*
 * Fetches a chat group's current details from the Easemob server, then resolves the nicknames of
 * its members through a nested nickname lookup. doSynchWork stores the group first, and
 * getYoukeNickName then reads the group's member list, so the group must be loaded before the
 * lookup runs. code becomes 200 only when both steps finish without an exception.
 */
package net.fennovik.youke.framework.works.chatting;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetChattingGroupFromChattingServer  extends WorkWithSynch {
	private static String TAG = WorkGetChattingGroupFromChattingServer.class.getSimpleName();
	private EMGroup group;
	private int code=0;
	private String groupid ;
	Map<String,GetKnickNameByChattingIdRes.Chatting>  mapNickName = new HashMap<String,GetKnickNameByChattingIdRes.Chatting>();

	public WorkGetChattingGroupFromChattingServer(String groupid){
		this.groupid = groupid;
		
	}
	@Override
	public void doSynchWork() {    
		try {
			group = EMGroupManager.getInstance().getGroupFromServer(groupid);
			
			getYoukeNickName();
			code = 200;
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
	}
    
	private void getYoukeNickName(){
		List<String> listMember = group.getMembers();
		WorkGetKnickNameByChattingId work = new WorkGetKnickNameByChattingId( listMember);
		work.doWork();
		// When the lookup fails, the previous map is kept. The keys arrive already lowercased from
		// the nested work.
		if(work.getResponse().getCode()==Constants.RESPONSE_OK){
			mapNickName.clear();
			mapNickName.putAll(work.getMapNickName());
			
		}
		
		
	}
	public int getCode() {
		return code;
	}
	public EMGroup getGroup() {
		return group;
	}
	public Map<String, GetKnickNameByChattingIdRes.Chatting> getMapNickName() {
		return mapNickName;
	}
	

}
