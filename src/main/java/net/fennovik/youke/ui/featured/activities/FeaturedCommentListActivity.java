/*
 * Hosts a FeaturedCommentsListFragment for the featured item whose id arrives in the intent. It
 * starts WorkGetFeaturedCommentList for that same id whenever the fragment calls back through
 * onArticleSelected.
 */
package net.fennovik.youke.ui.featured.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedCommentList;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.featured.views.FeaturedCommentsListFragment;

/**
 * All comments of one featured item, named by the "featuredIdx" extra. After a comment is added or
 * deleted the fragment calls onArticleSelected, which reloads the first page.
 */
public class FeaturedCommentListActivity extends YoukeBaseActivity implements FeaturedCommentsListFragment.OnHeadlineSelectedListener {

	private String featuredIdx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featured_comment_list_activity);
		// Read before viewContent, because the fragment is built with this id; a missing extra
		// gives null here.
		featuredIdx = getIntent().getStringExtra("featuredIdx");
		viewContent();
	}

	public void viewContent() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new FeaturedCommentsListFragment(featuredIdx);
		// replace swaps out whatever is in R.id.content, so running viewContent again still leaves
		// one fragment, not two.
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onArticleSelected() {
		new WorkGetFeaturedCommentList(featuredIdx).start();
	}
}
