/*
 * Reads the store from the intent, then builds a form of review text, a character counter, a
 * rating bar and a photo grid. The gallery button starts the multiple-pick action with request
 * 100, and its result replaces both newFile and the grid's items. Tapping a grid photo removes it
 * from both at the same position. The upload button checks login and non-empty text, then hands
 * the store's sequence, the user's id, the text, score and newFile to
 * PopupStoreImageAndReviewUploadAll, which later calls closeActivity.
 */
package net.fennovik.youke.ui.store.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.works.store.WorkShopReview;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.adapters.GalleryAdapter;
import net.fennovik.youke.ui.common.datas.CustomGallery;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupStoreImageAndReviewUploadAll;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.views.TopToolBarView;

/**
 * Writes a new review of the store in the extras: text, rating and photos picked from the gallery.
 * The toolbar's upload button sends it through PopupStoreImageAndReviewUploadAll, which calls
 * closeActivity when the review request ends.
 */
public class StoreDetailAddReviewActivity extends YoukeBaseActivity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {

	private GetStoreListRes.Store store;
	private RatingBar ratingBar;
	private EditText editReview;
	/**
	 * Whole stars from the rating bar. It stays 0 until the bar reports a change, so an untouched
	 * bar sends 0.
	 */
	private int score;
	private TextView tvCount;

	private GalleryAdapter adapter;
	/**
	 * Kept in the same order as the grid's items, because a tap removes one position from both.
	 */
	private ArrayList<CustomGallery> newFile = new ArrayList<CustomGallery>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_review_add_activity);

		// getExtras is null when the intent has no extras, so this screen must be started with the
		// store parcelable.
		store = getIntent().getExtras().getParcelable(GetStoreListRes.INTENT_STORE_RES_ITEM);

		init();
	}

	private void init() {
		((TextView) this.findViewById(R.id.tvTitle)).setText(store.getEntpNm());

		TopToolBarView topToolBarView = (TopToolBarView) this.findViewById(R.id.topToolBar);
		topToolBarView.setOnClickUpload(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginMgr loginMgr = LoginMgr.getInstance(StoreDetailAddReviewActivity.this);
				if (loginMgr.isLogined()) {
					String reviewContent = editReview.getText().toString();
					// Empty text blocks the upload with a message; text made only of spaces has a
					// length above 0 and passes.
					if (reviewContent.length() <= 0) {
						PopupConfirm popup = new PopupConfirm(StoreDetailAddReviewActivity.this, "",
								getString(R.string.store_add_review_empty_content), null);
						popup.show();
					} else {
						MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(StoreDetailAddReviewActivity.this);
						// newFile is passed as it is at this moment, so the photos still in the
						// grid go with the review.
						PopupStoreImageAndReviewUploadAll popup = new PopupStoreImageAndReviewUploadAll(
								StoreDetailAddReviewActivity.this, store.getEntpSeq(), myProfileMgr.getYoukeId(),
								reviewContent, score, null, newFile, PopupStoreImageAndReviewUploadAll.UploadType.New);
						popup.show();
					}
				} else {
					// A logged-out user gets a login prompt instead, and nothing is sent.
					PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(StoreDetailAddReviewActivity.this);
					popupConfirmLogin.show();
				}
			}
		});

		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		adapter = new GalleryAdapter(getApplicationContext(), GalleryAdapter.GalleryType.ReviewMain);
		adapter.setMultiplePick(false);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A tapped photo leaves both the grid and the upload list.
				adapter.removeItem(position);
				newFile.remove(position);
			}
		});

		ratingBar = (RatingBar) this.findViewById(R.id.ratingReview);
		ratingBar.setOnRatingBarChangeListener(this);
		tvCount = (TextView) this.findViewById(R.id.tvCount);
		((Button) this.findViewById(R.id.btnGallery)).setOnClickListener(this);
		editReview = (EditText) this.findViewById(R.id.editReview);
		editReview.addTextChangedListener(mTextEditorWatcher);
		editReview.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGallery:
			// 100 is the request code that onActivityResult checks; the picker is found through
			// the action string, not by class.
			startActivityForResult(new Intent("youke.ACTION_MULTIPLE_PICK"), 100);
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromTouch) {
		// The cast drops half stars: a rating of 3.5 becomes 3.
		score = (int) rating;
	}

	private TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter shows the whole current length after each change, e.g. 12 once a twelfth
			// character is typed.
			tvCount.setText(String.valueOf(s.length()));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// A new pick replaces the photos picked before.
			newFile = new ArrayList<CustomGallery>();
			// data is read only after the RESULT_OK check, and getStringArrayExtra returns null
			// when "all_path" is missing, which would make this loop throw.
			for (String path : data.getStringArrayExtra("all_path")) {
				CustomGallery item = new CustomGallery();
				item.setURL(path);
				newFile.add(item);
			}
			// The grid is emptied and refilled from the new list, so grid positions and newFile
			// positions match again for removal.
			adapter.dataClear();
			adapter.addAll(newFile);
			// Shows the keyboard for the review text again after returning from the picker.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(editReview, 0);
		}
	}

	/**
	 * Finishes only on response code 200. Any other code keeps the screen and its text open.
	 */
	public void closeActivity(WorkShopReview workShopReview) {
		if (workShopReview.getResponse().getCode() == Constants.RESPONSE_OK) {
			finish();
		}
	}
}
