/*
 * Lists the user's liked featured items as rows with a title and a category badge. A row tap
 * either opens the item's detail screen or toggles that row's check, depending on editing mode.
 * Check state is a boolean array indexed by row position, kept apart from the data list, and
 * setCheckCount must size it before setAllChecked, setChecked or getChecked run. getView picks
 * each row's click handler from editingMode, so a mode change shows once the list redraws.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.protocols.GetMyLikeFeaturedListRes.ListMyLikeFeatured;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;

public class MyIveLikedFeaturedAdapter extends BaseAdapter {

	ArrayList<ListMyLikeFeatured> listData = new ArrayList<ListMyLikeFeatured>();
	boolean editingMode = false;
	/**
	 * One flag per row position; null until setCheckCount, which also resets every flag to false.
	 */
	boolean[] isCheckedConfrim;
	LayoutInflater inflater;
	/**
	 * Screen view searched for tvCnt whenever a check toggles.
	 */
	View mainView;

	public MyIveLikedFeaturedAdapter(Context context, ArrayList<ListMyLikeFeatured> listData, View view) {
		this.listData = listData;
		mainView = view;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0; rows are told apart only by position.
		return 0;
	}

	public void setCheckCount(int count) {
		isCheckedConfrim = new boolean[count];
	}

	public void setEditingMode(boolean value) {
		editingMode = value;
	}

	public boolean getEditingMode() {
		return editingMode;
	}

	public void setAllChecked(boolean ischeked) {
		int tempSize = isCheckedConfrim.length;
		for (int index = 0; index < tempSize; index++) {
			isCheckedConfrim[index] = ischeked;
		}
	}

	public void setChecked(int position) {
		isCheckedConfrim[position] = !isCheckedConfrim[position];
	}

	/**
	 * Collects the positions whose flag is set, in ascending order; e.g. flags {true, false, true}
	 * give [0, 2].
	 */
	public ArrayList<Integer> getChecked() {
		int tempSize = isCheckedConfrim.length;
		ArrayList<Integer> mArrayList = new ArrayList<Integer>();
		for (int index = 0; index < tempSize; index++) {
			if (isCheckedConfrim[index] == true) {
				mArrayList.add(index);
			}
		}
		return mArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_save_as_list_item, parent, false);
		}

		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		LinearLayout llBadge = (LinearLayout) convertView.findViewById(R.id.ivBadge);
		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);

		ListMyLikeFeatured data = (ListMyLikeFeatured) getItem(position);

		// A new listener is attached on every bind, so the handler always matches the current mode
		// and the position now shown in this recycled row.
		if (editingMode) {
			layout.setOnClickListener(new OnClickCheck(position));
		} else {
			layout.setOnClickListener(new OnClickDetail(data));
		}

		tvTitle.setText(data.getTitle());
		// The checkbox does not take taps itself; the row tap toggles the flag and the checkbox
		// only mirrors isCheckedConfrim.
		cbSelect.setClickable(false);
		cbSelect.setFocusable(false);
		
		// A recycled row may still hold the previous item's badge, so it is cleared first; a code
		// matching none of the five leaves the badge empty.
		llBadge.removeAllViews();
		if (data.getCodeId().equals("F00101")) {
			llBadge.addView(inflater.inflate(R.layout.featured_cast_icon, parent, false));
		}
		if (data.getCodeId().equals("F00102")) {
			llBadge.addView(inflater.inflate(R.layout.featured_ranking_icon, parent, false));
		}
		if (data.getCodeId().equals("F00103")) {
			llBadge.addView(inflater.inflate(R.layout.featured_tip_icon, parent, false));
		}
		if (data.getCodeId().equals("F00104")) {
			llBadge.addView(inflater.inflate(R.layout.featured_event_icon, parent, false));
		}
		if (data.getCodeId().equals("F00105")) {
			llBadge.addView(inflater.inflate(R.layout.featured_review_icon, parent, false));
		}

		if (editingMode) {
			cbSelect.setVisibility(View.VISIBLE);
		} else {
			cbSelect.setVisibility(View.GONE);
		}

		// Skipped until setCheckCount has sized the array to cover this position.
		if (isCheckedConfrim != null && isCheckedConfrim.length > position) {
			cbSelect.setChecked(isCheckedConfrim[position]);
		}

		return convertView;
	}

	private class OnClickCheck implements OnClickListener {

		int position;

		public OnClickCheck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Toggle, then redraw so the checkbox shows the new state, then show the count of set
			// flags, e.g. two checked rows show 2.
			setChecked(position);
			notifyDataSetChanged();
			TextView tvCnt = (TextView) mainView.findViewById(R.id.tvCnt);
			tvCnt.setText(String.valueOf(getChecked().size()));
		}
	}

	static private class OnClickDetail implements OnClickListener {

		ListMyLikeFeatured data;

		public OnClickDetail(ListMyLikeFeatured data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The clicked view's context must be a YoukeBaseActivity for this cast.
			final YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();

			Intent intent = new Intent();
			// Only the index is copied into a new Featured, so the detail screen receives just the
			// liked item's id.
			GetFeaturedListRes.Featured featured = new GetFeaturedListRes.Featured();
			featured.setFeaturedIdx(data.getFeaturedIdx());
			intent.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, featured);
			
			base.gotoActivity(FeaturedDetailActivity.class, intent);

		}
	}
}
