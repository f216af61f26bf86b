/*
 * Bar above the liked list that shows an item count and a button opening a category popup. The
 * host passes the category list, click listener and popup title through setters. The popup is
 * created anew on each tap with whatever values are set at that moment, so the setters may be
 * called at any time before the first tap.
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

public class MyIveLikedTopCategoryBarView extends LinearLayout {
    TextView tvCount;
    Button btnCategory;
    ArrayList<PopupCategory> categoryList = new ArrayList<>();
    DialogInterface.OnClickListener onCategoryClickListener;
    private String popupTitle;

    public MyIveLikedTopCategoryBarView(Context context) {
        this(context, null);
    }

    public MyIveLikedTopCategoryBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyIveLikedTopCategoryBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.my_iveliked_top_categorybar_view, this, true);

        tvCount = (TextView)view.findViewById(R.id.tvCount);
        btnCategory = (Button) view.findViewById(R.id.btnCategory);
        btnCategory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup per tap; popupTitle and the listener stay null if their setters
                // were never called.
                PopupMyIveLikedCategory storePopup = new PopupMyIveLikedCategory(getContext(), popupTitle, onCategoryClickListener, categoryList);
                storePopup.show();
            }
        });
    }

    public void setPopupTitle(String popupTitle) { this.popupTitle = popupTitle; }

    public void setItemCount(String count){
        tvCount.setText(count);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so entries the caller changes later show
     * up in the next popup.
     */
    public void setCategoryList(ArrayList<PopupCategory> categoryList) { this.categoryList = categoryList; }

    public void setCategoryClickListener(DialogInterface.OnClickListener listener) { this.onCategoryClickListener = listener; }

    public void setCategoryText(String name){ btnCategory.setText(name); }
}
