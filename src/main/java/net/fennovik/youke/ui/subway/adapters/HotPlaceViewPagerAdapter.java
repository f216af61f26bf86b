/*
 * Pages a list of stores three to a page inside a ViewPager: page n holds entries 3n, 3n+1 and
 * 3n+2, each slot showing the store's image through ImageLoaderMgr and its name, and slots past
 * the end of the list are hidden. getCount rounds up so a partly filled last page still appears.
 * Tapping an image hands that store to StoreDetailActivity through the hosting YoukeBaseActivity.
 * The adapter keeps the caller's list itself rather than a copy, so pages built later reflect
 * changes the caller makes to it.
 */
package net.fennovik.youke.ui.subway.adapters;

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
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes.Store;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

public class HotPlaceViewPagerAdapter extends PagerAdapter{
    
    private LayoutInflater mInflater;
    private ImageLoaderMgr imageLoaderMgr;
    /**
     * The empty list assigned here is replaced by the constructor's argument.
     */
    ArrayList<Store> listData = new ArrayList<Store>();
    public HotPlaceViewPagerAdapter(Context c, ArrayList<Store> listData) {
        this.listData = listData;
        mInflater  = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderMgr = new ImageLoaderMgr(c);
    }
    
    // Three stores are shown per page.
    @Override
    public int getCount() {
        // Integer division plus one for any remainder: 7 stores give 7/3 = 2, remainder 1, so 3
        // pages; 6 stores give exactly 2; an empty list gives 0 pages.
        int count = listData.size()/3;
        if (listData.size() % 3 != 0) {
            ++count;    
        }
        return count;
    }
    
    @Override
    public void startUpdate(View container) {
        
    }
    
    @Override
    public Object instantiateItem(View pager, int position) {                   
        pager.setTag(position);
        // Inflated without a parent; it is attached to the pager by the addView call below.
        View v = mInflater.inflate(R.layout.subway_hotplase_store_item, null);
        ImageView ivPlace1 = (ImageView)v.findViewById(R.id.ivPlace1);
        TextView tvPlace1 = (TextView)v.findViewById(R.id.tvPlace1);
        // Slot one uses index position*3. With 7 stores on page 2, index 6 exists and is shown,
        // while indexes 7 and 8 fail the checks below and their slots are hidden.
        if (position * 3 < listData.size()) {
            ivPlace1.setVisibility(View.VISIBLE);
            tvPlace1.setVisibility(View.VISIBLE);
            Store data = listData.get(position*3);
            imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), ivPlace1, R.drawable.icon_account);
            tvPlace1.setText(data.getEntpNm());
            ivPlace1.setOnClickListener(new OnClickStore(data));
            ivPlace1.setOnClickListener(new OnClickStore(data));
        } else {
            // GONE rather than INVISIBLE, so an empty slot takes no space on the last page.
            ivPlace1.setVisibility(View.GONE);
            tvPlace1.setVisibility(View.GONE);
        }
        
        ImageView ivPlace2 = (ImageView)v.findViewById(R.id.ivPlace2);
        TextView tvPlace2 = (TextView)v.findViewById(R.id.tvPlace2);
        if (position * 3 + 1 < listData.size()) {
            ivPlace2.setVisibility(View.VISIBLE);
            tvPlace2.setVisibility(View.VISIBLE);
            Store data = listData.get(position*3 + 1);
            imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), ivPlace2, R.drawable.icon_account);
            tvPlace2.setText(data.getEntpNm());
            ivPlace2.setOnClickListener(new OnClickStore(data));
            ivPlace2.setOnClickListener(new OnClickStore(data));
        } else {
            ivPlace2.setVisibility(View.GONE);
            tvPlace2.setVisibility(View.GONE);
        }
        
        ImageView ivPlace3 = (ImageView)v.findViewById(R.id.ivPlace3);
        TextView tvPlace3 = (TextView)v.findViewById(R.id.tvPlace3);
        if (position * 3 + 2 < listData.size()) {
            ivPlace3.setVisibility(View.VISIBLE);
            tvPlace3.setVisibility(View.VISIBLE);
            Store data = listData.get(position*3 +2);
            imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), ivPlace3, R.drawable.icon_account);
            tvPlace3.setText(data.getEntpNm());
            ivPlace3.setOnClickListener(new OnClickStore(data));
            ivPlace3.setOnClickListener(new OnClickStore(data));
        } else {
            ivPlace3.setVisibility(View.GONE);
            tvPlace3.setVisibility(View.GONE);
        }
        
        ((ViewPager) pager).addView(v, 0);
        // The page view itself is returned as the page's key object, which is what
        // isViewFromObject compares against.
        return v;
    }
    
    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }
    
    @Override
    public void finishUpdate(View container) {
        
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
        // Returning null saves nothing, matching restoreState, which reads nothing back.
        return null;
    }

    /**
     * Static, so a listener holds only its own Store and no reference to the adapter. onClick
     * casts the clicked view's context to YoukeBaseActivity, so the pager must sit in such an
     * activity or the cast throws ClassCastException.
     */
    private static class OnClickStore implements View.OnClickListener {
        
        Store data = null;
        public OnClickStore(Store data) {
            this.data = data;
        }
        @Override
        public void onClick(View v) {
            YoukeBaseActivity base = (YoukeBaseActivity)v.getContext();
            Intent intent = new Intent();
            intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, data);
            base.gotoActivity(StoreDetailActivity.class, intent);
        }
        
    }
}
