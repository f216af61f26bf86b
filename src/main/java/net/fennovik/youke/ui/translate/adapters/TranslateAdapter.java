/*
 * Binds a list of TranslateDVO rows to translate_list_item views. Each row shows three texts and
 * an expandable content section whose open state is kept on the DVO, so getView can restore it
 * when a recycled view is rebound. Tapping a row toggles the section, and the play area starts a
 * frame animation and a WorkPlayAudio. The like button adds or removes a like through background
 * works and needs a login. The zoom button opens TranslateZoomActivity with the row's data as
 * extras.
 */
package net.fennovik.youke.ui.translate.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.translate.activities.TranslateZoomActivity;

public class TranslateAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's own list, which is not copied, so the
	 * caller's later changes show after notifyDataSetChanged.
	 */
	ArrayList<TranslateDVO> listData = new ArrayList<TranslateDVO>();
	LayoutInflater inflater;

	public TranslateAdapter(Context context, ArrayList<TranslateDVO> listData) {
		super();
		this.listData = listData;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled view is offered. A reused view still holds
		// the previous item's listeners and visibility, so every one of them is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.translate_list_item, parent, false);
		}

		TextView tvChinese = (TextView) convertView.findViewById(R.id.tvChinese);
		TextView tvKorean = (TextView) convertView.findViewById(R.id.tvKorean);
		TextView tvLohmar = (TextView) convertView.findViewById(R.id.tvLohmar);

		View content = convertView.findViewById(R.id.content);

		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
		LinearLayout linearPlay = (LinearLayout) convertView.findViewById(R.id.linearPlay);
		Button btnLike = (Button) convertView.findViewById(R.id.btnLike);
		Button btnZoom = (Button) convertView.findViewById(R.id.btnZoom);
		ImageView ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
		ImageView btnPlay = (ImageView) convertView.findViewById(R.id.btnPlay);

		TranslateDVO data = (TranslateDVO) getItem(position);

		tvChinese.setText(data.getChinese());
		tvKorean.setText(data.getKorean());
		tvLohmar.setText(data.getLohMar());
		// New listener objects are created on each bind and capture this position's DVO and views,
		// so a recycled row never acts on the item it showed before.
		layout.setOnClickListener(new OnClickMore(content, ivArrow, data));
		linearPlay.setOnClickListener(new OnClickPlay(data, btnPlay));
		btnLike.setOnClickListener(new OnClickLikeTranslate(data));
		btnZoom.setOnClickListener(new OnClickZoomTranslate(data));
		// Restores the expanded state from the DVO; for example, a row that was opened and then
		// scrolled away comes back open.
		content.setVisibility(data.isOpen() ? View.VISIBLE : View.GONE);
		ivArrow.setSelected(data.isOpen());
		// The button counts as liked only when the flag is exactly "Y". This selected state later
		// tells OnClickLikeTranslate whether to add or delete the like.
		btnLike.setSelected(this.listData.get(position).getLike().equals("Y"));

		return convertView;
	}

	private static class OnClickLikeTranslate implements View.OnClickListener {

		TranslateDVO data;

		public OnClickLikeTranslate(TranslateDVO data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			LoginMgr loginMgr = LoginMgr.getInstance(context);
			if (loginMgr.isLogined()) {
				MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(v.getContext());
				// The button's selected state, set from the DVO in getView, decides the action.
				// When selected, a delete is sent for this single detail index; otherwise a like
				// is sent with the whole DVO. Both run as works under getYoukeId().
				if (v.isSelected()) {
					String[] specifics = new String[1];
					specifics[0] = String.valueOf(this.data.getTranslateDetailIdx());
					new WorkDeleteLikeTranslate(specifics, myProfileMgr.getYoukeId()).start();
				} else {
					new WorkLikeTranslate(this.data, myProfileMgr.getYoukeId()).start();
				}
			} else {
				PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
				popupConfirmLogin.show();
			}
		}
	}

	private static class OnClickMore implements View.OnClickListener {
		View content;
		ImageView ivArrow;
		TranslateDVO data;

		public OnClickMore(View content, ImageView ivArrow, TranslateDVO data) {
			super();
			this.content = content;
			this.ivArrow = ivArrow;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// isShown() also requires every ancestor to be visible, so it stands in for content's
			// own visibility only while the row is on screen.
			if (content.isShown()) {
				content.setVisibility(View.GONE);
				ivArrow.setSelected(false);
				// Writing the state back to the DVO is what lets getView restore it after the view
				// is recycled.
				this.data.setOpen(false);
			} else {
				content.setVisibility(View.VISIBLE);
				ivArrow.setSelected(true);
				this.data.setOpen(true);
			}
		}
	}

	private static class OnClickPlay implements View.OnClickListener {
		TranslateDVO data;
		ImageView btnPlay;

		public OnClickPlay(TranslateDVO data, ImageView btnPlay) {
			super();
			this.data = data;
			this.btnPlay = btnPlay;
		}

		@Override
		public void onClick(View v) {
			this.btnPlay.setBackgroundResource(R.anim.icon_listen_animation);
			AnimationDrawable frameAnimation = (AnimationDrawable) btnPlay.getBackground();
			frameAnimation.start();
			new WorkPlayAudio(this.data.getAudioFilePath(), this.btnPlay).start();
		}
	}

	private static class OnClickZoomTranslate implements View.OnClickListener {

		TranslateDVO data;

		public OnClickZoomTranslate(TranslateDVO data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The cast requires the row to sit inside a YoukeBaseActivity; any other context
			// throws ClassCastException.
			YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();
			Intent intent = new Intent();
			// These four keys are the ones TranslateZoomActivity reads.
			intent.putExtra("Korean", this.data.getKorean());
			intent.putExtra("Chinese", this.data.getChinese());
			intent.putExtra("LohMar", this.data.getLohMar());
			intent.putExtra("AudioFilePath", this.data.getAudioFilePath());
			base.gotoActivity(TranslateZoomActivity.class, intent);
		}
	}
}
