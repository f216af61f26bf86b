/*
 * Lists followed users with a round avatar, a nickname and a follow button, plus an optional
 * multi-select mode. getView binds each row and tags the follow button with its position, so the
 * single itemClickListener supplied by the caller can tell which row was tapped. setEditMode
 * toggles the selection buttons, changeSelection flips one user's isSeleted flag and updates that
 * row, and getSelected collects the user indexes of the selected users.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetUserFollowingListRes;
import net.fennovik.youke.framework.protocols.GetUserFollowingListRes.UserInfo;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;

public class MyFollowingAdapter extends BaseAdapter{
	private Context contex;
	
	/**
	 * Held by reference, so isSeleted flags are written straight into these UserInfo objects.
	 */
	private ArrayList<UserInfo> listData = new ArrayList<GetUserFollowingListRes.UserInfo>();
	private LayoutInflater inflater;
	private ImageLoaderMgr imageLoaderMgr;

	private OnClickListener itemClickListener;
	
	public MyFollowingAdapter(Context context, OnClickListener itemClickListener, ArrayList<UserInfo> listData) {
		this.contex = context;
		this.itemClickListener = itemClickListener;
		this.listData = listData;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(contex);
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private boolean isEditMode = false;
	
	public void setEditMode(){
		// Selections are cleared only when entering edit mode, so leaving it keeps the flags until
		// edit mode is next entered.
		if(!isEditMode){
			for(UserInfo item : listData){
				item.isSeleted = false;
			}
		}
		isEditMode = isEditMode ? false : true;
		notifyDataSetChanged();
	}
	
	public boolean getEditMode(){
		return isEditMode;
	}
	
	/**
	 * v must be a row view from getView, because its tag is read as a ViewHolder; the button is
	 * updated directly, without notifyDataSetChanged.
	 */
	public void changeSelection(View v, int position){
		if(listData.get(position).isSeleted)
			listData.get(position).isSeleted = false;
		else
			listData.get(position).isSeleted = true;
		
		((ViewHolder)v.getTag()).btnQueueMultiSelected.setSelected(listData.get(position).isSeleted);
	}
	
	/**
	 * Example: with three users where the first and third are selected, this returns their two
	 * user indexes in list order. It returns null, not an empty array, when nothing is selected.
	 */
	public String[] getSelected(){
		ArrayList<UserInfo> dataT = new ArrayList<GetUserFollowingListRes.UserInfo>();
		
		for(int i = 0; i < listData.size(); i++){
			if(listData.get(i).isSeleted)
				dataT.add(listData.get(i));
		}
		
		if(dataT.size() > 0){
			String[] ss = new String[dataT.size()];
			for(int i = 0; i < dataT.size(); i++){
				ss[i] = dataT.get(i).getUserIdx();
			}
			return ss;
		}
		
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_my_following_list_item, parent, false);
			holder = new ViewHolder();
			holder.ivUser = (ImageView)convertView.findViewById(R.id.ivUser);
			holder.tvNickName = (TextView)convertView.findViewById(R.id.tvNickName);
			
			holder.btnLikeUser = (Button)convertView.findViewById(R.id.btnLikeUser);
			
			holder.btnQueueMultiSelected = (Button)convertView.findViewById(R.id.btnQueueMultiSelected);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserInfo data = (UserInfo)getItem(position);

		// A null or empty URL shows ic_launcher; otherwise the loader draws the image with
		// icon_profile as the placeholder.
		if (data.getUserImageURL() != null  && (!data.getUserImageURL().equals(""))) {
			imageLoaderMgr.DisplayRoundImage(contex, data.getUserImageURL() ,holder.ivUser, R.drawable.icon_profile);
		} else {
			holder.ivUser.setImageResource(R.drawable.ic_launcher);
		}
		
		holder.tvNickName.setText(data.getNickname());
		
		// The position tag lets the shared itemClickListener find the row's user; it is reset on
		// every bind because views are recycled.
		holder.btnLikeUser.setTag(Integer.valueOf(position));
		holder.btnLikeUser.setOnClickListener(itemClickListener);
		holder.btnLikeUser.setSelected(data.getFollowingYnBool());
		
		// Selection buttons show only in edit mode, with their state taken from isSeleted.
		if(isEditMode){
			holder.btnQueueMultiSelected.setVisibility(View.VISIBLE);
			holder.btnQueueMultiSelected.setSelected(data.isSeleted);
		}else
			holder.btnQueueMultiSelected.setVisibility(View.GONE);
		
		return convertView;
	}
	
	public class ViewHolder {
		ImageView ivUser;
		TextView tvNickName;
		Button btnLikeUser;
		Button btnQueueMultiSelected;
	}

}
