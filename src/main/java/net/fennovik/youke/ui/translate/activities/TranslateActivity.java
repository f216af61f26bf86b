/*
 * Shows one translate list: reads an index and a title from the launching intent, puts the title
 * on the top toolbar and fills the content area with a TranslateListFragment built from that
 * index. onCreate must set the layout before init and viewContent run, because both look up views
 * in it.
 */
package net.fennovik.youke.ui.translate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.translate.views.TranslateListFragment;

public class TranslateActivity extends YoukeBaseActivity {

	public static String INTENT_TRANSLATE_IDX = "translateIdx";
	public static String INTENT_TRANSLATE_TITLE = "translateTitle";

	private int translateIdx;
	private String translateTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate_activity);
		init();
		viewContent();
	}

	private void init() {
		Intent i = getIntent();
		// Falls back to -1 when the caller sent no index, and that -1 is still handed to the
		// fragment.
		this.translateIdx = i.getIntExtra(INTENT_TRANSLATE_IDX, -1);
		this.translateTitle = i.getStringExtra(INTENT_TRANSLATE_TITLE);
		TopToolBarView topToolBarView = (TopToolBarView) findViewById(R.id.topToolBar);
		topToolBarView.setTitle(this.translateTitle);
	}

	private void viewContent() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		Fragment fragment = new TranslateListFragment(translateIdx);
		// replace rather than add, so any fragment already in the content container is swapped
		// out, not stacked.
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}

}
