/*
 * Shows a single AppInfoTabDetailFragment, created with the value 3, in the content container of
 * its layout. The fragment is placed when the activity is created.
 */
package net.fennovik.youke.ui.more.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.more.views.AppInfoTabDetailFragment;

public class AppInfoDetailActivity extends YoukeBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appinfo_detail_activity);
		init();
		viewContent();
	}

	private void init(){


	}


	/**
	 * 첫 화면 구성
	 */
	public void viewContent(){

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// 3 is the same value as FRAGMENT_PAGE4 in AppInfoTabDetailActivity, a page that its
		// three-page pager never creates.
		Fragment fragment = new AppInfoTabDetailFragment(3);
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}

}
