/*
 * Hosts the translate category screen and handles its toolbar download action. A tap does nothing
 * once NewContentsMgr reports translations as downloaded. Otherwise a logged-out user gets a login
 * prompt, and a logged-in user gets a confirm dialog whose positive button opens
 * PopupTranslateDownloadAll. The save icon is chosen from the same downloaded flag, once, during
 * onCreate.
 */
package net.fennovik.youke.ui.translate.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.activities.identify.YoukeRoot;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupTranslateDownloadAll;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.common.views.TopToolBarView;

public class TranslateCategoryActivity extends YoukeBaseActivity implements YoukeRoot {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate_category_activity);
		init();
		viewContent();
	}

	private void init() {
		TopToolBarView topToolBarView = (TopToolBarView) findViewById(R.id.topToolBar);
		topToolBarView.setOnClickDownload(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(TranslateCategoryActivity.this);
				// When translations are already downloaded the tap is ignored and no popup
				// appears.
				if (!newContentsMgr.isDownloadTranslate()) {
					LoginMgr lm = LoginMgr.getInstance(TranslateCategoryActivity.this);
					if (!lm.isLogined()) {
						PopupConfirmLogin popup = new PopupConfirmLogin(TranslateCategoryActivity.this);
						popup.show();
					} else {
						// The dialog has an empty title; its message comes from the
						// translate_all_download_category string.
						PopupConfirmCancel popup = new PopupConfirmCancel(TranslateCategoryActivity.this, "", getString(R.string.translate_all_download_category), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// Login is read again at confirm time rather than reusing the
									// earlier check, so the download popup opens only if the user
									// is still logged in then.
									LoginMgr lm = LoginMgr.getInstance(TranslateCategoryActivity.this);
									if (lm.isLogined()) {
										PopupTranslateDownloadAll poopup = new PopupTranslateDownloadAll(TranslateCategoryActivity.this);
										poopup.show();
									} else {
										PopupConfirmLogin popup = new PopupConfirmLogin(TranslateCategoryActivity.this);
										popup.show();
									}
								}
							}
						});
						popup.show();
					}
				}
			}
		});

		NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(this);

		ImageView showBtnDownload = (ImageView) findViewById(R.id.showBtnDownload);
		// The icon variant follows the downloaded flag, and this class sets it only here, so it
		// reflects the flag as it was when the screen was created.
		if (newContentsMgr.isDownloadTranslate()) {
			showBtnDownload.setImageDrawable(getResources().getDrawable(R.drawable.icon_save_as_y));
		} else {
			showBtnDownload.setImageDrawable(getResources().getDrawable(R.drawable.icon_save_as));
		}
	}

	private void viewContent() {
	}

}
