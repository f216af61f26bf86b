/*
 * Fills the rows of a category popup list, one row per PopupCategory, each row showing the
 * category's name and a check icon. In getView, the row's check flag sets the text's selected
 * state and shows or hides the icon. The list passed to the constructor is kept by reference, so
 * changes the caller makes to it appear on the next redraw.
 */
package net.fennovik.youke.ui.featured.adapters;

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

public class PopupFeaturedCategoryAdapter extends BaseAdapter{
	
	 ArrayList<PopupCategory> listData = new ArrayList<PopupCategory>(); 
	 LayoutInflater inflater;
	 int checkIndex = 0;

	 Context contex;
	 public PopupFeaturedCategoryAdapter(Context context, ArrayList<PopupCategory> listData){
		 this.listData = listData;
		 this.inflater = (LayoutInflater) context
				 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		 View view = convertView;
		 
		 // A recycled row is reused; both branches below set the selected state and the icon
		 // visibility, so no row keeps the previous category's check mark.
		 if (convertView == null) {
			 view = inflater.inflate(R.layout.store_category_list_item, parent, false);
		 }
		 
		 TextView tvText = (TextView) view.findViewById(R.id.tvText);
		 ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
		 // getItem returns the list element as an Object, so it is cast back to PopupCategory
		 // here.
		 PopupCategory data = (PopupCategory) getItem(position);
		 
		 tvText.setText(data.getName());
		 // setSelected lets the text view's state-based styling show a checked row differently
		 // from an unchecked one.
		 if(data.getCheck())
		 {
			 tvText.setSelected(true);
			 ivCheck.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 tvText.setSelected(false);
			 ivCheck.setVisibility(View.GONE);
		 }
		 return view;
	 }
}
