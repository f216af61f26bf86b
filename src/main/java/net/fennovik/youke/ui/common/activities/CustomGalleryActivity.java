package net.fennovik.youke.ui.common.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.adapters.GalleryAdapter;
import net.fennovik.youke.ui.common.datas.Action;
import net.fennovik.youke.ui.common.datas.CustomGallery;

/**
 * The app's image picker, started by action. Action.ACTION_PICK: a tap on an image returns its
 * file path as "single_path". Action.ACTION_MULTIPLE_PICK: taps toggle images and Done returns
 * the chosen paths as the String[] "all_path". The images are the device's (MediaStore), newest
 * first. Back cancels.
 */
public class CustomGalleryActivity extends YoukeBaseActivity {

	private GalleryAdapter adapter;
	private boolean multiplePick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_gallery_activity);

		multiplePick = Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());

		adapter = new GalleryAdapter(this, GalleryAdapter.GalleryType.Grid);
		adapter.setMultiplePick(multiplePick);
		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setEmptyView(findViewById(R.id.tvEmpty));
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (multiplePick) {
					adapter.changeSelection(position);
				} else {
					Intent data = new Intent().putExtra("single_path", adapter.getItem(position).sdcardPath);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		View btnGalleryOk = findViewById(R.id.btnGalleryOk);
		btnGalleryOk.setVisibility(multiplePick ? View.VISIBLE : View.GONE);
		btnGalleryOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<CustomGallery> selected = adapter.getSelected();
				String[] allPath = new String[selected.size()];
				for (int i = 0; i < allPath.length; i++) {
					allPath[i] = selected.get(i).sdcardPath;
				}
				setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
				finish();
			}
		});

		adapter.addAll(getGalleryPhotos());
	}

	/** Every image file on the device, newest first. */
	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> list = new ArrayList<CustomGallery>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media._ID + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				list.add(item);
			}
		} catch (SecurityException e) {
			// No permission to read the images: the picker stays empty.
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
}
