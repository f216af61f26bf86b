/*
 * Lists saved items. Each row shows a title, a badge picked by the item's code id, and a checkbox
 * that appears only in editing mode. Check state is kept apart from the data, in a boolean array
 * indexed by row position. setCheckCount must create that array before getView, setAllChecked,
 * setChecked or getChecked run. Callers flip rows through setChecked and read the ticked positions
 * back with getChecked.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedDVO;

public class MySaveAsListAdapter extends BaseAdapter {

	ArrayList<FeaturedDVO> listData = new ArrayList<FeaturedDVO>();
	/**
	 * Null until setCheckCount runs; it holds one flag per row position and does not follow
	 * listData's size on its own.
	 */
	boolean[] isCheckedConfrim;
	LayoutInflater inflater;
	boolean editingMode = false;
	
	public MySaveAsListAdapter(Context context,ArrayList<FeaturedDVO> data) {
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
	
	/**
	 * Replaces the array, so every earlier tick is lost. For example, a count of 5 gives positions
	 * 0 to 4, all unticked.
	 */
	public void setCheckCount(int count){
		isCheckedConfrim = new boolean[count];
	}
	
	public void setEditingMode(boolean value){
		editingMode = value;
	}
	
	public boolean getEditingMode(){
		return editingMode;
	}
	
	/**
	 * Sets every flag to the same value, so select-all and clear-all both take the array's length,
	 * not listData's.
	 */
	public void setAllChecked(boolean ischeked){
	    int tempSize = isCheckedConfrim.length ;
	    for(int index = 0; index < tempSize; index++){
	        isCheckedConfrim[index] = ischeked;
	    }
	}

	/**
	 * Flips one flag; the checkbox shows the change only once the list redraws that row.
	 */
	public void setChecked(int position){
	    isCheckedConfrim[position] = !isCheckedConfrim[position];
	}
	
	/**
	 * Returns ticked positions in ascending order; for example, flags {false, true, true} give [1,
	 * 2], and no ticks give an empty list.
	 */
	public ArrayList<Integer> getChecked(){
	    int tempSize = isCheckedConfrim.length ;
	    ArrayList<Integer> mArrayList = new ArrayList<Integer>();
	    for(int index = 0; index < tempSize; index++){
	        if(isCheckedConfrim[index])
	            mArrayList.add(index);
	    }
	    return mArrayList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if(convertView == null){
			convertView = inflater.inflate(R.layout.my_save_as_list_item, parent, false);
		}
		
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		LinearLayout llBadge = (LinearLayout) convertView.findViewById(R.id.ivBadge);
		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
		
		FeaturedDVO data = (FeaturedDVO) getItem(position);
		tvTitle.setText(data.getTitle());
		
		// The checkbox only displays state, so taps go to the list row's own click handling
		// instead.
		cbSelect.setClickable(false);
		cbSelect.setFocusable(false);
		
		// Clearing first stops a recycled row from keeping the badge of the item it showed before;
		// each matching code id then adds its own badge layout.
		llBadge.removeAllViews();
		
		if(data.getCodeId().equals("F00101")){
			llBadge.addView(inflater.inflate(R.layout.featured_cast_icon, parent, false));
		}
		
		if(data.getCodeId().equals("F00102")){
			llBadge.addView(inflater.inflate(R.layout.featured_ranking_icon, parent, false));
		}
		
		if(data.getCodeId().equals("F00103")){
			llBadge.addView(inflater.inflate(R.layout.featured_tip_icon, parent, false));
		}
		
		if(data.getCodeId().equals("F00104")){
			llBadge.addView(inflater.inflate(R.layout.featured_event_icon, parent, false));
		}						
		
		if(data.getCodeId().equals("F00105")){
			llBadge.addView(inflater.inflate(R.layout.featured_review_icon, parent, false));
		}
		
		if(editingMode) {
			cbSelect.setVisibility(View.VISIBLE);
		} else cbSelect.setVisibility(View.GONE);
		
		// For a position past the array, the checkbox keeps whatever state the recycled view last
		// had.
		if(isCheckedConfrim.length>position)
			cbSelect.setChecked(isCheckedConfrim[position]);
		
		return convertView;
	}	

	
}
