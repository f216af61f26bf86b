/*
 * Shows the stores found for a keyword and lets the user refine the search without leaving the
 * screen. onCreate reads the StoreReq that the search screen put in the intent before calling
 * init, because init copies that request's keyword into the field and viewContent hands the same
 * object to a StoreListFragment. Submitting again, by button or keyboard search action, checks the
 * field, saves the keyword when auto-save is on, updates that shared StoreReq and asks the kept
 * fragment to reload. setTvCnt is public, so the count and keyword labels can be set from outside
 * the activity.
 */
package net.fennovik.youke.ui.search.activities;

import android.content.DialogInterface;
import android.os.Bundle;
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

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.SearchStoreKeywordDVO;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListReq.StoreReq;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.search.scenarios.SearchStoreMgr;
import net.fennovik.youke.ui.store.views.StoreListFragment;

public class SearchStoreResultActivity extends YoukeBaseActivity implements OnClickListener,
		OnEditorActionListener {
	private static String TAG = SearchStoreResultActivity.class.getSimpleName();

	private EditText edtSearch;
	private RelativeLayout relativeSearchCancel;
	private TextView tvKeywordCnt, tvKeyword;
	private InputMethodManager mgr;
	private GetStoreListReq.StoreReq storeReq;
	private StoreListFragment storeListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_store_result_activity);


		// The intent must carry this request; without extras this line throws a
		// NullPointerException, and without the item init fails when it reads the keyword.
		storeReq = (StoreReq) getIntent().getExtras().getParcelable(GetStoreListReq.INTENT_STORE_REQ_ITEM);

		init();
		viewContent();
	}

	private void init() {
		mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		edtSearch = (EditText) findViewById(R.id.edtSearch);
        // Keyboard stays hidden until the field is tapped
        edtSearch.setInputType(InputType.TYPE_NULL);
        edtSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                mgr.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
		edtSearch.setOnEditorActionListener(this);

		edtSearch.addTextChangedListener(mTextEditorWatcher);

		relativeSearchCancel = (RelativeLayout) findViewById(R.id.relativeSearchCancel);
		relativeSearchCancel.setOnClickListener(this);

		tvKeyword = (TextView) findViewById(R.id.tvKeyword);
		// setText fires the text watcher, which uses relativeSearchCancel, so the lookup above has
		// to come first; an initial keyword of two or more characters shows the cancel control
		// straight away.
		edtSearch.setText(storeReq.getKeyword());

		tvKeywordCnt = (TextView) findViewById(R.id.tvKeywordCnt);

		((Button)findViewById(R.id.showBtnSearch)).setOnClickListener(this);
	}

	public void viewContent() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment is kept in a field so that later searches can reload it through
        // setDataChange instead of replacing it.
        storeListFragment = new StoreListFragment(storeReq, GetStoreListReq.URLType.Search);
		fragmentTransaction.replace(R.id.content, storeListFragment);
		fragmentTransaction.commit();
	}

	/**
	 * The count comes in already as a string, and the keyword label uses the field's current text
	 * rather than the keyword stored in storeReq.
	 */
	public void setTvCnt(String string) {
		tvKeywordCnt.setText(getString(R.string.search_store_result_keyword_cnt, string));
		tvKeyword.setText(getString(R.string.search_store_result_keyword, edtSearch.getText().toString()));
	}

	/**
	 * This uses the same two-character minimum as the entry screen; shorter text only shows the
	 * error popup, and the list and keyboard stay as they are.
	 */
	private void insertOrUpdateSearchStoreToDBAndSearchRef() {
		String tempKeyword = edtSearch.getText().toString();
		if (tempKeyword.length() < 2) {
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
			item.setKeyword(tempKeyword);

			if (searchStoreMgr.getKeywordAutoSave()) {
				searchStoreMgr.insertOrUpdateSearchStoreToDB(item);
			}

            // The same request object is updated in place, so only the keyword changes and the
            // area from the original intent is kept. Paging restarts at the first row.
            storeReq.setKeyword(tempKeyword);
            storeReq.setRownum("0");
            storeListFragment.setDataChange(storeReq);
            // The keyboard is hidden only after a successful resubmission; a rejected keyword
            // leaves it open for correction.
            mgr.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeSearchCancel:
			// The keyboard is requested before the text is cleared, and clearing makes the watcher
			// hide this control.
			mgr.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
			edtSearch.setText("");
			edtSearch.requestFocus();
			break;
		case R.id.showBtnSearch:
			insertOrUpdateSearchStoreToDBAndSearchRef();
			break;
		default:
			break;
		}
	}

	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The control becomes visible at two characters, the shortest keyword that submission
			// accepts.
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
			insertOrUpdateSearchStoreToDBAndSearchRef();
		}
		// Returning false leaves the search action unconsumed, so the editor's default handling
		// still runs.
		return false;
	}
}
