/*
 * Lists the user's liked translations with Chinese, Korean and LohMar text, each row expandable to
 * reveal play, like and zoom controls, plus an editing mode for checking rows. Expansion state
 * lives on each TranslateDVO through its selected flag. Check state lives in a position-indexed
 * boolean array that setCheckCount must size before the list is first drawn, because getView reads
 * its length directly. Playback, liking and unliking run through Work objects started from the row
 * click handlers. Each check toggle redraws the list and writes the checked count into tvCnt
 * inside the screen view given to the constructor.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.works.WorkPlayAudio;
import net.fennovik.youke.framework.works.translate.WorkDeleteLikeTranslate;
import net.fennovik.youke.framework.works.translate.WorkLikeTranslate;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.translate.activities.TranslateZoomActivity;

public class MyIveLikedTranslateAdapter extends BaseAdapter {

	ArrayList<TranslateDVO> listData = new ArrayList<TranslateDVO>();
	boolean editingMode = false;
	/**
	 * One flag per row position; null until setCheckCount, which also clears every flag.
	 */
	boolean[] isCheckedConfrim;
	LayoutInflater inflater;
	View mainView;

	public MyIveLikedTranslateAdapter(Context context, ArrayList<TranslateDVO> listData, View view) {
		this.listData = listData;
		this.mainView = view;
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
		this.editingMode = value;
	}

	public boolean getEditingMode() {
		return this.editingMode;
	}

	public void setAllChecked(boolean ischeked) {
		int tempSize = isCheckedConfrim.length;
		for (int index = 0; index < tempSize; index++) {
			isCheckedConfrim[index] = ischeked;
		}
	}

	public void setChecked(int position) {
		// Flips the flag; position must be below the size given to setCheckCount.
		isCheckedConfrim[position] = isCheckedConfrim[position] ? false : true;
	}

	/**
	 * Ascending positions whose flag is set; e.g. {false, true, true} gives [1, 2].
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
			convertView = inflater.inflate(R.layout.my_iveliked_translate_list_item, parent, false);
		}

		TextView tvChinese = (TextView) convertView.findViewById(R.id.tvChinese);
		TextView tvKorean = (TextView) convertView.findViewById(R.id.tvKorean);
		TextView tvLohmar = (TextView) convertView.findViewById(R.id.tvLohmar);

		View content = convertView.findViewById(R.id.content);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
		LinearLayout linearPlay = (LinearLayout) convertView.findViewById(R.id.linearPlay);
		ImageView btnPlay = (ImageView) convertView.findViewById(R.id.btnPlay);
		Button btnLike = (Button) convertView.findViewById(R.id.btnLike);
		Button btnZoom = (Button) convertView.findViewById(R.id.btnZoom);

		TranslateDVO data = (TranslateDVO) getItem(position);

		tvChinese.setText(data.getChinese());
		tvKorean.setText(data.getKorean());
		tvLohmar.setText(data.getLohMar());

		// In editing mode the content is always collapsed and a row tap toggles its check;
		// otherwise the tap expands or collapses the row.
		if (editingMode) {
			layout.setOnClickListener(new OnClickCheck(position));
			content.setVisibility(View.GONE);

		} else {
			ImageView ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
			layout.setOnClickListener(new OnClickMore(content, ivArrow, data));
			// Expansion is restored from the item, so a recycled row shows the state of the item
			// now bound to it.
			if (data.isSelected()) {
				content.setVisibility(View.VISIBLE);
				ivArrow.setSelected(true);
			} else {
				content.setVisibility(View.GONE);
				ivArrow.setSelected(false);
			}
		}

		linearPlay.setOnClickListener(new OnClickPlay(data, btnPlay));
		btnLike.setOnClickListener(new OnClickLikeTranslate(data));
		btnZoom.setOnClickListener(new OnClickZoomTranslate(data));
		// Like state comes from the item's like field, with Y meaning liked; the like listener
		// reads this selected state to choose between like and unlike.
		btnLike.setSelected(data.getLike().equals("Y") ? true : false);

		// 편집 모드
		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
		// Not clickable or focusable, so the row tap reaches the layout listener and the checkbox
		// only mirrors isCheckedConfrim.
		cbSelect.setClickable(false);
		cbSelect.setFocusable(false);
		if (editingMode) {
			cbSelect.setVisibility(View.VISIBLE);
		} else {
			cbSelect.setVisibility(View.GONE);
		}

		// Needs setCheckCount to have run; positions beyond the array keep the checkbox's previous
		// state.
		if (isCheckedConfrim.length > position) {
			cbSelect.setChecked(isCheckedConfrim[position]);
		}

		return convertView;
	}

	static private class OnClickPlay implements OnClickListener {
		TranslateDVO data;
		ImageView btnPlay;

		public OnClickPlay(TranslateDVO data, ImageView btnPlay) {
			this.data = data;
			this.btnPlay = btnPlay;
		}

		@Override
		public void onClick(View v) {
			// The frame animation is set as the background before playback; btnPlay is also handed
			// to WorkPlayAudio along with the item's audio path.
			btnPlay.setBackgroundResource(R.anim.icon_listen_animation);
			AnimationDrawable frameAnimation = (AnimationDrawable) btnPlay.getBackground();
			// Start the animation.
			frameAnimation.start();

			WorkPlayAudio mWorkPlayAudio = new WorkPlayAudio(data.getAudioFilePath(), btnPlay);
			mWorkPlayAudio.start();
		}
	}


	static private class OnClickLikeTranslate implements OnClickListener {
		TranslateDVO data;

		public OnClickLikeTranslate(TranslateDVO data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			final MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(v.getContext());
			
			// Selected means currently liked, so the tap removes the like by its translate detail
			// index; otherwise it adds the whole item as a like. Both use the profile's Youke id.
			if (v.isSelected()) {
				String[] specifics = new String[] { String.valueOf(data.getTranslateDetailIdx()) };
				WorkDeleteLikeTranslate work = new WorkDeleteLikeTranslate(specifics, myProfileMgr.getYoukeId());
				work.start();
			} else {
				WorkLikeTranslate mWorkZoomTranslate = new WorkLikeTranslate(data, myProfileMgr.getYoukeId());
				mWorkZoomTranslate.start();
			}

		}
	}

	static private class OnClickZoomTranslate implements OnClickListener {
		TranslateDVO data;

		public OnClickZoomTranslate(TranslateDVO data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The clicked view's context must be a YoukeBaseActivity; the zoom screen gets the
			// three texts and the audio path as four string extras.
			final YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();

			Intent intent = new Intent();
			intent.putExtra("Korean", data.getKorean());
			intent.putExtra("Chinese", data.getChinese());
			intent.putExtra("LohMar", data.getLohMar());
			intent.putExtra("AudioFilePath", data.getAudioFilePath());
			base.gotoActivity(TranslateZoomActivity.class, intent);

		}
	}

	private static class OnClickMore implements OnClickListener {
		private TranslateDVO data;
		private View content;
		private ImageView ivArrow;

		public OnClickMore(View content, ImageView ivArrow, TranslateDVO data) {
			this.content = content;
			this.ivArrow = ivArrow;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Updates the views directly and records the new state on the item so later binds keep
			// it.
			if (data.isSelected()) {
				content.setVisibility(View.GONE);
				ivArrow.setSelected(false);
				data.setSelected(false);
			} else {
				content.setVisibility(View.VISIBLE);
				ivArrow.setSelected(true);
				data.setSelected(true);
			}
		}
	}

	private class OnClickCheck implements OnClickListener {

		int position;

		public OnClickCheck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Toggle, redraw so the checkbox matches, then show the number of checked rows, e.g.
			// three checked rows show 3.
			setChecked(position);
			notifyDataSetChanged();
			TextView tvCnt = (TextView) mainView.findViewById(R.id.tvCnt);
			tvCnt.setText(String.valueOf(getChecked().size()));
		}
	}
}
