/*
 * Lets a logged-in user edit an existing review's text, star score and photos. onCreate takes the
 * review from the intent, init wires the toolbar, photo grid, gallery button, rating bar and
 * character counter, and viewContent loads the review's current text, score and photos. Photos are
 * kept in two lists: oldFile for images already on the review and newFile for images from the
 * picker. The grid shows old photos first and new ones after, so a grid position maps into one
 * list or the other. The toolbar's modify action passes both lists, the text and the score to an
 * upload popup, and closeActivity finishes the screen when the modify work reports success.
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
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.works.store.WorkShopReviewModify;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.adapters.GalleryAdapter;
import net.fennovik.youke.ui.common.datas.CustomGallery;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupStoreImageAndReviewUploadAll;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.views.TopToolBarView;

public class StoreDetailModifyReviewActivity extends YoukeBaseActivity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {
	private static String TAG = StoreDetailModifyReviewActivity.class.getSimpleName();

	/**
	 * The review being edited; its shop review index identifies it to the upload popup.
	 */
	private GetStoreDetailReviewResListReviewItem listReview;
	private RatingBar ratingBar;
	private EditText editReview;
	/**
	 * Whole-star score sent with the modify request, seeded from the review in viewContent and
	 * updated by onRatingChanged.
	 */
	private int score;
	private TextView tvCount;
	private Button btnGallery;
	private String reviewContent;

	private GridView gridGallery;
	private GalleryAdapter adapter;

	private ArrayList<CustomGallery> oldFile;
	private ArrayList<CustomGallery> newFile;

	/**
	 * Both lists start empty so the grid click handler and the upload popup have lists to work
	 * with before viewContent or a picker result fills them.
	 */
	public StoreDetailModifyReviewActivity() {
		this.oldFile = new ArrayList<CustomGallery>();
		this.newFile = new ArrayList<CustomGallery>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_review_modify_activity);

		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		listReview = bundle.getParcelable(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM);

		init();
		viewContent();
	}

	private void init() {
		((TextView) this.findViewById(R.id.tvTitle)).setText(listReview.getEntpNm());

		TopToolBarView topToolBarView = (TopToolBarView) this.findViewById(R.id.topToolBar);
		topToolBarView.setOnClickModify(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginMgr loginMgr = LoginMgr.getInstance(StoreDetailModifyReviewActivity.this);
				// A user who is not logged in gets the login popup, and nothing is uploaded.
				if (loginMgr.isLogined() == true) {
					MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(StoreDetailModifyReviewActivity.this);

					reviewContent = editReview.getText().toString();
					// Empty text stops here with a message popup and does not reach the upload
					// popup.
					if (reviewContent.length() <= 0) {
						String content = StoreDetailModifyReviewActivity.this
								.getString(R.string.store_add_review_empty_content);
						PopupConfirm popup = new PopupConfirm(StoreDetailModifyReviewActivity.this, "", content, null);
						popup.show();
					} else {
						PopupStoreImageAndReviewUploadAll popup = new PopupStoreImageAndReviewUploadAll(
								StoreDetailModifyReviewActivity.this, listReview.getShopReviewIdx(),
								myProfileMgr.getYoukeId(), reviewContent, score, oldFile, newFile,
								PopupStoreImageAndReviewUploadAll.UploadType.Modify);
						popup.show();
					}
				} else {
					PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(
							StoreDetailModifyReviewActivity.this);
					popupConfirmLogin.show();
				}
			}
		});

		gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setFastScrollEnabled(true);
		adapter = new GalleryAdapter(getApplicationContext(), GalleryAdapter.GalleryType.ReviewMain);
		adapter.setMultiplePick(false);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				adapter.removeItem(position);
				// Grid positions below oldFile.size() are old photos. Example: with 2 old and 3
				// new photos, tapping position 3 removes newFile index 1, while positions 0 and 1
				// remove from oldFile. An out-of-range index in newFile is caught and ignored.
				if (position < oldFile.size()) {
					oldFile.remove(position);
				} else {
					try {
						newFile.remove(position - oldFile.size());
					} catch (Exception e) {
					}
				}
			}
		});

		ratingBar = (RatingBar) this.findViewById(R.id.ratingReview);
		tvCount = (TextView) this.findViewById(R.id.tvCount);
		btnGallery = (Button) this.findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(this);
		editReview = (EditText) this.findViewById(R.id.editReview);
		editReview.addTextChangedListener(mTextEditorWatcher);
		ratingBar.setOnRatingBarChangeListener(this);

		editReview.requestFocus();
	}

	public void viewContent() {
		// 이미지 구분을 위해 oldFile에 저장후 어댑터에 추가.
		if (listReview.getImageURL() != null && listReview.getImageURL().size() > 0) {
			// oldFile now refers to the list that the review's getter returns, and the grid shows
			// those photos ahead of any new ones.
			oldFile = listReview.getImageURL();
			adapter.addAll(oldFile);
		}

		// Setting the text fires the TextWatcher, so tvCount shows the existing review's length
		// right away.
		editReview.setText(listReview.getReviewContent());
		ratingBar.setRating(listReview.getScoreInt());
		score = listReview.getScoreInt();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGallery: {
			// Request code 100 is matched in onActivityResult. The grid is emptied as soon as the
			// picker starts, and so are the lists of photos it showed.
			Intent i = new Intent("youke.ACTION_MULTIPLE_PICK");
			startActivityForResult(i, 100);
			adapter.dataClear();
			oldFile = new ArrayList<CustomGallery>();
			newFile = new ArrayList<CustomGallery>();
			break;
		}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromTouch) {
		// The cast drops the fraction: a rating of 3.5 is stored as 3.
		score = (int) rating;
	}

	private TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the current character count, e.g. "hello" shows 5.
			tvCount.setText(String.valueOf(s.length()));
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with an OK result is handled. A cancelled picker leaves the grid and
		// both lists empty, as onClick left them.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			String[] all_path = data.getStringArrayExtra("all_path");

			// newFile is replaced, not appended to, which matches the grid that onClick cleared
			// before the picker opened.
			newFile = new ArrayList<CustomGallery>();
			for (String string : all_path) {
				CustomGallery item = new CustomGallery();
				item.setURL(string);
				newFile.add(item);
			}
			// Brings the keyboard back for the review text after the picker returns.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(editReview, 0);
			adapter.addAll(newFile);
		}
	}

	/**
	 * Any response code other than Constants.RESPONSE_OK keeps the screen open.
	 */
	public void closeActivity(WorkShopReviewModify workShopReview) {
		if (workShopReview.getResponse().getCode() == Constants.RESPONSE_OK) {
			finish();
		}
	}
}
