/*
 * Shows the list of followed users in the content container and lets the toolbar edit button
 * switch that list in and out of edit mode. onCreate sets the layout, registers the toolbar click
 * listener, then creates the fragment and commits it. The listener uses the fragment stored in the
 * field, so it relies on viewContent having run.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.my.views.MyFollowingFragment;

public class MyMyFollowingActivity extends YoukeBaseActivity {
	
    private MyFollowingFragment myIveLikedUserFollowingFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_my_following_activity);
    	
		init();
    	viewContent();
	}
	
	private void init(){
		 
    	final TopToolBarView topToolBarView = (TopToolBarView) findViewById(R.id.topToolBar);
    	topToolBarView.setOnClickEdit(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty list resets the label to edit and leaves the mode untouched, so there
				// is no edit mode with nothing to edit.
				if(myIveLikedUserFollowingFragment.getListDataSize() == 0){
					topToolBarView.setShowBtnEdit(getString(R.string.edit));
				}else{
					// The label is picked from the mode before the toggle. Entering edit mode
					// shows confirm, and leaving it shows edit again.
					if(myIveLikedUserFollowingFragment.getEditMode()){
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					}else{
						topToolBarView.setShowBtnEdit(getString(R.string.confirm));
					}
					myIveLikedUserFollowingFragment.setEditMode();
				}
					
			}
		});
	}
	
    public void viewContent() {
    	
    	FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The fragment kept in this field is the one the edit listener reads. replace clears
		// whatever the container held before.
		myIveLikedUserFollowingFragment = new MyFollowingFragment();
        transaction.replace(R.id.content, myIveLikedUserFollowingFragment);  
        transaction.commit();
    }

	@Override
	public void onStart() {
		super.onStart();
	}	
	

	@Override
	public void onStop() {
		super.onStop();
	}

	
}
