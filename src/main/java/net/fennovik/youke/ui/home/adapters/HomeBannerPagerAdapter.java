/*
 * Supplies banner pages to a ViewPager from a list of banners, and reports a count far larger than
 * the list so that paging wraps around. Each page position is reduced modulo the list size to pick
 * its banner. That banner's image is loaded into the page, and its click opens the featured detail
 * screen through the nested listener.
 */
package net.fennovik.youke.ui.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.protocols.GetHomeBannerRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;

public class HomeBannerPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;

	/**
	 * The constructor replaces this with the caller's list reference, so later changes to that
	 * list show through here.
	 */
	ArrayList<GetHomeBannerRes.Banner> listData = new ArrayList<GetHomeBannerRes.Banner>();

	public HomeBannerPagerAdapter(Context context, ArrayList<GetHomeBannerRes.Banner> listData) {
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
	}

	// Inflated count so the banners can be paged around in a loop
	@Override
	public int getCount() {
		// For 3 banners this reports 30000 pages; an empty list reports 0, so the pager requests
		// no page.
		return (listData.size() * 10000);
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		View v = null;
		v = mInflater.inflate(R.layout.home_banner_item, null);

		// Position 7 with 3 banners picks banner 7 % 3 = 1, the second one, for both the image and
		// the click target.
		ImageView image = (ImageView) v.findViewById(R.id.image);
		ImageLoaderMgr imageLoaderMgr = new ImageLoaderMgr(v.getContext());
		imageLoaderMgr.DisplayImageToPicasso(listData.get(position % listData.size()).getBannerImage(), image, R.drawable.icon_placeholder);
		image.setOnClickListener(new OnClickDetail(listData.get(position % listData.size())));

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
		// No state is saved, so after recreation the pager starts again from the adapter's
		// defaults.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	private static class OnClickDetail implements View.OnClickListener {

		GetHomeBannerRes.Banner data;

		public OnClickDetail(GetHomeBannerRes.Banner data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Only the featured index and title are copied from the banner; the detail screen
			// receives this partial item under the featured intent key.
			GetFeaturedListRes.Featured featured = new GetFeaturedListRes.Featured();
			featured.setFeaturedIdx(data.getFeaturedIdx());
			featured.setTitle(data.getTitle());

			// The clicked view's context must be a YoukeBaseActivity, otherwise this cast throws.
			YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();
			Intent intent = new Intent();
			intent.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, featured);
			base.gotoActivity(FeaturedDetailActivity.class, intent);
		}
	}
}
