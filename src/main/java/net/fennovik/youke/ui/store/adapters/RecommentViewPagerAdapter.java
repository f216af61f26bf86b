/*
 * Shows recommended stores in a ViewPager, three per page. getCount sizes the pager from listData,
 * and instantiateItem fills each page's three slots from consecutive list entries, hiding any slot
 * past the end of the list. Tapping a filled slot builds a minimal store item from that entry and
 * opens the store detail screen. listData is the caller's list, held by reference, and every page
 * reads it.
 */
package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

public class RecommentViewPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private ImageLoaderMgr imageLoaderMgr;
    ArrayList<GetStoreDetailRes.RecommendedEntpList> listData = new ArrayList<GetStoreDetailRes.RecommendedEntpList>();

    public RecommentViewPagerAdapter(Context context, ArrayList<GetStoreDetailRes.RecommendedEntpList> listData) {
        this.listData = listData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderMgr = new ImageLoaderMgr(context);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last group still gets a page; for example, 7 entries give 7/3 =
        // 2, and the remainder 1 adds a third page.
        int count = listData.size()/3;
        if(listData.size()%3 != 0)
            count += 1;
        return count;
    }

    @Override
    public Object instantiateItem(View pager, int position) {
        // Each call overwrites the tag, so it holds the position of the page instantiated most
        // recently, which is not necessarily the page on screen.
        pager.setTag(position);
        // With a null parent, the root's layout_* attributes are not applied; the pager lays the
        // page out once it is added below.
        View v = mInflater.inflate(R.layout.store_detail_recommend_item_fragment, null);

        LinearLayout linearPlace1 = (LinearLayout) v.findViewById(R.id.linearPlace1);
        ImageView ivPlace1 = (ImageView) v.findViewById(R.id.ivPlace1);
        TextView tvPlace1 = (TextView) v.findViewById(R.id.tvPlace1);
        // Page p uses entries 3p, 3p+1 and 3p+2; with 7 entries, page 2 shows only entry 6, and
        // slots 2 and 3 are set GONE.
        if(position*3 < listData.size()) {
            linearPlace1.setVisibility(View.VISIBLE);
            GetStoreDetailRes.RecommendedEntpList data1 = listData.get(position*3);
            imageLoaderMgr.DisplayImageToPicasso(data1.getImgUrl(), ivPlace1, R.drawable.icon_placeholder);
            tvPlace1.setText(data1.getEntpNm());
            // Each slot gets a listener bound to its own entry, so a tap opens that entry and no
            // other on the page.
            linearPlace1.setOnClickListener(new OnClickStore(data1));
        } else {
            linearPlace1.setVisibility(View.GONE);
        }


        LinearLayout linearPlace2 = (LinearLayout) v.findViewById(R.id.linearPlace2);
        ImageView ivPlace2 = (ImageView) v.findViewById(R.id.ivPlace2);
        TextView tvPlace2 = (TextView) v.findViewById(R.id.tvPlace2);
        if(position*3+1 < listData.size()) {
            linearPlace2.setVisibility(View.VISIBLE);
            GetStoreDetailRes.RecommendedEntpList data2 = listData.get(position*3+1);
            imageLoaderMgr.DisplayImageToPicasso(data2.getImgUrl(), ivPlace2, R.drawable.icon_placeholder);
            tvPlace2.setText(data2.getEntpNm());
            linearPlace2.setOnClickListener(new OnClickStore(data2));
        } else {
            linearPlace2.setVisibility(View.GONE);
        }


        LinearLayout linearPlace3 = (LinearLayout) v.findViewById(R.id.linearPlace3);
        ImageView ivPlace3 = (ImageView) v.findViewById(R.id.ivPlace3);
        TextView tvPlace3 = (TextView) v.findViewById(R.id.tvPlace3);
        if(position*3+2 < listData.size()) {
            linearPlace3.setVisibility(View.VISIBLE);
            GetStoreDetailRes.RecommendedEntpList data3 = listData.get(position*3+2);
            imageLoaderMgr.DisplayImageToPicasso(data3.getImgUrl(), ivPlace3, R.drawable.icon_account);
            tvPlace3.setText(data3.getEntpNm());
            linearPlace3.setOnClickListener(new OnClickStore(data3));
        } else {
            linearPlace3.setVisibility(View.GONE);
        }


        ((ViewPager) pager).addView(v, 0);
        // The inflated page is the key object the pager passes back to destroyItem.
        return v;
    }

    /**
     * Removes the page view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View pager, Object obj) {
        return pager == obj;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Nothing is saved and restoreState ignores its input, so after recreation the pages are
     * rebuilt only from listData.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Static, so it holds only the tapped entry and no reference to the adapter.
     */
    private static class OnClickStore implements View.OnClickListener {
        GetStoreDetailRes.RecommendedEntpList data;
        public OnClickStore(GetStoreDetailRes.RecommendedEntpList data) {
            this.data = data;
        }
        @Override
        public void onClick(View v) {
            // Requires the inflater's context, the one given to the constructor, to be a
            // YoukeBaseActivity; otherwise the cast throws.
            YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();
            Intent intent = new Intent(v.getContext(), StoreDetailActivity.class);
            // Only the sequence and the name are set on the item passed to the detail screen.
            GetStoreListRes.Store item = new GetStoreListRes.Store();
            item.setEntpSeq(data.getEntprSeq());
            item.setEntpNm(data.getEntpNm());
            intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, item);
            base.startActivity(intent);
        }
    }
}
