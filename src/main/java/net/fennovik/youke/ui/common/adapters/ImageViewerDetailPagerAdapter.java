/*
 * Supplies ViewPager pages that each show one gallery entry's image, loaded through ImageLoaderMgr
 * with a placeholder drawable. instantiateItem creates each page and returns the page view itself
 * as its key, which isViewFromObject matches by identity. When the pager settles on a new page,
 * setPrimaryItem gives that page's TouchImageView to the GalleryViewPager, records the position
 * and tells the optional listener. destroyItem detaches the image and removes the page.
 */
package net.fennovik.youke.ui.common.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.datas.CustomGallery;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class ImageViewerDetailPagerAdapter extends BasePagerAdapter {

    private ArrayList<CustomGallery> listData = new ArrayList<CustomGallery>();

    /**
     * Starts at -1, which no page index equals, so the first setPrimaryItem call always records a
     * position and fires the listener; getCurrentPosition returns -1 until then.
     */
    protected int mCurrentPosition = -1;

    private LayoutInflater mInflater;
    private ImageLoaderMgr imageLoaderMgr;
    protected OnItemChangeListener mOnItemChangeListener;

    // 기본 생성자
    public ImageViewerDetailPagerAdapter(Context c, ArrayList<CustomGallery> aData) {
        super();

        listData = aData;

        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoaderMgr = new ImageLoaderMgr(c);

    }

    @Override
    public int getCount () {
        return listData.size();
    }

    @Override
    public Object instantiateItem(View pager, int position) {
        pager.setTag(position);
        View v = mInflater.inflate(R.layout.image_viewer_detail_item, null);

        TouchImageView ivShopImage = (TouchImageView) v.findViewById(R.id.ivImage);

        imageLoaderMgr.DisplayImageToAsync(listData.get(position).getURL(), ivShopImage, R.drawable.icon_placeholder);

        ((ViewPager) pager).addView(v, 0);
        return v;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Skips repeated calls for the same position, so the listener hears each page change once.
        if (mCurrentPosition != position) {
            // Assumes the item layout's root is a RelativeLayout whose first child is the
            // TouchImageView, and that the container is a GalleryViewPager; any other layout or
            // pager throws ClassCastException here.
            RelativeLayout pageLayout = (RelativeLayout) object;

            ((GalleryViewPager) container).mCurrentView = (TouchImageView) pageLayout.getChildAt(0);

            mCurrentPosition = position;

            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.onItemChange(mCurrentPosition);
            }

        }
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        TouchImageView ivShopImage = (TouchImageView) ((View) view).findViewById(R.id.ivImage);
        // The bitmap is only detached, not recycled: the placeholder and the image loader's cache
        // share it, and other pages draw it again.
        ivShopImage.setImageBitmap(null);

        ((ViewPager) pager).removeView((View) view);

    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public int getCurrentPosition () {
        return mCurrentPosition;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener  = listener;
    }

    public interface OnItemChangeListener {
        public void onItemChange(int currentPosition);
    }
}
