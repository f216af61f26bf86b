/*
 * Hosts the save-as list fragment and lets the top toolbar's edit button switch that fragment in
 * and out of edit mode. onCreate sets the layout, wires the toolbar listener in init, then creates
 * and attaches the fragment in viewContent. The listener reads mySaveAsFragment only when clicked,
 * after onCreate has finished.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.my.views.MySaveAsFragment;

public class MySaveAsActivity extends YoukeBaseActivity {
	
	/**
	 * Assigned in viewContent, which runs after init, so the click listener sees the fragment
	 * created there.
	 */
	private MySaveAsFragment mySaveAsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_save_as_activity);

		init();
		
		viewContent();
	}

	private void init() {
		
		final TopToolBarView topToolBarView = (TopToolBarView) findViewById(R.id.topToolBar);

		topToolBarView.setOnClickEdit(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With an empty list the label is reset to edit and the editing state is not
				// toggled, so edit mode cannot start.
				if (MySaveAsActivity.this.mySaveAsFragment.getListDataSize() == 0) {
					topToolBarView.setShowBtnEdit(getString(R.string.edit));
					return;
				}
				
				// The label comes from the state before the toggle below: if editing now, the
				// toggle ends it, so edit is shown; otherwise cancel is shown.
				if (MySaveAsActivity.this.mySaveAsFragment.getEditing()) {
					topToolBarView.setShowBtnEdit(getString(R.string.edit));
				} else {
					topToolBarView.setShowBtnEdit(getString(R.string.cancel));
				}
				
				MySaveAsActivity.this.mySaveAsFragment.setEditing();
			}
		});
	}
	
	public void viewContent() {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		this.mySaveAsFragment = new MySaveAsFragment();
		ft.replace(R.id.content, this.mySaveAsFragment);
		ft.commit();
	}
}
