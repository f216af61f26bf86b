/*
 * Tab bar of four buttons that drives the paging of the hosting MyIveLikedActivity. A tap only
 * asks the activity to move its pager, passing the tapped button's view id as the key. A click
 * does not highlight its own button; the highlight changes only through setViewSelected, which
 * takes the same ids.
 */
package net.fennovik.youke.ui.my.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.my.activities.MyIveLikedActivity;

public class MyIveLikedTopToolBarView extends LinearLayout {
    View btnTranslate;
    View btnStore;
    View btnReview;
    View btnFeatured;


    public MyIveLikedTopToolBarView(Context context) {
        this(context, null);
    }

    public MyIveLikedTopToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyIveLikedTopToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.my_iveliked_top_toolbar_view, this, true);

        btnStore = view.findViewById(R.id.btnStore);
        // Store is the tab highlighted before any call to setViewSelected.
        btnStore.setSelected(true);
        // The context given to the constructor must be a MyIveLikedActivity, because each click
        // handler casts it to that class.
        btnStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyIveLikedActivity) context).setViewPagerCurrentItem(R.id.btnStore);
            }
        });

        btnFeatured = view.findViewById(R.id.btnFeatured);
        btnFeatured.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyIveLikedActivity) context).setViewPagerCurrentItem(R.id.btnFeatured);
            }
        });

        btnTranslate = view.findViewById(R.id.btnTranslate);
        btnTranslate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyIveLikedActivity) context).setViewPagerCurrentItem(R.id.btnTranslate);
            }
        });

        btnReview = view.findViewById(R.id.btnReview);
        btnReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyIveLikedActivity) context).setViewPagerCurrentItem(R.id.btnReview);
            }
        });
    }

    public void setViewSelected(int id){
        // All four are cleared first, so at most one stays highlighted; an id outside the four
        // leaves none highlighted.
        btnStore.setSelected(false);
        btnFeatured.setSelected(false);
        btnTranslate.setSelected(false);
        btnReview.setSelected(false);

        switch (id) {
            case R.id.btnStore:
                btnStore.setSelected(true);
                break;
            case R.id.btnFeatured:
                btnFeatured.setSelected(true);
                break;
            case R.id.btnTranslate:
                btnTranslate.setSelected(true);
                break;
            case R.id.btnReview:
                btnReview.setSelected(true);
                break;
            default:
                break;
        }
    }
}
