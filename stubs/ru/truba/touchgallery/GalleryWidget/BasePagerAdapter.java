/* Stand-in for TouchGallery (ru.truba.touchgallery, not available here): base adapter of a GalleryViewPager. A page that
   leaves the pager is just removed from it; the current page position is for the subclass to report. */
package ru.truba.touchgallery.GalleryWidget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends PagerAdapter {
    public BasePagerAdapter() {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public abstract int getCurrentPosition();
}
