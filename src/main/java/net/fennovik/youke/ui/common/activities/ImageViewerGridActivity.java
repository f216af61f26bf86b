/*
 * Reads the photo list from the launching intent, fills a grid-style GalleryAdapter with it and
 * scrolls the grid to "selectedIndex". Each tap forwards the whole list and the tapped position
 * under the same two extra keys, so the detail screen gets what this screen got.
 */
package net.fennovik.youke.ui.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.adapters.GalleryAdapter;
import net.fennovik.youke.ui.common.datas.CustomGallery;

/**
 * All photos of a store or review as a grid of thumbnails ("imageData", ArrayList of
 * CustomGallery). A tap opens ImageViewerDetailActivity on that photo with the same list.
 */
public class ImageViewerGridActivity extends YoukeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageviewer_grid_activity);

		// A missing "imageData" extra yields null, which addAll ignores, so the grid stays empty
		// rather than crashing.
		final ArrayList<CustomGallery> listData = getIntent().getParcelableArrayListExtra("imageData");

		GalleryAdapter adapter = new GalleryAdapter(this, GalleryAdapter.GalleryType.Grid);
		adapter.addAll(listData);
		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setAdapter(adapter);
		// Without "selectedIndex" the grid starts at the first photo (0).
		gridGallery.setSelection(getIntent().getIntExtra("selectedIndex", 0));
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("imageData", listData);
				intent.putExtra("selectedIndex", position);
				gotoActivity(ImageViewerDetailActivity.class, intent);
			}
		});
	}
}
