/*
 * Shows the tutorial fragment in R.id.content under a button that opens AgreementActivity and
 * finishes this screen. setButtonVisibility shows or hides that button from outside this class.
 */
package net.fennovik.youke.ui.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.more.views.TutorialListFragment;

/**
 * スプラッシュチュートリアル画面　クラス
 */
public class SplashTutorialActivity extends YoukeBaseActivity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.splashtutorial_activity);
        init();
        viewContent();
    }
	

	
	/**
	 * 初期化
	 */
	private void init() {
		View view =  findViewById(R.id.button);
		view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SplashTutorialActivity.this, AgreementActivity.class);
				gotoActivity(intent);
				// Finishing means Back from the agreement screen does not return to the tutorial.
				finish();
			}
		});
	} 
	/**
	 * true makes the button visible. false uses INVISIBLE, so the button keeps its layout space
	 * but cannot be seen or tapped.
	 */
	public void setButtonVisibility(boolean value){
		View view =  findViewById(R.id.button);
		if(value){
			view.setVisibility(View.VISIBLE);
		}
		else{
			view.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
     * 情報を表示する
     */
	public void viewContent() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction	= fragmentManager.beginTransaction();
		
		Fragment fragment = new TutorialListFragment();
		// Using replace leaves a single TutorialListFragment in R.id.content if this method runs
		// again.
		fragmentTransaction.replace(R.id.content, fragment);
		
		fragmentTransaction.commit();
	}
}
