/*
 * Shows a Q&A list filtered by a category and an optional search word. The category buttons and
 * the search view each change one of the two filters, then call viewContent, which puts a new
 * QnAListFragment built from both into the content container. The list fragment reports back
 * through onArticleSelected, which switches the header between the category buttons and a
 * search-result banner.
 */
package net.fennovik.youke.ui.more.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetQnAListReq;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.YoukeSearchView;
import net.fennovik.youke.ui.more.views.QnAListFragment;

public class QnAActivity extends YoukeBaseActivity implements QnAListFragment.OnHeadlineSelectedListener{

	private Button btnCouponBenefit;
	private Button btnStoreInfo;
	private Button btnServiceAndEtc;

	/**
	 * The current filters. Coupon benefit is the starting category, and an empty word means no
	 * search term.
	 */
	String category = GetQnAListReq.CAT_COUPON_BENEFIT;
	String searchWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qna_activity);
		init();
		viewContent();
	}

	private void init(){

		YoukeSearchView serchView = (YoukeSearchView)findViewById(R.id.searchView);
		serchView.setOnSearchListener(new YoukeSearchView.OnSerchListener() {

			@Override
			public void onClickEditSearch(YoukeSearchView searchview) {

			}

			@Override
			public void onClickBtnSearch(YoukeSearchView searchview) {
				// Only the search word changes, so the search runs within the category already
				// chosen.
				searchWord = searchview.getText();
				viewContent();
			}
		});

		btnCouponBenefit = (Button)findViewById(R.id.btnCouponBenefit);
		btnCouponBenefit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				category = GetQnAListReq.CAT_COUPON_BENEFIT;
				viewContent();
				// The list is reloaded before the highlight moves. Each category button keeps the
				// current search word.
				setViewSelected(v.getId());
			}
		});
		// Matches the starting category, so the coupon benefit button is highlighted before any
		// click.
		btnCouponBenefit.setSelected(true);
		btnStoreInfo = (Button)findViewById(R.id.btnStoreInfo);
		btnStoreInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				category = GetQnAListReq.CAT_STORE_INFO;
				viewContent();
				setViewSelected(v.getId());
			}
		});

		btnServiceAndEtc = (Button)findViewById(R.id.btnServiceAndEtc);
		btnServiceAndEtc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				category = GetQnAListReq.CAT_SERVICE_AND_ETC;
				viewContent();
				setViewSelected(v.getId());
			}
		});

	}


	/**
	 * 첫 화면 구성
	 */
	public void viewContent(){

		// Each call creates a new fragment from the current category and search word and replaces
		// whatever is showing.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new QnAListFragment(category, searchWord);
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Selects only the button whose id matches, so exactly one stays highlighted when a button id
	 * is passed and none for any other id.
	 */
	public void setViewSelected(int id){
		btnCouponBenefit.setSelected(id==btnCouponBenefit.getId());
		btnStoreInfo.setSelected(id==btnStoreInfo.getId());
		btnServiceAndEtc.setSelected(id==btnServiceAndEtc.getId());
	}


	@Override
	public void onArticleSelected(boolean value, int position) {
		LinearLayout layoutBtns = (LinearLayout)findViewById(R.id.layoutBtns);
		YoukeSearchView serchView = (YoukeSearchView)findViewById(R.id.searchView);
		LinearLayout linearSearchResult = (LinearLayout)findViewById(R.id.linearSearchResult);

		if(value){
			layoutBtns.setVisibility(View.GONE);
			linearSearchResult.setVisibility(View.VISIBLE);
			TextView tvKeywordCnt = (TextView)findViewById(R.id.tvKeywordCnt);
			tvKeywordCnt.setText(getString(R.string.search_store_result_keyword_cnt, position));
			TextView tvKeyword = (TextView)findViewById(R.id.tvKeyword);
			tvKeyword.setText(getString(R.string.search_store_result_keyword, serchView.getText()));
		}else{
			layoutBtns.setVisibility(View.VISIBLE);
			linearSearchResult.setVisibility(View.GONE);
		}
	}

}
