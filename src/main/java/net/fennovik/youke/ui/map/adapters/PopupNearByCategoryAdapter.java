/*
 * Feeds a list of popup categories to a list view, one row per category, with each row's look
 * driven by the item's check flag. Rows are recycled through convertView, and the text, selection
 * and check mark are set again on every call.
 */
package net.fennovik.youke.ui.map.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.datas.PopupCategory;

public class PopupNearByCategoryAdapter extends BaseAdapter{
	Context contex;
	int checkIndex =0;
	/**
	 * Replaced by the list passed to the constructor, which is kept by reference, not copied.
	 */
	ArrayList<PopupCategory> listData = new ArrayList<PopupCategory>();

	LayoutInflater inflater;
	
	/**
	 * context is used only to get the layout inflater and is not stored.
	 */
	public PopupNearByCategoryAdapter(Context context, ArrayList<PopupCategory> data) {
		listData = data;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no view to recycle. Passing parent with attachToRoot false
		// applies its layout params without adding the row to it.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.nearby_category_list_item, parent, false);
		} 
		TextView tvText = (TextView)convertView.findViewById(R.id.tvText);
		ImageView ivCheck = (ImageView)convertView.findViewById(R.id.ivCheck);
		PopupCategory data = (PopupCategory)getItem(position); 
		tvText.setText(data.getName());	
		ImageView ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
		
		// Checked rows show the check mark, selected text and a pressed-style icon. The icon is
		// picked by row index 0 to 4, not read from the item, so the list order decides which icon
		// a row gets.
		if(data.getCheck()){
			tvText.setSelected(true);	
			ivCheck.setVisibility(View.VISIBLE);
			if(position ==0){
				ivIcon.setImageResource(R.drawable.icon_a_p);	
			}else if(position ==1){
				ivIcon.setImageResource(R.drawable.icon_restaurant_p);
			}else if(position ==2){
				ivIcon.setImageResource(R.drawable.icon_be);
			}else if(position ==3){
				ivIcon.setImageResource(R.drawable.icon_re);
			}else if(position ==4){
				ivIcon.setImageResource(R.drawable.icon_shopping_s_p);	
			}
		}else{
			tvText.setSelected(false);
			ivCheck.setVisibility(View.GONE); 
			if(position ==0){
				ivIcon.setImageResource(R.drawable.icon_a);	
			}else if(position ==1){
				ivIcon.setImageResource(R.drawable.icon_restaurant);		
			}else if(position ==2){
				ivIcon.setImageResource(R.drawable.icon_be_no);	
			}else if(position ==3){
				ivIcon.setImageResource(R.drawable.icon_re_no);	
			}else if(position ==4){
				ivIcon.setImageResource(R.drawable.icon_shopping_s);	
			}
		}   
		return convertView;
	}
 

}
