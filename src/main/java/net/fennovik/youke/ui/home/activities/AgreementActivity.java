/*
 * Shows three agreement checkboxes, each a view whose selected state flips on click, plus a
 * select-all button, a proceed button and three text links. Proceeding works only when all three
 * are selected. It then clears the SettingMgr agreement flag, which SplashActivity reads to choose
 * between the tutorial and MainActivity, opens MainActivity and finishes. Each link opens
 * AppInfoTabDetailActivity with a "Type" extra of 0, 1 or 2.
 */
package net.fennovik.youke.ui.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.more.activities.AppInfoTabDetailActivity;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

/**
 * 同意画面　クラス
 */
public class AgreementActivity extends YoukeBaseActivity {
	/**
	 * Values put in the "Type" extra by the three text links: textView1 sends 0, textView2 sends 1
	 * and textView3 sends 2.
	 */
	public static int APPINFO_LIST_TYPE1 = 0;
	public static int APPINFO_LIST_TYPE2 = 1;
	public static int APPINFO_LIST_TYPE3 = 2;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        init();
    }
	

	
	/**
	 * 初期化
	 */
	private void init() {
		final View btnCheck1 = findViewById(R.id.btnCheck1);
		btnCheck1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the selected state; the proceed button reads these view states, as no
				// separate field keeps them.
				if (btnCheck1.isSelected()) {
					btnCheck1.setSelected(false);
				} else {
					btnCheck1.setSelected(true);
				}
			}
		});
		final View btnCheck2 = findViewById(R.id.btnCheck2);
		btnCheck2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnCheck2.isSelected()) {
					btnCheck2.setSelected(false);
				} else {
					btnCheck2.setSelected(true);
				}
			}
		});
		final View btnCheck3 = findViewById(R.id.btnCheck3);
		btnCheck3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnCheck3.isSelected()) {
					btnCheck3.setSelected(false);
				} else {
					btnCheck3.setSelected(true);
				}
			}
		});
		
		// Select-all only sets the three states to true; it does not navigate.
		View view =  findViewById(R.id.button1);
		view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				btnCheck1.setSelected(true);
				btnCheck2.setSelected(true);
				btnCheck3.setSelected(true);
			}
		});
		
		view =  findViewById(R.id.button2);
		view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// If any one of the three is unselected, the click does nothing and shows no
				// message.
				if(btnCheck1.isSelected() && btnCheck2.isSelected() && btnCheck3.isSelected()){					
					// Cleared before leaving, so on later launches SplashActivity goes straight to
					// MainActivity instead of the tutorial.
					SettingMgr.getInstance(AgreementActivity.this).setShowAgreement(false);
					Intent intent = new Intent(AgreementActivity.this, MainActivity.class);
					gotoActivity(intent);
					// Finishing removes this screen, so Back from MainActivity does not return
					// here.
					finish();
				}
			}
		});
		
		view =  findViewById(R.id.textView1);
		view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Casts the view's context to reach the two-argument gotoActivity(Class, Intent).
				YoukeBaseActivity activity = (YoukeBaseActivity)v.getContext();
				Intent intent = new Intent();
				intent.putExtra("Type", APPINFO_LIST_TYPE1);
				activity.gotoActivity(AppInfoTabDetailActivity.class, intent);
			}
		});
		view =  findViewById(R.id.textView2);
		view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				YoukeBaseActivity activity = (YoukeBaseActivity)v.getContext();
				Intent intent = new Intent();
				intent.putExtra("Type", APPINFO_LIST_TYPE2);
				activity.gotoActivity(AppInfoTabDetailActivity.class, intent);
			}
		});
		view =  findViewById(R.id.textView3);
		view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				YoukeBaseActivity activity = (YoukeBaseActivity)v.getContext();
				Intent intent = new Intent();
				intent.putExtra("Type", APPINFO_LIST_TYPE3);
				activity.gotoActivity(AppInfoTabDetailActivity.class, intent);
			}
		});
	} 
}
