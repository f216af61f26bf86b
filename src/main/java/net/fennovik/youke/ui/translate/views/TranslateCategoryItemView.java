/*
 * Draws one translation category as a round icon with its name and decides whether a click opens
 * the category or offers to download it. setData looks up the stored row for the server category
 * through TranslateMgr, and viewContent compares the two. The row counts as ready only when the
 * stored row says downloaded and the server's modify time is not newer. A ready row starts
 * TranslateActivity with the category index and name. Any other row asks for download confirmation
 * when logged in, or shows a login popup when not.
 */
package net.fennovik.youke.ui.translate.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.TranslateCategoryDVO;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes.TranslateCategory;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupTranslateDownload;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.translate.activities.TranslateActivity;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class TranslateCategoryItemView extends LinearLayout {

	/**
	 * data is the server's category and dataDVO the matching local row, which is null when the
	 * category was never stored.
	 */
	TranslateCategory data;
	TranslateCategoryDVO dataDVO;
	OnClickListener onClickListener;
	View btnIcon;
	ImageView ivImage;
	ImageView ivDown;
	TextView tvText;

	public TranslateCategoryItemView(Context context) {
		this(context, null);
	}

	public TranslateCategoryItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TranslateCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * The layout is inflated with this view as root and attached, so the found views are children
	 * of this LinearLayout.
	 */
	private void init() {
		View inflateView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.translate_category_item_view, this, true);
		btnIcon = inflateView.findViewById(R.id.btnIcon);
		ivImage = (ImageView) inflateView.findViewById(R.id.ivImage);
		ivDown = (ImageView) inflateView.findViewById(R.id.ivDown);
		tvText = (TextView) inflateView.findViewById(R.id.tvText);
	}

	private void viewContent() {
		// Nothing is drawn until setData supplies a category.
		if (data != null) {
			boolean downloaded = false;
			if (dataDVO != null) {
				// With no local row the category is treated as not downloaded.
				downloaded = StringUtils.getBoolean(dataDVO.getDownloaded());
			}

			boolean isNew = false;
			if (dataDVO != null) {

				// Compares the stored modify time with the server's using the given pattern, where
				// kk is the 1 to 24 hour of the day.
				isNew = TimeUtils.isNew("yyyy-MM-dd kk:mm:ss", dataDVO.getModifyDateTime(), data.getModifyDateTime());
			}

			ImageLoaderMgr imageLoaderMgr = ImageLoaderMgr.getInstance(getContext());
			// Example: stored downloaded flag true and equal times give the active image and open
			// the category; a newer server time switches the row back to the download state even
			// though files exist.
			if (downloaded && isNew == false) {
				btnIcon.setOnClickListener(new OnClickActivity(data));
				btnIcon.setBackgroundResource(R.drawable.circle_on);
				ivDown.setVisibility(View.GONE);

				imageLoaderMgr.DisplayResizeImage(ivImage.getContext(), data.getActiveImage(), ivImage, 116, 102);
			} else {
				btnIcon.setOnClickListener(new ClickDownload(data));
				btnIcon.setBackgroundResource(R.drawable.circle_off);
				ivDown.setVisibility(View.VISIBLE);

				imageLoaderMgr.DisplayResizeImage(ivImage.getContext(), data.getPassiveImage(), ivImage, 116, 102);
			}

			tvText.setText(data.getTranslateName());
		}
	}

	/**
	 * Static nested listener, so it keeps only its category and no reference to the item view.
	 */
	private static class OnClickActivity implements OnClickListener {
		TranslateCategory data;

		public OnClickActivity(TranslateCategory data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The view's context must be a YoukeBaseActivity, or the cast throws
			// ClassCastException.
			YoukeBaseActivity baseActivity = (YoukeBaseActivity) v.getContext();
			Intent i = new Intent();
			i.putExtra(TranslateActivity.INTENT_TRANSLATE_IDX, data.getTranslateIdx());
			i.putExtra(TranslateActivity.INTENT_TRANSLATE_TITLE, data.getTranslateName());
			baseActivity.gotoActivity(TranslateActivity.class, i);
		}
	}

	static class ClickDownload implements OnClickListener {
		TranslateCategory translateCategory;

		public ClickDownload(TranslateCategory translateCategory) {
			this.translateCategory = translateCategory;
		}

		@Override
		public void onClick(final View v) {
			Context context = v.getContext();
			LoginMgr loginMgr = LoginMgr.getInstance(context);
			if (loginMgr.isLogined()) {
				// The confirmation has an empty title and a message made of the category name
				// followed by the download prompt string.
				PopupConfirmCancel popup = new PopupConfirmCancel(v.getContext(), "", translateCategory.getTranslateName() + " " + v.getContext().getString(R.string.translate_download_category), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button opens the download dialog for this category
						// index; any other button does nothing here.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							PopupTranslateDownload dlg = new PopupTranslateDownload(v.getContext(), translateCategory.getTranslateIdx());
							dlg.show();
						}
					}
				});
				popup.show();
			} else {
				PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
				popupConfirmLogin.show();
			}

		}
	}

	/**
	 * Runs a database lookup on the calling thread each time a row is bound, then redraws the
	 * icon, image and name.
	 */
	public void setData(TranslateCategory data) {
		this.data = data;

		TranslateMgr translateMgr = TranslateMgr.getInstance(getContext());
		dataDVO = translateMgr.getTranslateCatrgoryDVO(data);
		viewContent();
	}
}
