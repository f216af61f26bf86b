/*
 * Pages a list of image URLs, one page per URL. Each page is a new centre-cropped ImageView,
 * handed with its URL and a placeholder to ImageLoaderMgr. It is added to the pager when created
 * and removed when destroyed. The page count follows the list passed to the constructor, which the
 * adapter keeps as its own field.
 */
package net.fennovik.youke.ui.coupon.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;

/**
 * Banner pager of a coupon book detail: one banner image per page, no loop, so the dots can compare
 * getCurrentItem() with the banner index.
 */
public class CouponBookDetailBannerAdapter extends PagerAdapter {

	private Context context;
	private ImageLoaderMgr imageLoaderMgr;
	private ArrayList<String> listData = new ArrayList<String>();

	public CouponBookDetailBannerAdapter(Context context, ArrayList<String> listData) {
		this.context = context;
		this.listData = listData;
		imageLoaderMgr = new ImageLoaderMgr(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewPager.LayoutParams());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoaderMgr.DisplayImageToPicasso(listData.get(position), image, R.drawable.icon_placeholder);
		((ViewPager) pager).addView(image, 0);
		return image;
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		// The first argument is the page view being tested; it matches only when it is the same
		// ImageView that instantiateItem returned.
		return pager == obj;
	}
}
