package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedEnterpriseDVO;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;

/**
 * Pages the enterprise list three per page. Unused slots on the last page are hidden.
 */
public class MySaveAsDetailEnterpriseViewPagerAdapter extends PagerAdapter {

	ArrayList<FeaturedEnterpriseDVO> listData = new ArrayList<FeaturedEnterpriseDVO>();

	private LayoutInflater mInflater;
	private ImageLoaderMgr imageLoaderMgr;

	public MySaveAsDetailEnterpriseViewPagerAdapter(Context c, ArrayList<FeaturedEnterpriseDVO> listData) {
		this.listData = listData;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(c);
	}

	@Override
	public int getCount() {
		// 보여지는 이미지는 3개씩이라
		int pageCount = listData.size() / 3;
		// Rounds up. For example, 7 items give 7 / 3 = 2 plus 1 for the remainder, so 3 pages. 0
		// items give 0 pages.
		if (listData.size() % 3 != 0)
			pageCount++;

		return pageCount;
	}

	/**
	 * Create the page for the given position. The adapter is responsible for
	 * adding the view to the container given here, although it only must ensure
	 * this is done by the time it returns from finishUpdate(ViewGroup).
	 *
	 * @param pager
	 *            The containing View in which the page will be shown.
	 * @param position
	 *            The page position to be instantiated.
	 * @return Returns an Object representing the new page. This does not need
	 *         to be a View, but can be some other container of the page.
	 */
	@Override
	public Object instantiateItem(View pager, int position) {

		// ViewPager also builds neighbouring pages ahead of time, so this tag holds the last page
		// built, not necessarily the visible one.
		pager.setTag(position);
		// Inflated without a parent, so the root's XML layout attributes are not applied.
		// ViewPager assigns its own params when the view is added.
		View v = mInflater.inflate(R.layout.featured_detail_enterprise_item, null);
		ImageView ivEnterprise1 = (ImageView) v.findViewById(R.id.ivEnterprise1);
		TextView tvEnterprise1 = (TextView) v.findViewById(R.id.tvEnterprise1);
		// Slot k of page p shows item p * 3 + k. For example, page 2 shows items 6, 7 and 8.
		if (position * 3 < listData.size()) {
			ivEnterprise1.setVisibility(View.VISIBLE);
			tvEnterprise1.setVisibility(View.VISIBLE);

			FeaturedEnterpriseDVO data = listData.get(position * 3);
			imageLoaderMgr.DisplayImageToPicasso(data.getEnterpriseImagePath(), ivEnterprise1, R.drawable.icon_account);
			tvEnterprise1.setText(data.getEnterpriseTitle());
		} else {
			ivEnterprise1.setVisibility(View.GONE);
			tvEnterprise1.setVisibility(View.GONE);
		}
		ImageView ivEnterprise2 = (ImageView) v.findViewById(R.id.ivEnterprise2);
		TextView tvEnterprise2 = (TextView) v.findViewById(R.id.tvEnterprise2);
		if (position * 3 + 1 < listData.size()) {
			ivEnterprise2.setVisibility(View.VISIBLE);
			tvEnterprise2.setVisibility(View.VISIBLE);

			FeaturedEnterpriseDVO data = listData.get(position * 3 + 1);
			imageLoaderMgr.DisplayImageToPicasso(data.getEnterpriseImagePath(), ivEnterprise2, R.drawable.icon_account);
			tvEnterprise2.setText(data.getEnterpriseTitle());
		} else {
			ivEnterprise2.setVisibility(View.GONE);
			tvEnterprise2.setVisibility(View.GONE);
		}
		ImageView ivEnterprise3 = (ImageView) v.findViewById(R.id.ivEnterprise3);
		TextView tvEnterprise3 = (TextView) v.findViewById(R.id.tvEnterprise3);
		if (position * 3 + 2 < listData.size()) {
			ivEnterprise3.setVisibility(View.VISIBLE);
			tvEnterprise3.setVisibility(View.VISIBLE);

			FeaturedEnterpriseDVO data = listData.get(position * 3 + 2);
			imageLoaderMgr.DisplayImageToPicasso(data.getEnterpriseImagePath(), ivEnterprise3, R.drawable.icon_account);
			tvEnterprise3.setText(data.getEnterpriseTitle());
		} else {
			ivEnterprise3.setVisibility(View.GONE);
			tvEnterprise3.setVisibility(View.GONE);
		}

		((ViewPager) pager).addView(v, 0);

		// The page view itself is the key object. That is why isViewFromObject compares by
		// identity.
		return v;
	}

	/**
	 * Remove a page for the given position. The adapter is responsible for
	 * removing the view from its container, although it only must ensure this
	 * is done by the time it returns from finishUpdate(ViewGroup).
	 *
	 * @param pager
	 *            The containing View from which the page will be removed.
	 * @param position
	 *            The page position to be removed.
	 * @param view
	 *            The same object that was returned by instantiateItem(View,
	 *            int).
	 */
	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	/**
	 * Determines whether a page View is associated with a specific key object
	 * as returned by instantiateItem(ViewGroup, int). This method is required
	 * for a PagerAdapter to function properly.
	 *
	 * @param view
	 *            Page View to check for association with object
	 * @param object
	 *            Object to check for association with view
	 * @return true if view is associated with the key object object
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Valid only because instantiateItem returns the page view as its key.
		return view == object;
	}

	/**
	 * Called when the a change in the shown pages has been completed. At this
	 * point you must ensure that all of the pages have actually been added or
	 * removed from the container as appropriate.
	 *
	 * @param container
	 *            The containing View which is displaying this adapter's page
	 *            views.
	 */
	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * Called when the a change in the shown pages is going to start being made.
	 *
	 * @param container
	 *            The containing View which is displaying this adapter's page
	 *            views.
	 */
	@Override
	public void startUpdate(View container) {

	}

	/**
	 * Nothing is saved, and pages are rebuilt from listData after a restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
