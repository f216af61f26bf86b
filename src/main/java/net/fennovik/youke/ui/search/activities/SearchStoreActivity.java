/*
 * Store search entry screen: it sets up the search field, two switchable keyword lists and a
 * banner, and turns a submitted keyword into a store-list request for the result screen. onCreate
 * inflates the layout, then init looks up views and attaches listeners, then viewContent fills
 * three containers with fragments; the click, editor and text handlers all read fields that init
 * assigns. Tapping the search button or pressing the keyboard's search action both go through
 * insertOrUpdateSearchStoreToDBAndGotoActivity. That method rejects keywords shorter than two
 * characters, saves the keyword through SearchStoreMgr when auto-save is on, and opens
 * SearchStoreResultActivity with a StoreReq that covers all areas.
 */
package net.fennovik.youke.ui.search.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewSwitcher;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.SearchStoreKeywordDVO;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListReq.YoukeCupnAreaSeq;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.home.views.HomeBannerFragment;
import net.fennovik.youke.ui.search.scenarios.SearchStoreMgr;
import net.fennovik.youke.ui.search.views.SearchStoreLatelyFragment;
import net.fennovik.youke.ui.search.views.SearchStorePopularityFragment;

public class SearchStoreActivity extends YoukeBaseActivity implements OnClickListener,
		OnEditorActionListener {
	private static String TAG = SearchStoreActivity.class.getSimpleName();

	private Button btnPopularity, btnLately;
	private ViewSwitcher vsSearchList;
	private RelativeLayout relativeSearchCancel;
	private EditText edtSearch;
	private InputMethodManager mgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_store_main_activity);

		init();
		viewContent();
	}

	/**
	 * The popularity tab starts selected to match the switcher's first child, which is the one
	 * shown before any tab is tapped.
	 */
	private void init() {
		mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		edtSearch = (EditText) findViewById(R.id.edtSearch);
		// Keyboard stays hidden until the field is tapped
		edtSearch.setInputType(InputType.TYPE_NULL);
		// The first tap switches the field from TYPE_NULL to plain text so the soft keyboard can
		// appear; nothing sets it back, so it stays a text field afterwards.
		edtSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				mgr.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		edtSearch.setOnEditorActionListener(this);

		edtSearch.addTextChangedListener(mTextEditorWatcher);

		relativeSearchCancel = (RelativeLayout) findViewById(R.id.relativeSearchCancel);
		relativeSearchCancel.setOnClickListener(this);

		vsSearchList = (ViewSwitcher) findViewById(R.id.vsSearchList);

		btnPopularity = (Button) findViewById(R.id.btnPopularity);
		btnPopularity.setOnClickListener(this);
		btnPopularity.setSelected(true);

		btnLately = (Button) findViewById(R.id.btnLately);
		btnLately.setOnClickListener(this);

		((Button)findViewById(R.id.showBtnSearch)).setOnClickListener(this);
	}

	public void viewContent() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// Each fragment goes into its own container, so all three are shown together; replace
		// removes whatever fragment already sits in that container.
		Fragment fragment = new SearchStorePopularityFragment();
		fragmentTransaction.replace(R.id.contentPopularity, fragment);

		fragment = new SearchStoreLatelyFragment();
		fragmentTransaction.replace(R.id.contentLately, fragment);

		fragment = new HomeBannerFragment();
		fragmentTransaction.replace(R.id.contentBanner, fragment);

		// commit only schedules the transaction, so the fragments attach after onCreate returns
		// rather than at this line.
		fragmentTransaction.commit();
	}

	/**
	 * The keyword must be non-null and is used as typed, without trimming, so a two-space entry
	 * passes; "a" only shows the error popup, while "ab" is saved and searched.
	 */
	public void insertOrUpdateSearchStoreToDBAndGotoActivity(final String keyword) {
		if (keyword.length() < 2) {
			PopupConfirm popup = new PopupConfirm(this,
					"",
					getString(R.string.search_text_error),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			popup.show();
		} else {
			SearchStoreMgr searchStoreMgr = SearchStoreMgr
					.getInstance(this);
			SearchStoreKeywordDVO item = new SearchStoreKeywordDVO();
			item.setKeyword(keyword);

			// Saving depends on the auto-save setting, but the result screen opens either way.
			if (searchStoreMgr.getKeywordAutoSave()) {
				searchStoreMgr.insertOrUpdateSearchStoreToDB(item);
			}

			Intent intent = new Intent();
			GetStoreListReq.StoreReq storeReq = new GetStoreListReq.StoreReq();
			// The area is set to All in its string form; the result screen keeps this area
			// whenever the keyword is searched again.
			storeReq.setYoukeCupnAreaSeq(YoukeCupnAreaSeq.All.toString());
			storeReq.setKeyword(keyword);
			intent.putExtra(GetStoreListReq.INTENT_STORE_REQ_ITEM, storeReq);
			gotoActivity(SearchStoreResultActivity.class, intent);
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
	public void onClick(View v) {
		// Child 0 of the switcher is the popularity list and child 1 is the recent list, and
		// setToolbar keeps the matching tab highlighted.
		switch (v.getId()) {
		case R.id.btnPopularity:
			vsSearchList.setDisplayedChild(0);
			setToolbar(btnPopularity.getId());
			break;
		case R.id.btnLately:
			vsSearchList.setDisplayedChild(1);
			setToolbar(btnLately.getId());
			break;
		case R.id.relativeSearchCancel:
			// Clearing the text makes the text watcher hide this cancel control again, because the
			// length falls to 0.
			mgr.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
			edtSearch.setText("");
			edtSearch.requestFocus();
			break;
		case R.id.showBtnSearch:
			insertOrUpdateSearchStoreToDBAndGotoActivity(edtSearch.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Selection is decided by comparing ids, so an id that belongs to neither button deselects
	 * both.
	 */
	private void setToolbar(int id) {
		btnPopularity.setSelected(id == btnPopularity.getId());
		btnLately.setSelected(id == btnLately.getId());
	}

	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The threshold is the same two characters that submission requires: "a" hides the
			// cancel control and "ab" shows it.
			if (s.length() >= 2) {
				relativeSearchCancel.setVisibility(View.VISIBLE);
			} else {
				relativeSearchCancel.setVisibility(View.GONE);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
		if (v.getId() == R.id.edtSearch && actionId == EditorInfo.IME_ACTION_SEARCH) {
			insertOrUpdateSearchStoreToDBAndGotoActivity(edtSearch.getText().toString());
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs after the search starts.
		return false;
	}
}
