/*
 * A compound bar that inflates its layout into itself and shows an item count and two buttons.
 * Each tap opens a PopupMyIveLikedCategory built from the current list and listener. The two
 * sorting rows are fixed here. The category list and both listeners arrive through setters and are
 * read at tap time, so a later call to a setter affects the next popup.
 */
package net.fennovik.youke.ui.my.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupMyIveLikedCategory;

public class MySaveAsTopCategoryBarView extends LinearLayout {
    TextView tvCount;
    Button btnCategory;
    Button btnSorting;

    /**
     * Empty until setCategoryList replaces it with the owner's list.
     */
    ArrayList<PopupCategory> categoryList = new ArrayList<PopupCategory>();
    ArrayList<PopupCategory> sortingList = new ArrayList<PopupCategory>();

    /**
     * These stay null until their setters are called, and the popups are given whatever value is
     * set at tap time.
     */
    DialogInterface.OnClickListener onCategoryClickListener;
    DialogInterface.OnClickListener onSortingClickListener;

    public MySaveAsTopCategoryBarView(Context context) {
        // Both shorter constructors chain to the three-argument one with defStyle 0, so every path
        // runs init.
        this(context, null);
    }

    public MySaveAsTopCategoryBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySaveAsTopCategoryBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflateSvc);

        // Because attachToRoot is true, the layout's views become children of this bar, and v is
        // the bar itself.
        View v = li.inflate(R.layout.my_save_as_categorybar_view, this, true);


        // Row 0 is newest and starts checked, and row 1 is popularity. The owner's sorting
        // listener maps these two rows by that order.
        PopupCategory pc = new PopupCategory();
        pc.setIndex(0);
        pc.setName(getContext().getString(R.string.new_sort));
        pc.setCheck(true);
        sortingList.add(pc);

        pc = new PopupCategory();
        pc.setIndex(1);
        pc.setName(getContext().getString(R.string.popularity_sort));
        pc.setCheck(false);
        sortingList.add(pc);

        tvCount = (TextView) v.findViewById(R.id.tvCount);
        btnCategory = (Button) v.findViewById(R.id.btnCategory);
        btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, so it sees the category list and listener as
                // they are at that moment.
                PopupMyIveLikedCategory storePopup = new PopupMyIveLikedCategory(getContext(),
                        getContext().getString(R.string.popup_category_title_1),
                        onCategoryClickListener,
                        categoryList
                );
                storePopup.show();
            }
        });

        btnSorting = (Button) v.findViewById(R.id.btnSorting);
        btnSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMyIveLikedCategory storePopup = new PopupMyIveLikedCategory(getContext(),
                        getContext().getString(R.string.content_sort_tap),
                        onSortingClickListener,
                        sortingList
                );
                storePopup.show();
            }
        });
        // The sorting button starts with the first row's name until setSortingText changes it.
        btnSorting.setText(sortingList.get(0).getName());
    }

    public void setItemCount(int cnt) {
        tvCount.setText(String.valueOf(cnt));
    }

    public void setCategoryList(ArrayList<PopupCategory> categoryList) {
        // Only the reference is stored, so later changes to the owner's list also appear in the
        // next popup.
        this.categoryList = categoryList;
    }

    public void setCategoryClickListener(DialogInterface.OnClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public void setSortingClickListener(DialogInterface.OnClickListener onSortingClickListener) {
        this.onSortingClickListener = onSortingClickListener;
    }

    public void setCategoryText(String text) {
        btnCategory.setText(text);
    }

    public void setSortingText(String text) {
        btnSorting.setText(text);
    }
}
