/*
 * Shows featured enterprises in a ViewPager, three per page, each slot an image with a title under
 * it. getCount rounds the item count up to whole pages. instantiateItem inflates a fresh page,
 * fills slots 3p, 3p+1 and 3p+2 from the shared list, and hides the slots that fall past the end
 * of the list. The page view it returns is its own key, which destroyItem removes and
 * isViewFromObject matches. Tapping an image starts a view intent for that enterprise's link.
 */
package net.fennovik.youke.ui.featured.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;

public class FeaturedDetailEnterpriseViewPagerAdapter extends PagerAdapter {
	private ImageLoaderMgr imageLoaderMgr;

	private LayoutInflater mInflater;
	ArrayList<GetFeaturedDetailRes.FeaturedEnterprise> listData = new ArrayList<>();

	public FeaturedDetailEnterpriseViewPagerAdapter(Context c, ArrayList<GetFeaturedDetailRes.FeaturedEnterprise> listData) {
		this.listData = listData;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(c);
	}

	@Override
	public int getCount() {

		// This is ceiling division. For example, 7 items give 7/3 = 2 with remainder 1, so 3
		// pages; 6 items give exactly 2; an empty list gives 0 pages.
		int pageCount = listData.size() / 3;
		if (listData.size() % 3 != 0) {
			pageCount += 1;
		}

		return pageCount;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		// The pager's tag ends up holding the position of the page built most recently, which can
		// be a neighbour rather than the visible page, because the pager builds pages ahead.
		pager.setTag(position);

		// The page is inflated with no parent, so it must be added to the pager by hand before it
		// is returned.
		View v = mInflater.inflate(R.layout.featured_detail_enterprise_item,
				null);

		ImageView ivEnterprise1 = (ImageView) v
				.findViewById(R.id.ivEnterprise1);
		TextView tvEnterprise1 = (TextView) v
				.findViewById(R.id.tvEnterprise1);
		// For example, with 7 items on page 2, slot 1 shows index 6, while slots 2 and 3 (indexes
		// 7 and 8) fail their checks and are hidden.
		if (position * 3 < listData.size()) {
			ivEnterprise1.setVisibility(View.VISIBLE);
			tvEnterprise1.setVisibility(View.VISIBLE);
			GetFeaturedDetailRes.FeaturedEnterprise data = listData
					.get(position * 3);
			// The no-image drawable is passed as the fallback for this slot's picture.
			imageLoaderMgr.DisplayImageToPicasso(data.getEnterpriseImage(),
					ivEnterprise1, R.drawable.btn_not_img_cast_detail_normal);
			tvEnterprise1.setText(data.getEnterpriseTitle());
			ivEnterprise1.setOnClickListener(new OnClickFeaturedEnterprise(data));
			ivEnterprise1.setOnClickListener(new OnClickFeaturedEnterprise(data));
		} else {
			ivEnterprise1.setVisibility(View.GONE);
			tvEnterprise1.setVisibility(View.GONE);
		}

		ImageView ivEnterprise2 = (ImageView) v
				.findViewById(R.id.ivEnterprise2);
		TextView tvEnterprise2 = (TextView) v
				.findViewById(R.id.tvEnterprise2);
		if (position * 3 + 1 < listData.size()) {
			ivEnterprise2.setVisibility(View.VISIBLE);
			tvEnterprise2.setVisibility(View.VISIBLE);
			GetFeaturedDetailRes.FeaturedEnterprise data = listData
					.get(position * 3 + 1);
			imageLoaderMgr.DisplayImageToPicasso(data.getEnterpriseImage(),
					ivEnterprise2, R.drawable.btn_not_img_cast_detail_normal);
			tvEnterprise2.setText(data.getEnterpriseTitle());
			ivEnterprise2.setOnClickListener(new OnClickFeaturedEnterprise(data));
			ivEnterprise2.setOnClickListener(new OnClickFeaturedEnterprise(data));
		} else {
			ivEnterprise2.setVisibility(View.GONE);
			tvEnterprise2.setVisibility(View.GONE);
		}

		ImageView ivEnterprise3 = (ImageView) v
				.findViewById(R.id.ivEnterprise3);
		TextView tvEnterprise3 = (TextView) v
				.findViewById(R.id.tvEnterprise3);
		if (position * 3 + 2 < listData.size()) {
			ivEnterprise3.setVisibility(View.VISIBLE);
			tvEnterprise3.setVisibility(View.VISIBLE);
			GetFeaturedDetailRes.FeaturedEnterprise data = listData
					.get(position * 3 + 2);
			imageLoaderMgr.DisplayImageToPicasso(data.getEnterpriseImage(),
					ivEnterprise3, R.drawable.btn_not_img_cast_detail_normal);
			tvEnterprise3.setText(data.getEnterpriseTitle());
			ivEnterprise3.setOnClickListener(new OnClickFeaturedEnterprise(data));
			ivEnterprise3.setOnClickListener(new OnClickFeaturedEnterprise(data));
		} else {
			ivEnterprise3.setVisibility(View.GONE);
			tvEnterprise3.setVisibility(View.GONE);
		}

		((ViewPager) pager).addView(v, 0);

		return v;
	}

	/**
	 * Removes exactly the view that instantiateItem added and returned for this position.
	 */
	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return pager == obj;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved and restoreState does nothing, so after a restore the pages are simply
		// rebuilt from listData.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	/**
	 * Holds only the tapped enterprise, not the adapter or its context.
	 */
	private static class OnClickFeaturedEnterprise implements View.OnClickListener{
		GetFeaturedDetailRes.FeaturedEnterprise data;

		public OnClickFeaturedEnterprise(GetFeaturedDetailRes.FeaturedEnterprise data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The enterprise link is parsed into a URI and handed, through the tapped view's
			// context, to whichever app can view it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getEnterpriseLink()));
			v.getContext().startActivity(intent);
		}
	}
}
