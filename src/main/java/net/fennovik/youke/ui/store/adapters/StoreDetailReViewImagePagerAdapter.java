/*
 * Splits a list of review images into pages of three thumbnails for a ViewPager. getCount rounds
 * the image count up to whole pages. instantiateItem inflates one page, fills its three slots from
 * the list and hides any slot past the list's end. Tapping a page that shows any image opens the
 * grid image viewer with the whole list, and no page state is saved or restored.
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

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.ImageViewerGridActivity;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.datas.CustomGallery;

public class StoreDetailReViewImagePagerAdapter extends PagerAdapter {


    /**
     * The list is kept by reference, and the inflater and image loader are created once and reused
     * for every page.
     */
    public StoreDetailReViewImagePagerAdapter(Context context, ArrayList<CustomGallery> listData) {
        this.context = context;
        this.listData = listData;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderMgr = new ImageLoaderMgr(context);
    }

    @Override
    public int getCount() {
        // Integer division plus one extra page for any remainder rounds up: 7 images give 7/3 = 2,
        // remainder 1, so 3 pages. An empty list gives 0 pages.
        int pageCount = listData.size() / 3;
        if (listData.size() % 3 != 0) pageCount++;
        return pageCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The pager's tag ends up holding the position of the page most recently built.
        container.setTag(position);

        // index steps 0, 1, 2, so the three slots read list entries position*3, +1 and +2. For
        // page 2 of a 7-image list those are 6, 7 and 8, and only 6 exists.
        int index = 0;

        View itemView = mInflater.inflate(R.layout.store_detail_review_image_item, null);

        ImageView item1 = (ImageView) itemView.findViewById(R.id.ivReviewItem1);
        if ((position * 3) + index < listData.size()) {
            item1.setVisibility(View.VISIBLE);
            imageLoaderMgr.DisplayThumnailImageToPicasso(listData.get((position * 3) + index).getURL(), item1, R.drawable.icon_placeholder);
            // The listener goes on the whole page, not on the thumbnail. Each filled slot sets an
            // equal listener, so the page ends with one listener that opens the full list.
            itemView.setOnClickListener(new OnClickShowDetail(context, listData));
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a last partial page
            // keeps its thumbnails in the same places as a full page.
            item1.setVisibility(View.INVISIBLE);
        }
        index++;
        ImageView item2 = (ImageView) itemView.findViewById(R.id.ivReviewItem2);
        if ((position * 3) + index < listData.size()) {
            item2.setVisibility(View.VISIBLE);
            imageLoaderMgr.DisplayThumnailImageToPicasso(listData.get((position * 3) + index).getURL(), item2, R.drawable.icon_placeholder);
            itemView.setOnClickListener(new OnClickShowDetail(context, listData));
        } else {
            item2.setVisibility(View.INVISIBLE);
        }
        index++;
        ImageView item3 = (ImageView) itemView.findViewById(R.id.ivReviewItem3);
        if ((position * 3) + index < listData.size()) {
            item3.setVisibility(View.VISIBLE);
            imageLoaderMgr.DisplayThumnailImageToPicasso(listData.get((position * 3) + index).getURL(), item3, R.drawable.icon_placeholder);
            itemView.setOnClickListener(new OnClickShowDetail(context, listData));
        } else {
            item3.setVisibility(View.INVISIBLE);
        }

        // viewPager에 추가
        ((ViewPager) container).addView(itemView, 0);
        // The page view itself is returned as the pager's key object, which is why
        // isViewFromObject compares by identity.
        return itemView;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // This holds because instantiateItem returns the page view itself as its key.
        return view == obj;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across saves.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * Static, so it holds no reference to the adapter; it keeps only the context and the full
     * image list.
     */
    private static class OnClickShowDetail implements View.OnClickListener {
        public OnClickShowDetail(Context context, ArrayList<CustomGallery> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public void onClick(View v) {
            // The context must be a YoukeBaseActivity, or this cast throws.
            YoukeBaseActivity base = (YoukeBaseActivity)context;
            Intent intent = new Intent();
            intent.putExtra("imageData", listData);
            // The viewer always starts at index 0, whichever thumbnail was tapped.
            intent.putExtra("selectedIndex", 0);
            base.gotoActivity(ImageViewerGridActivity.class,intent);
        }

        private Context context;
        private ArrayList<CustomGallery> listData;
    }

    private Context context;
    private ArrayList<CustomGallery> listData = new ArrayList<>();
    private ImageLoaderMgr imageLoaderMgr;

    private LayoutInflater mInflater = null;
}
