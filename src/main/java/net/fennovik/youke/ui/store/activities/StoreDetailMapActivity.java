/*
 * Shows a store's location in a map fragment that the user can switch with three toggle buttons.
 * onCreate reads the store detail from the intent extras, fills the two title views, wires the
 * buttons in init, then calls viewContent to put the first map in place. Each button click marks
 * only itself selected, stores its code in mapType and calls viewContent again, which swaps the
 * fragment in the contentMap container. currentMap keeps the fragment added last so onBackPressed
 * can remove it.
 */
package net.fennovik.youke.ui.store.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.views.StoreDetailDaumMapFragment;
import net.fennovik.youke.ui.store.views.StoreDetailGoogleMapFragment;

public class StoreDetailMapActivity extends YoukeBaseActivity {
	private static String TAG = StoreDetailMapActivity.class.getSimpleName();

	/**
	 * Map type codes compared in viewContent; mapType starts at MAP_DAUM so the first render
	 * matches the button that init marks selected.
	 */
	private static int MAP_DAUM = 0;
	private static int MAP_GOOGLE = 1;
	private static int MAP_NAVER = 2;
	private int mapType = MAP_DAUM;

	// Layout
	private Button daumBtn, googleBtn, naverBtn;

	// Fragments
	private Fragment currentMap;

	/**
	 * Set once in onCreate and passed to every map fragment that viewContent builds.
	 */
	private GetStoreDetailRes.EntpDetail entpDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_map_activity);

		Bundle bundle = getIntent().getExtras();
		// The title views and the map fragments all read entpDetail, so it must be read here
		// before init and viewContent run.
		entpDetail = bundle.getParcelable(GetStoreDetailRes.INTENT_STORE_DETAIL_ENTPDETIAL_ITEM);

		((TextView) this.findViewById(R.id.tvTitleCh)).setText(entpDetail.getEntpNmCh());
		((TextView) this.findViewById(R.id.tvTitleko)).setText(entpDetail.getEntpNm());

		init();
		viewContent();
	}

	private void init() {
		daumBtn = (Button) findViewById(R.id.btnDaumMapChange);
		daumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				googleBtn.setSelected(false);
				naverBtn.setSelected(false);
				daumBtn.setSelected(true);
				mapType = MAP_DAUM;
				viewContent();

			}
		});

		googleBtn = (Button) findViewById(R.id.btnGoogleMapChange);
		googleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				googleBtn.setSelected(true);
				naverBtn.setSelected(false);
				daumBtn.setSelected(false);
				mapType = MAP_GOOGLE;
				viewContent();
			}
		});

		naverBtn = (Button) findViewById(R.id.btnNaverMapChange);
		naverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				googleBtn.setSelected(false);
				naverBtn.setSelected(true);
				daumBtn.setSelected(false);
				mapType = MAP_NAVER;
				viewContent();
			}
		});

		// Puts the selected state on the Daum button to match the default mapType before any click
		// happens.
		daumBtn.setSelected(true);
	}

	public void viewContent() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Only MAP_GOOGLE gets the Google fragment; every other value, MAP_NAVER included, goes to
		// the else branch and shows the Daum fragment. Each call builds a new fragment instance
		// and does not reuse the previous one.
		if (this.mapType == MAP_GOOGLE) {
			currentMap = new StoreDetailGoogleMapFragment(this.entpDetail);
			fragmentTransaction.replace(R.id.contentMap, this.currentMap);
			fragmentTransaction.commit();
		} else {
			currentMap = new StoreDetailDaumMapFragment(this.entpDetail);
			fragmentTransaction.replace(R.id.contentMap, this.currentMap);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// currentMap is the fragment from the latest viewContent call, which covers both the first
		// render and every button switch.
		fragmentTransaction.remove(currentMap);
		fragmentTransaction.commit();
	}
}
