/*
 * Lists the user's own posted comments for a ListView, with an optional editing mode that shows a
 * checkbox on each row. The selection is a list of row positions that the adapter shares with its
 * creator. The constructor keeps the passed list, setAllChecked rewrites it, getView reads it to
 * tick the boxes, and getChecked hands the same list back. Each row's more button opens a choice
 * popup through OnClickMore, from which the comment can be opened for modification or deleted
 * after a confirmation.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes.ListMyPostingComment;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsDelete;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupFeaturedCommentChoice;
import net.fennovik.youke.ui.common.popup.PopupFeaturedCommentChoice.PopupFeaturedCommnetChoiceType;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailModifyCommentActivity;

public class MyMyPostingCommentAdapter extends BaseAdapter {

	ArrayList<ListMyPostingComment> listData = new ArrayList<ListMyPostingComment>();

	Context context;
	LayoutInflater inflater;

	/**
	 * Holds row positions rather than comment objects, so an entry refers to whatever item sits at
	 * that index in listData.
	 */
	ArrayList<Integer> checkIndex = new ArrayList<Integer>();
	/**
	 * Only changes checkbox visibility inside getView, so a new value shows once rows are bound
	 * again.
	 */
	boolean editingMode = false;

	public MyMyPostingCommentAdapter(Context context, ArrayList<ListMyPostingComment> listData,
			ArrayList<Integer> checkIndex) {
		this.context = context;
		this.listData = listData;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.checkIndex = checkIndex;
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

	public void setEditingMode(boolean value) {
		editingMode = value;
	}

	public boolean getEditingMode() {
		return editingMode;
	}

	/**
	 * Replaces the selection with every position, or clears it when ischeked is false. For
	 * example, 4 items give [0, 1, 2, 3].
	 */
	public void setAllChecked(boolean ischeked) {
		checkIndex.clear();
		for (int i = 0; ischeked && i < listData.size(); i++) {
			checkIndex.add(new Integer(i));
		}
	}

	/**
	 * Returns the live list itself, so changes the caller makes to it change which boxes getView
	 * ticks.
	 */
	public ArrayList<Integer> getChecked() {
		return checkIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so everything below is rebound for the new position and nothing from
		// the previous item may be left in place.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_iveliked_featured_list_item, parent, false);
		}

		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		LinearLayout ivBadge = (LinearLayout) convertView.findViewById(R.id.ivBadge);

		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);

		TextView tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		Button btnCommentMore = (Button) convertView.findViewById(R.id.btnCommentMore);

		ListMyPostingComment data = (ListMyPostingComment) getItem(position);
		tvTitle.setText(data.getTitle());
		tvRegDate.setText(TimeUtils.getTimeStringFromNow(context, data.getModifyDateTime(), false));
		tvContent.setText(data.getContent());
		// A fresh listener is attached on each bind so that a recycled button always acts on the
		// comment now in this row.
		btnCommentMore.setOnClickListener(new OnClickMore(context, data));

		// With the checkbox neither clickable nor focusable, taps go to the list row instead, and
		// the ticked state comes only from checkIndex.
		cbSelect.setClickable(false);
		cbSelect.setFocusable(false);

		// Clears the badge left from the item this recycled row showed before. Each matching code
		// below then adds one icon layout, and a code that matches none leaves the badge empty.
		ivBadge.removeAllViews();

		if (data.getCodeId().equals("F00101")) {
			ivBadge.addView(inflater.inflate(R.layout.featured_cast_icon, parent, false));
		}
		if (data.getCodeId().equals("F00102")) {
			ivBadge.addView(inflater.inflate(R.layout.featured_ranking_icon, parent, false));
		}
		if (data.getCodeId().equals("F00103")) {
			ivBadge.addView(inflater.inflate(R.layout.featured_tip_icon, parent, false));
		}
		if (data.getCodeId().equals("F00104")) {
			ivBadge.addView(inflater.inflate(R.layout.featured_event_icon, parent, false));
		}
		if (data.getCodeId().equals("F00105")) {
			ivBadge.addView(inflater.inflate(R.layout.featured_review_icon, parent, false));
		}

		if (editingMode) {
			cbSelect.setVisibility(View.VISIBLE);
		} else {
			cbSelect.setVisibility(View.GONE);
		}

		// contains compares Integer values with equals, so a fresh Integer for position 2 matches
		// a stored 2.
		cbSelect.setChecked(checkIndex.contains(new Integer(position)));
		return convertView;
	}

	/**
	 * Carries the context and the comment of one row. In the modify branch the context is cast to
	 * YoukeBaseActivity, so the adapter must be created with that kind of activity.
	 */
	static class OnClickMore implements View.OnClickListener {

		Context contex;
		ListMyPostingComment data;

		public OnClickMore(Context contex, ListMyPostingComment data) {
			this.contex = contex;
			this.data = data;
		}

		PopupFeaturedCommnetChoiceType popupFeaturedCommnetChoiceType;

		@Override
		public void onClick(View arg0) {
			// The My choice type is passed to the popup, whose listener receives the chosen item
			// index as which: 0 modifies and 1 deletes.
			popupFeaturedCommnetChoiceType = PopupFeaturedCommnetChoiceType.My;

			PopupFeaturedCommentChoice popup = new PopupFeaturedCommentChoice(contex,
					popupFeaturedCommnetChoiceType, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							switch (which) {
							case 0: { // 수정
								YoukeBaseActivity base = (YoukeBaseActivity) contex;

								Intent intent = new Intent();
								// The whole comment item travels as an intent extra under the
								// protocol's key, for the modify screen to read.
								intent.putExtra(GetMyPostingCommentListRes.INTENT_MY_MYPOSTING_COMMENT_ITEM, data);
								base.gotoActivity(FeaturedDetailModifyCommentActivity.class, intent);
							}
								break;
							case 1: { // 삭제

								// 삭제 Confirm 메시지 표시.
								PopupConfirmCancel popup = new PopupConfirmCancel(contex, "",
										contex.getResources().getString(R.string.store_detail_review_my_delete_confirm),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												switch (which) {
												case DialogInterface.BUTTON_POSITIVE: {

													// Only the positive button starts the delete work,
													// using the comment's featured comment index; the
													// negative button does nothing.
													WorkGetFeaturedDetailCommentsDelete workGetFeaturedDetailCommentsDelete = new WorkGetFeaturedDetailCommentsDelete(
															data.getFeaturedCommentIdx());
													workGetFeaturedDetailCommentsDelete.start();
												}
													break;
												case DialogInterface.BUTTON_NEGATIVE:
													break;
												}
											}
										});
								popup.show();
							}

								break;
							}
						}
					});
			popup.show();
		}
	}

}
