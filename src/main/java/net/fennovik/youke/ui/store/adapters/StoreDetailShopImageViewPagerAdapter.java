package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;

/**
 * Pager of a store's photos, one per page, repeated so the photos can be paged around in a loop.
 * Virtual page p shows photo p % listData.size(), which is also how the fragment's dots read it.
 */
public class StoreDetailShopImageViewPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private ImageLoaderMgr imageLoaderMgr;
	private ArrayList<GetStoreDetailRes.EntpPhotoList> listData;

	public StoreDetailShopImageViewPagerAdapter(Context context, ArrayList<GetStoreDetailRes.EntpPhotoList> listData) {
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
		imageLoaderMgr = new ImageLoaderMgr(context);
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, so instantiateItem never takes a modulo by zero.
		return listData.size() * 10000;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		View v = mInflater.inflate(R.layout.store_detail_shop_image_item, null);

		ImageView image = (ImageView) v.findViewById(R.id.image);
		imageLoaderMgr.DisplayImageToPicasso(listData.get(position % listData.size()).getPhotoUrl(), image, R.drawable.icon_placeholder);

		((ViewPager) pager).addView(v, 0);
		return v;
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		return pager == obj;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
