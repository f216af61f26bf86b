/*
 * Resolves chat usernames to User records from the chat manager's contact list and loads avatars
 * into image views with Picasso. When a name is not a contact, getUserInfo falls back to a fresh
 * User. It fills that User's avatar and nickname from the local profile only when the name is the
 * logged-in chat user. Both setUserAvatar overloads load a remote URL with a rounded transform and
 * a placeholder when a URL is present, and a bundled drawable otherwise. The two list methods copy
 * the contact map's values and skip five reserved keys.
 */
package net.fennovik.youke.ui.chatting.scenarios;

import android.content.Context;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes;
import net.fennovik.youke.framework.utils.ChatRoundedTransform;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class UserUtils {
	/**
	 * 根据username获取相应user
	 * 
	 * @param username
	 * @return
	 */
	public static User getUserInfo(String username) {
		Context context =YoukeApplication.getContext();
		
		// The lookup goes through ChattingMgr.getInstance, so the first call here also starts the
		// chat SDK.
		User user = ChattingMgr.getInstance().getContactList().get(username);
		
		//set default value if user is not found
		if (user == null) {
			user = new User(username);
			
			MyProfileMgr myProfileMgr=  MyProfileMgr.getInstance(context);
			String myChattingId= EMChatManager.getInstance().getCurrentUser();
			
			String imageUrl ="";
			String youkeNickName = "";
			
			// Example: if the current chat user is "u1" and username is "u1", the avatar and
			// nickname come from the profile manager. For any other unknown name both stay empty
			// strings, which later makes setUserAvatar fall back to a drawable.
			if (  ( myChattingId != null ) &&   myChattingId.equals(username) ){
				 
				 imageUrl	=  myProfileMgr.getProfileImageUrl () ;
				 youkeNickName =  myProfileMgr.getKnickName ();
			}
			 
			user.setAvatar(imageUrl) ;
			user.setYoukeKnickName(youkeNickName);
			
		}
		
		// user is non-null on every path, so the nick is always overwritten with the username,
		// even for contacts found in the map.
		if(user != null){
			  user.setNick(username); 
		}
		return user;
	}
	
	/**
	 * set user avatar
	 * @param username
	 */
	public static void setUserAvatar(Context context, String username, ImageView imageView){
		
		ChattingMgr.getInstance();
		User user = getUserInfo( username);
		
		ChatRoundedTransform transForm = new ChatRoundedTransform(0);
		
		// A non-empty avatar URL is loaded remotely with the rounded transform, and the default
		// avatar is shown while it loads.
		if (user != null && user.getAvatar() != null  && user.getAvatar().length() > 0) {
			
			 
			Picasso.with( context  )
	        .load(  user.getAvatar() )
	        .transform( transForm )
	        .placeholder( R.drawable.default_avatar )   
	        .into( imageView );
			
            
		} else {
			
			// Without an avatar URL, the admin chat id gets the customer-service icon and everyone
			// else gets the default avatar. Neither of these paths applies the rounded transform.
			if ( username.equals(ChattingMgr.ADMIN_CHATTING_ID)){
				
				 
				Picasso.with( context  )
		        .load(   	R.drawable.cs_icon  )
		         
		        .into( imageView );
					
			}else
			{
				  
				Picasso.with( context  )
		        .load(   	R.drawable.default_avatar  )
		         
		        .into( imageView );
				 
			}
			
			 
		}
	}
	
	// 대화 상대 정보로 아바타 설정
	
	public static void setUserAvatar(Context context, GetKnickNameByChattingIdRes.Chatting chatting , ImageView imageView){
		
		ChattingMgr.getInstance();
		 
		// Holds the image URL from the chatting record. A null record or an empty URL falls back
		// to the default avatar below.
		String user = null;
		
		if(chatting != null){
			user =   chatting.getUserImageURL();
			
		}
		
		ChatRoundedTransform transForm = new ChatRoundedTransform(0);
		
		if (user != null  && user.length() > 0) {
			
			 
			Picasso.with( context  )
	        .load(   user )
	        .transform( transForm )
	        .placeholder( R.drawable.default_avatar )   
	        .into( imageView );
			
            
		} else { 
				  
				Picasso.with( context  )
		        .load(   	R.drawable.default_avatar  )
		         
		        .into( imageView );
				 	
		}
	}
	
	
	
	
	// 친구 목록 보여주기
	public static ArrayList<User> getUserList(){
		
		YoukeApplication.getContext();
		
		// The contact map must be non-null. Users are returned in the map's iteration order.
		Map<String, User> mapUser = ChattingMgr.getInstance().getContactList() ;
		
		ArrayList<User> listUser = new ArrayList<User>();
		
		Set<String> keyUser = mapUser.keySet();
		Iterator<String> iteratorUser = keyUser.iterator();
		
		 while (iteratorUser.hasNext()) {
			 
			 String userName = iteratorUser.next();
			
			 // These keys are list entries rather than real people, so they are left out.
			 // chattingWithAdmin is not among the skipped keys and can appear in the result.
			 if	( userName.equals( "account_removed") ) continue;  
			 if	( userName.equals( "item_new_friends") ) continue;
			 if	( userName.equals( "item_groups") ) continue;
			 if	( userName.equals( "is_video_call") ) continue;
			 if	( userName.equals( "is_voice_call") ) continue; 
			  
			  User user = mapUser.get(userName);    
			   listUser.add(user);
			 
		  } // while (iteratorUser.hasNext())
		
		
		return listUser;
	}
	

	// 친구 목록 보여주기 ( 초대 하기 위한 )   
	public static ArrayList<User> getInviteUserList(){
		
		YoukeApplication.getContext();
		
		// Same map and same five skipped keys as getUserList, so both methods produce the same
		// list.
		Map<String, User> mapUser = ChattingMgr.getInstance().getContactList() ;
		
		ArrayList<User> listUser = new ArrayList<User>();
		
		Set<String> keyUser = mapUser.keySet();
		Iterator<String> iteratorUser = keyUser.iterator();
		
		 while (iteratorUser.hasNext()) {
			 
			 String userName = iteratorUser.next();
			
			 if	( userName.equals( "account_removed") ) continue;  
			 if	( userName.equals( "item_new_friends") ) continue;
			 if	( userName.equals( "item_groups") ) continue;
			 if	( userName.equals( "is_video_call") ) continue;
			 if	( userName.equals( "is_voice_call") ) continue; 
			  
			  User user = mapUser.get(userName);    
			   listUser.add(user);
			 
		  } // while (iteratorUser.hasNext())
		
		
		return listUser;
	}
	
 
	
}
