/*
 * Lays out store featured items two per ViewPager page. Each page inflates a layout with two
 * slots; slot k of page p shows list index 2p+k, filled by setTemplateType (image, HTML title and
 * body, category badge) and given a click listener that opens the featured detail screen. Slots
 * with no item are made invisible. Pages are added to and removed from the pager directly, and no
 * state is saved.
 */
package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;

public class StoreDetailFeaturedViewPagerAdapter extends  PagerAdapter{

    private LayoutInflater mInflater;
    private ImageLoaderMgr imageLoaderMgr;

    ArrayList<GetStoreDetailRes.StoreFeatured> listData = new ArrayList<GetStoreDetailRes.StoreFeatured>();

    public StoreDetailFeaturedViewPagerAdapter(Context c, ArrayList<GetStoreDetailRes.StoreFeatured> listData)
    {
        this.listData = listData;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderMgr = new ImageLoaderMgr(c);
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items give 5/2 = 2, plus 1 for the remainder, so 3 pages; 0 items give 0
        // pages.
        int pageCount = (listData.size()) / 2;
        if ((listData.size()) % 2 != 0)
            pageCount += 1;
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View pager, Object obj) {
        return pager == obj;
    }
    @Override
    public Object instantiateItem(View pager, int position) {
        pager.setTag(position);
        // Inflated without a parent and added to the pager at index 0 below; the same view is
        // returned as the page key.
        View v = mInflater.inflate(R.layout.store_detail_featured_item_fragment, null);

        LinearLayout item1 = (LinearLayout)v.findViewById(R.id.item1);
        if (position * 2 < listData.size())
        {
            item1.setVisibility(View.VISIBLE);
            GetStoreDetailRes.StoreFeatured data = listData.get(position * 2);
            setTemplateType(item1, data);
            item1.setOnClickListener(new OnClickDetail(data));
        }
        else
        {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout, e.g. page 2
            // of 5 items shows index 4 in item1 and leaves item2 blank.
            item1.setVisibility(View.INVISIBLE);
        }

        LinearLayout item2 = (LinearLayout)v.findViewById(R.id.item2);
        if (position * 2 + 1 < listData.size())
        {
            item2.setVisibility(View.VISIBLE);
            GetStoreDetailRes.StoreFeatured data = listData.get(position * 2 + 1);
            setTemplateType(item2, data);
            item2.setOnClickListener(new OnClickDetail(data));
        }
        else
        {
            item2.setVisibility(View.INVISIBLE);
        }
        ((ViewPager) pager).addView(v, 0);
        return v;
    }

    /**
     * Only template1 is filled; setTemplateViewGone then hides all three templates and shows
     * template1 again.
     */
    private void setTemplateType(View item, GetStoreDetailRes.StoreFeatured data){
        View template = item.findViewById(R.id.template1);

        ImageView image = (ImageView)template.findViewById(R.id.image);
        imageLoaderMgr.DisplayImageToPicasso(data.getRepresentativeImage2(), image, R.drawable.icon_account);

        TextView title = (TextView)template.findViewById(R.id.title);
        title.setText(Html.fromHtml(data.getTitle()));

        TextView body = (TextView)template.findViewById(R.id.body);
        body.setText(Html.fromHtml(data.getContent()));

        setBadge(template, data);
        setTemplateViewGone(item, template);
    }

    private String getPositionImageurl(int template, GetStoreDetailRes.StoreFeatured data) {
        String url;
        if (template == 2) {
            url = data.getRepresentativeImage3();
        } else {
            url = data.getRepresentativeImage2();
        }
        return url;
    }

    private void setTemplateViewGone(View item, View view) {
        View template = item.findViewById(R.id.template1);
        template.setVisibility(View.GONE);

        template = item.findViewById(R.id.template2);
        template.setVisibility(View.GONE);

        template = item.findViewById(R.id.template3);
        template.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    private void setBadge(View template, GetStoreDetailRes.StoreFeatured data) {
        LinearLayout badge = (LinearLayout) template.findViewById(R.id.badge);
        // Cleared first so the badge holds only this item's icon.
        badge.removeAllViews();
        badge.setVisibility(View.VISIBLE);

        // Each check compares the code with one distinct value, so at most one icon is added; an
        // unmatched code leaves the badge visible but empty.
        if (data.getCodeId().equals("F00101")) {
            badge.addView(mInflater.inflate(R.layout.featured_cast_icon, badge, false));
        }

        if (data.getCodeId().equals("F00102")) {
            badge.addView(mInflater.inflate(R.layout.featured_ranking_icon, badge, false));
        }

        if (data.getCodeId().equals("F00103")) {
            badge.addView(mInflater.inflate(R.layout.featured_tip_icon, badge, false));
        }

        if (data.getCodeId().equals("F00104")) {
            badge.addView(mInflater.inflate(R.layout.featured_event_icon, badge, false));
        }

        if (data.getCodeId().equals("F00105")) {
            badge.addView(mInflater.inflate(R.layout.featured_review_icon, badge, false));
        }
    }

    @Override
    public void startUpdate(View arg0) {
    }
    /**
     * Removes exactly the view returned by instantiateItem, which isViewFromObject matches by
     * identity.
     */
    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public void finishUpdate(View arg0) {}
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {}
    /**
     * Returning null means nothing is kept across pager state restores.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }



    private static class OnClickDetail implements View.OnClickListener {

        GetStoreDetailRes.StoreFeatured data;

        public OnClickDetail(GetStoreDetailRes.StoreFeatured data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // The detail screen receives a Featured carrying only the index and title; the clicked
            // view's context must be a YoukeBaseActivity or the cast throws ClassCastException.
            GetFeaturedListRes.Featured featured = new GetFeaturedListRes.Featured();
            featured.setFeaturedIdx(data.getFeaturedIdx());
            featured.setTitle(data.getTitle());
            YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();
            Intent intent = new Intent();
            intent.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, featured);
            base.gotoActivity(FeaturedDetailActivity.class, intent);
        }
    }
}
