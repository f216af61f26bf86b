/*
 * Shows the notice list by placing a NoticeListFragment in the content container when the activity
 * is created.
 */
package net.fennovik.youke.ui.more.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.more.views.NoticeListFragment;

public class NoticeActivity extends YoukeBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity);
		init();
		viewContent();
	}

	private void init(){


	}


	/**
	 * 첫 화면 구성
	 */
	public void viewContent(){

		// Runs from onCreate after setContentView, so the content container exists when the
		// replacement commits.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new NoticeListFragment();
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}

}
