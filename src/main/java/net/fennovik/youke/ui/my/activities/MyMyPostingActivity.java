/*
 * Hosts a two-page ViewPager, reviews on page 0 and comments on page 1, and routes the toolbar
 * edit button to the current page's fragment. The page-change listener keeps currentTab and the
 * tab highlight in the custom toolbar in step with the pager. setViewPagerCurrentItem goes the
 * other way and turns a tab button id into a page. The adapter creates the fragments, and
 * instantiateItem records whichever instance the pager actually shows. This keeps the fields
 * pointing at live fragments when the FragmentManager restores them instead of calling getItem.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.my.views.MyPostingCommentFragment;
import net.fennovik.youke.ui.my.views.MyPostingReviewFragment;
import net.fennovik.youke.ui.my.views.MyPostingTopToolBarView;

public class MyMyPostingActivity extends YoukeBaseActivity {

	private ViewPager mViewPager;
	/**
	 * getCount returns this value, so it must match the positions getItem handles.
	 */
	private int NUM_PAGES = 2;

	/**
	 * These indexes are both ViewPager positions and currentTab values, so the switch statements
	 * below can share them.
	 */
	public static final int FRAGMENT_PAGE1 = 0;
	public static final int FRAGMENT_PAGE2 = 1;
	private MyPostingReviewFragment myPostingReviewFragment;
	private MyPostingCommentFragment myPostingCommentFragment;
	private MyPostingTopToolBarView myPostingTopToolBarView;
	/**
	 * Starts on the first page to match the setCurrentItem call in init, before any onPageSelected
	 * callback has arrived.
	 */
	private int currentTab = FRAGMENT_PAGE1;
	private TopToolBarView topToolBarView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_my_posting_activity);
	    	
		init();
	}
	
	private void init(){
		myPostingTopToolBarView = (MyPostingTopToolBarView) findViewById(R.id.myPostingTopToolBarView);
		
    	topToolBarView = (TopToolBarView) findViewById(R.id.topToolBar);
    	topToolBarView.setOnClickEdit(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatch follows currentTab, which onPageSelected keeps up to date, rather than
				// asking the pager directly.
				switch (currentTab) {
				case FRAGMENT_PAGE1:
					// Same rule on both pages: an empty list keeps the edit label and does not
					// toggle. Otherwise the label reflects the mode before the toggle, so entering
					// edit mode shows confirm.
					if(myPostingReviewFragment.getListDataSize() == 0){
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					}else{
						if(myPostingReviewFragment.getEditMode()){
							topToolBarView.setShowBtnEdit(getString(R.string.edit));
						}else{
							topToolBarView.setShowBtnEdit(getString(R.string.confirm));
						}
						myPostingReviewFragment.setEditMode();
					}
					break;
				case FRAGMENT_PAGE2:
					if(myPostingCommentFragment.getListDataSize() == 0){
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					}else{
						if(myPostingCommentFragment.getEditMode()){
							topToolBarView.setShowBtnEdit(getString(R.string.edit));
						}else{
							topToolBarView.setShowBtnEdit(getString(R.string.confirm));
						}
						myPostingCommentFragment.setEditMode();
					}
					break;
				}
					
			}
		});
        mViewPager = (ViewPager)findViewById(R.id.pager);
    	mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));
    	// Position 0 is selected up front, which is also the value currentTab starts with.
    	mViewPager.setCurrentItem(FRAGMENT_PAGE1);   
    	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
    	    @Override
    	    public void onPageScrolled(int arg0, float arg1, int arg2) {
    	    	
    	    }

    	    @Override
    	    public void onPageSelected(int arg0) {

	            // Any other position leaves currentTab and the tab highlight unchanged.
	            switch (arg0) {
	            case FRAGMENT_PAGE1:
	            	currentTab = FRAGMENT_PAGE1;
	            	myPostingTopToolBarView.setViewSelected(R.id.btnReview);
	            	break;
	            case FRAGMENT_PAGE2:
	            	currentTab = FRAGMENT_PAGE2;
	            	myPostingTopToolBarView.setViewSelected(R.id.btnComment);
	            	break;
	            }
    	    }
    	    

    	    @Override
    	    public void onPageScrollStateChanged(int arg0) {

    	    }
    	});    	
	}
	
    /**
     * Maps a tab button id to its page, and any other id is ignored. The resulting page change
     * reaches onPageSelected, which updates currentTab and the highlight.
     */
    public void setViewPagerCurrentItem(int id){
    	switch (id) {
		case R.id.btnReview:
			mViewPager.setCurrentItem(FRAGMENT_PAGE1);
			break;
		case R.id.btnComment:
			mViewPager.setCurrentItem(FRAGMENT_PAGE2);
			break;
		default:
			break;
		} 
    }
    
    private class pagerAdapter extends FragmentPagerAdapter {
        public pagerAdapter(FragmentManager fm) {
            super(fm);
        }
 
        @Override
        public Fragment getItem(int position) {
 
            // The fragment fields are assigned in instantiateItem, so the edit button reaches a
            // page's fragment only after the adapter has created or restored it.
            switch (position) {
            case FRAGMENT_PAGE1:
            	myPostingReviewFragment = new MyPostingReviewFragment();
            	return myPostingReviewFragment;
            case FRAGMENT_PAGE2:
            	myPostingCommentFragment = new MyPostingCommentFragment();
            	return myPostingCommentFragment;
            default:
            	// getCount limits positions to 0 and 1, so this branch is not reached by the
            	// pager.
            	return null;
            }
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter hands back a fragment already in the FragmentManager when there
            // is one and calls getItem only otherwise. That is why the fields are set here as well
            // as in getItem.
            Object fragment = super.instantiateItem(container, position);
            if (position == FRAGMENT_PAGE1) {
            	myPostingReviewFragment = (MyPostingReviewFragment) fragment;
            } else if (position == FRAGMENT_PAGE2) {
            	myPostingCommentFragment = (MyPostingCommentFragment) fragment;
            }
            return fragment;
        }
 
        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
