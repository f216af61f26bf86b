/*
 * Shows category names in a list and marks a row when its category reports itself checked: the
 * text is selected and a check icon appears. The selection lives in the PopupCategory objects, not
 * in the adapter. Callers change it there and then redraw the list.
 */
package net.fennovik.youke.ui.my.adapters;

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

public class PopupMyIveLikedCategoryAdapter extends BaseAdapter {

	Context contex;
	int checkIndex = 0;

	ArrayList<PopupCategory> listData = new ArrayList<PopupCategory>();
	LayoutInflater inflater;

	public PopupMyIveLikedCategoryAdapter(Context context, ArrayList<PopupCategory> data) {
		this.listData = data;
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
		return 0;
	}	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if(convertView == null){
			convertView = inflater.inflate(R.layout.store_category_list_item, parent, false);
		}

		TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
		ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);

		PopupCategory data = (PopupCategory) getItem(position);
		tvText.setText(data.getName());	

		//선택된 효과를 주기위함
		if(data.getCheck()){
			tvText.setSelected(true);
			ivCheck.setVisibility(View.VISIBLE);
		}else{
			tvText.setSelected(false);
			ivCheck.setVisibility(View.GONE);
		}			
		
		return convertView;
	}	

}
