/*
 * Builds the app info screen from two fragments: an AppInfoFragment in the appInfoContent
 * container and an AppInfoListFragment in the listContent container. Both are placed by a single
 * transaction when the activity is created.
 */
package net.fennovik.youke.ui.more.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.more.views.AppInfoFragment;
import net.fennovik.youke.ui.more.views.AppInfoListFragment;

public class AppInfoActivity extends YoukeBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appinfo_activity);
		init();
		viewContent();
	}

	private void init(){


	}


	/**
	 * 첫 화면 구성
	 */
	public void viewContent(){

		// The content view must already be set, so both container ids exist when the transaction
		// runs. Both replacements commit together, so the two panes appear at the same time.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new AppInfoFragment();
		fragmentTransaction.replace(R.id.appInfoContent, fragment);
		fragment = new AppInfoListFragment();
		fragmentTransaction.replace(R.id.listContent, fragment);
		fragmentTransaction.commit();
	}

}
