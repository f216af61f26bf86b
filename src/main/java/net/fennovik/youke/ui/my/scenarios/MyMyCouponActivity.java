/*
 * Opens a screen on the save-as layout. onCreate sets the content view before init looks up the
 * list view, then calls viewContent, whose body is empty.
 */
package net.fennovik.youke.ui.my.scenarios;

import android.os.Bundle;
import android.widget.ListView;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;

public class MyMyCouponActivity extends YoukeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_save_as_activity);
		
		init();
		viewContent();
	}
	
	private void init() {
		ListView view = (ListView) findViewById(R.id.listView);
	}
	
	public void viewContent() {
		
	}
	
}
