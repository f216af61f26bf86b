/*
 * Keeps its own list of CustomGallery items, filled by addAll and trimmed by removeItem or
 * dataClear, and calls notifyDataSetChanged after each change so the grid redraws. Selection lives
 * on the items (isSeleted), not in the adapter, so changeSelection and getSelected work on the
 * objects the caller passed in. Cells are built from the recycled view and reset fully on each
 * getView call.
 */
package net.fennovik.youke.ui.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.datas.CustomGallery;

/**
 * Grid cells of CustomGallery images (thumbnail URL when there is one, else the image URL or
 * local path). In multiple-pick mode a cell shows a check mark while its item isSeleted.
 * GalleryType.ReviewMain marks each cell as removable (a tap removes it in the review editor).
 */
public class GalleryAdapter extends BaseAdapter {

	public enum GalleryType {
		ReviewMain,
		Grid
	}

	private final LayoutInflater inflater;
	private final ImageLoaderMgr imageLoaderMgr;
	private final GalleryType galleryType;
	private final ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	/**
	 * Only affects whether the check mark is drawn; changeSelection flips flags whatever this is.
	 */
	private boolean isActionMultiplePick;

	public GalleryAdapter(Context context, GalleryType galleryType) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoaderMgr = ImageLoaderMgr.getInstance(context);
		this.galleryType = galleryType;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	public void addAll(ArrayList<CustomGallery> files) {
		// A null list adds nothing but still triggers a redraw.
		if (files != null)
			data.addAll(files);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// Out-of-range positions are ignored silently, so a stale tap does not throw.
		if (position >= 0 && position < data.size()) {
			data.remove(position);
			notifyDataSetChanged();
		}
	}

	public void dataClear() {
		data.clear();
		notifyDataSetChanged();
	}

	/** Flips the selection of the item at position (multiple-pick mode). */
	public void changeSelection(int position) {
		// No range check here: an invalid position throws IndexOutOfBoundsException from
		// ArrayList.get.
		CustomGallery item = data.get(position);
		item.isSeleted = !item.isSeleted;
		notifyDataSetChanged();
	}

	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
		// Result follows list order, not tap order: tapping item 3 and then item 1 returns [item
		// 1, item 3].
		for (CustomGallery item : data) {
			if (item.isSeleted)
				selected.add(item);
		}
		return selected;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after removeItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when given one; every view state below is set again, so nothing
		// leaks from the cell's previous item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);
		}
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
		ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
		ImageView ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);

		CustomGallery item = data.get(position);
		String url = item.getThumbnailUrl() != null ? item.getThumbnailUrl() : item.getResUrl();
		imageLoaderMgr.DisplayThumnailImageToPicasso(url, ivImage, R.drawable.icon_placeholder);

		// With multiple pick off the check mark stays hidden even for a flagged item.
		ivCheck.setVisibility(isActionMultiplePick && item.isSeleted ? View.VISIBLE : View.GONE);
		ivDelete.setVisibility(galleryType == GalleryType.ReviewMain ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
