/*
 * Shows featured shops in a ViewPager, three per page, each slot an image with the shop name under
 * it. getCount rounds the shop count up to whole pages. instantiateItem inflates a new page, fills
 * slots 3p to 3p+2 from the shared list and hides slots past its end. The returned page view is
 * its own key for destroyItem and isViewFromObject. Tapping a shop image opens the store detail
 * screen for that shop.
 */
package net.fennovik.youke.ui.featured.adapters;

import android.content.Context;
import android.content.Intent;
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
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

public class FeaturedDetailShopViewPagerAdapter extends PagerAdapter {
	private ImageLoaderMgr imageLoaderMgr;

	private LayoutInflater mInflater;
	ArrayList<GetFeaturedDetailRes.FeaturedShop> listData = new ArrayList<>();

	public FeaturedDetailShopViewPagerAdapter(Context c, ArrayList<GetFeaturedDetailRes.FeaturedShop> listData) {
		this.listData = listData;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(c);
	}

	@Override
	public int getCount() {

		// For example, 4 shops give 4/3 = 1 with remainder 1, so 2 pages; page 1 then shows only
		// index 3 in slot 1.
		int pageCount = listData.size() / 3;
		if (listData.size() % 3 != 0) {
			pageCount += 1;
		}
		return pageCount;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		// The tag holds whichever position was built last, which can be an offscreen neighbour
		// rather than the shown page.
		pager.setTag(position);

		// The page is inflated without a parent and is attached to the pager by hand before it is
		// returned.
		View v = mInflater.inflate(R.layout.featured_detail_shop_item,
				null);

		ImageView ivShop1 = (ImageView) v
				.findViewById(R.id.ivShop1);
		TextView tvShop1 = (TextView) v
				.findViewById(R.id.tvShop1);
		// Each slot checks its own index against the list size; for example, with 4 shops, page
		// 1's slots 2 and 3 (indexes 4 and 5) are hidden.
		if (position * 3 < listData.size()) {
			ivShop1.setVisibility(View.VISIBLE);
			tvShop1.setVisibility(View.VISIBLE);
			GetFeaturedDetailRes.FeaturedShop data = listData.get(position * 3);

			// The account icon is the fallback image for a shop picture.
			imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), ivShop1, R.drawable.icon_account);
			tvShop1.setText(data.getEntpNm());

			ivShop1.setOnClickListener(new OnClickFeaturedShop(data));
			ivShop1.setOnClickListener(new OnClickFeaturedShop(data));
		} else {
			ivShop1.setVisibility(View.GONE);
			tvShop1.setVisibility(View.GONE);
		}

		ImageView ivShop2 = (ImageView) v
				.findViewById(R.id.ivShop2);
		TextView tvShop2 = (TextView) v
				.findViewById(R.id.tvShop2);
		if (position * 3 + 1 < listData.size()) {
			ivShop2.setVisibility(View.VISIBLE);
			tvShop2.setVisibility(View.VISIBLE);
			GetFeaturedDetailRes.FeaturedShop data = listData.get(position * 3 + 1);

			imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), ivShop2, R.drawable.icon_account);
			tvShop2.setText(data.getEntpNm());

			ivShop2.setOnClickListener(new OnClickFeaturedShop(data));
			ivShop2.setOnClickListener(new OnClickFeaturedShop(data));
		} else {
			ivShop2.setVisibility(View.GONE);
			tvShop2.setVisibility(View.GONE);
		}

		ImageView ivShop3 = (ImageView) v
				.findViewById(R.id.ivShop3);
		TextView tvShop3 = (TextView) v
				.findViewById(R.id.tvShop3);
		if (position * 3 + 2 < listData.size()) {
			ivShop3.setVisibility(View.VISIBLE);
			tvShop3.setVisibility(View.VISIBLE);
			GetFeaturedDetailRes.FeaturedShop data = listData.get(position * 3 + 2);

			imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), ivShop3, R.drawable.icon_account);
			tvShop3.setText(data.getEntpNm());

			ivShop3.setOnClickListener(new OnClickFeaturedShop(data));
			ivShop3.setOnClickListener(new OnClickFeaturedShop(data));
		} else {
			ivShop3.setVisibility(View.GONE);
			tvShop3.setVisibility(View.GONE);
		}

		((ViewPager) pager).addView(v, 0);

		return v;
	}

	/**
	 * Removes the same view that instantiateItem added and returned.
	 */
	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		// The key object is the page view itself, so identity comparison is enough.
		return pager == obj;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so after a restore the pages come back only by being rebuilt from
		// listData.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	/**
	 * Holds only the tapped shop, not the adapter.
	 */
	private static class OnClickFeaturedShop implements View.OnClickListener{
		GetFeaturedDetailRes.FeaturedShop data;

		public OnClickFeaturedShop(GetFeaturedDetailRes.FeaturedShop data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Only the enterprise sequence is copied into a new Store, so the detail screen
			// receives a Store carrying just that key.
			GetStoreListRes.Store store = new GetStoreListRes.Store();
			store.setEntpSeq(data.getEntpSeq());

			// The tapped view's context must be a YoukeBaseActivity, otherwise this cast throws
			// ClassCastException.
			YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();

			Intent intent = new Intent();
			intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);

			base.gotoActivity(StoreDetailActivity.class, intent);
		}
	}
}
