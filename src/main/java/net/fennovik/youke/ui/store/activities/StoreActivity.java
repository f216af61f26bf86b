/*
 * Shows a filterable store list where an area, a business type and a sort order can each be picked
 * from a popup, and every pick edits one shared request object that is handed to a list fragment.
 * onCreate reads that request and the preselected area index from the intent extras. init then
 * builds three option lists from string-array resources and marks the current choice in each, and
 * viewContent places the fragment that later receives each changed request. The three dialog
 * listeners depend on the labels set up by init and the fragment set up by viewContent.
 */
package net.fennovik.youke.ui.store.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.StoreCategoryDVO;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupStoreCategory;
import net.fennovik.youke.ui.store.views.StoreListFragment;

public class StoreActivity extends YoukeBaseActivity implements View.OnClickListener {
    /**
     * Filter and paging request shared by the three dialog listeners; each one mutates this same
     * object, so area, business and sort choices add up instead of replacing one another, and the
     * fragment is given this same instance.
     */
    private GetStoreListReq.StoreReq storeReq;
    private StoreListFragment fragment;

    /**
     * Index of the preselected area from the intent; it picks both the checked row of
     * categoryStoreData and the initial area label, so it must be a valid position in the
     * store_category array.
     */
    private int selectedIdx;

    private TextView tvStoreCategory;
    private TextView tvStoreBusiness;
    private TextView tvStoreSort;

    /**
     * Option rows for the three popups, one per string-array entry; each row's categoryIdx equals
     * its position, which the listeners use to map a pick to a request value.
     */
    private ArrayList<StoreCategoryDVO> categoryStoreData = new ArrayList<>();
    private ArrayList<StoreCategoryDVO> businessStoreData = new ArrayList<>();
    private ArrayList<StoreCategoryDVO> sortStoreData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity);

        // Both extras are read without a null check on getExtras, so the caller must supply a
        // bundle; a missing selectedIdx reads as 0 through Bundle.getInt, which selects the first
        // area.
        storeReq = getIntent().getExtras().getParcelable(GetStoreListReq.INTENT_STORE_REQ_ITEM);
        selectedIdx = getIntent().getExtras().getInt("selectedIdx");

        init();
        viewContent();
    }

    private void init() {
        LinearLayout llStoreMain = (LinearLayout) findViewById(R.id.llStoreMain);
        llStoreMain.setOnClickListener(this);

        LinearLayout linearBusiness = (LinearLayout) findViewById(R.id.linearBusiness);
        linearBusiness.setOnClickListener(this);
        LinearLayout linearSort = (LinearLayout) findViewById(R.id.linearSort);
        linearSort.setOnClickListener(this);

        // Area rows are checked against selectedIdx, while the business and sort rows below are
        // checked against integers the request itself reports.
        String[] category = getResources().getStringArray(R.array.store_category);
        for (int i = 0; i < category.length; i++) {
            StoreCategoryDVO dvo = new StoreCategoryDVO();
            dvo.setCategoryIdx(i);
            String name = category[i];
            dvo.setStoreCategoryName(name);
            dvo.setCheck(selectedIdx == i);
            categoryStoreData.add(dvo);
        }

        String[] business = getResources().getStringArray(R.array.store_business);
        for (int i = 0; i < business.length; i++) {
            StoreCategoryDVO dvo = new StoreCategoryDVO();
            dvo.setCategoryIdx(i);
            String name = business[i];
            dvo.setStoreCategoryName(name);
            // For example, if getYoukeCategoryInt returns 2, only the business row at position 2
            // is marked checked and every other row is unchecked.
            dvo.setCheck(storeReq.getYoukeCategoryInt() == i);
            businessStoreData.add(dvo);
        }

        String[] sort = getResources().getStringArray(R.array.store_sort);
        for (int i = 0; i < sort.length; i++) {
            StoreCategoryDVO dvo = new StoreCategoryDVO();
            dvo.setCategoryIdx(i);
            String name = sort[i];
            dvo.setStoreCategoryName(name);
            dvo.setCheck(storeReq.getOrderbyInt() == i);
            sortStoreData.add(dvo);
        }

        tvStoreCategory = (TextView) findViewById(R.id.tvStoreCategory);
        // The area label shows the preselected area's name, but the business and sort labels
        // always start with their popup titles, even when the request already carries a choice.
        tvStoreCategory.setText(categoryStoreData.get(selectedIdx).getStoreCategoryName());

        tvStoreBusiness = (TextView) findViewById(R.id.tvStoreBusiness);
        tvStoreBusiness.setText(getString(R.string.popup_category_title_1));

        tvStoreSort = (TextView) findViewById(R.id.tvStoreSort);
        tvStoreSort.setText(getString(R.string.popup_category_title_2));
    }

    public void viewContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment is kept in a field because each listener passes it the edited request; it
        // is built with the Store URL type and the same request object.
        fragment = new StoreListFragment(storeReq, GetStoreListReq.URLType.Store);
        fragmentTransaction.replace(R.id.content, fragment);

        fragmentTransaction.commit();
    }

    /**
     * Handles a pick in the area popup: i is used directly as a position in categoryStoreData, and
     * row positions 0 through 6 map to area values.
     */
    private DialogInterface.OnClickListener onStoreCategoryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i > -2) {
                StoreCategoryDVO dvo = categoryStoreData.get(i);
                GetStoreListReq.YoukeCupnAreaSeq category = null;
                switch (dvo.getCategoryIdx()) {
                    case 0:
                        category = GetStoreListReq.YoukeCupnAreaSeq.All;
                        break;
                    case 1:
                        category = GetStoreListReq.YoukeCupnAreaSeq.Myeongdong;
                        break;
                    case 2:
                        category = GetStoreListReq.YoukeCupnAreaSeq.Dongdaemun;
                        break;
                    case 3:
                        category = GetStoreListReq.YoukeCupnAreaSeq.Gangnam;
                        break;
                    case 4:
                        category = GetStoreListReq.YoukeCupnAreaSeq.Hongik;
                        break;
                    case 5:
                        category = GetStoreListReq.YoukeCupnAreaSeq.Insadong;
                        break;
                    case 6:
                        category = GetStoreListReq.YoukeCupnAreaSeq.Jeju;
                        break;
                }
                // The page is reset to 0 on every filter change, so the request the fragment
                // receives starts again from the first page.
                storeReq.setPage(0);
                // Choosing All clears the area filter by setting it to null instead of sending the
                // All value's string.
                if (category == GetStoreListReq.YoukeCupnAreaSeq.All) {
                    storeReq.setYoukeCupnAreaSeq(null);
                } else {
                    storeReq.setYoukeCupnAreaSeq(category.toString());
                }
                tvStoreCategory.setText(dvo.getStoreCategoryName());
                fragment.setDataChange(storeReq);
            }
        }
    };
    /**
     * Handles a pick in the business popup; row 0 and any position without its own case fall back
     * to Total, but istotal is set only for row 0, which returns the label to the popup title
     * instead of the row name.
     */
    private DialogInterface.OnClickListener onStoreBusinessClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i > -2) {
                StoreCategoryDVO dvo = businessStoreData.get(i);
                GetStoreListReq.YoukeCategory category;
                boolean istotal = false;
                switch (dvo.getCategoryIdx()) {
                    case 0:
                        category = GetStoreListReq.YoukeCategory.Total;
                        istotal = true;
                        break;
                    case 1:
                        category = GetStoreListReq.YoukeCategory.Restaurant;
                        break;
                    case 2:
                        category = GetStoreListReq.YoukeCategory.Beverage;
                        break;
                    case 3:
                        category = GetStoreListReq.YoukeCategory.Entertainment;
                        break;
                    case 4:
                        category = GetStoreListReq.YoukeCategory.Shopping;
                        break;
                    default:
                        category = GetStoreListReq.YoukeCategory.Total;
                }
                storeReq.setPage(0);
                // Unlike the area filter, Total is sent as its string value rather than cleared to
                // null.
                storeReq.setYoukeCategory(category.toString());
                if (istotal) {
                    tvStoreBusiness.setText(getString(R.string.popup_category_title_1));
                } else {
                    tvStoreBusiness.setText(dvo.getStoreCategoryName());
                }
                fragment.setDataChange(storeReq);
            }
        }
    };
    /**
     * Handles a pick in the sort popup in the same way: row 0 and unmatched rows sort by Rank, and
     * only row 0 restores the popup title as the label; for example, picking row 2 sets Grade and
     * shows that row's name.
     */
    private DialogInterface.OnClickListener onStoreSortClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            if (i > -2) {
                StoreCategoryDVO dvo = sortStoreData.get(i);
                GetStoreListReq.StoreOrderby orderby;
                boolean istotal = false;
                switch (dvo.getCategoryIdx()) {
                    case 0:
                        orderby = GetStoreListReq.StoreOrderby.Rank;
                        istotal = true;
                        break;
                    case 1:
                        orderby = GetStoreListReq.StoreOrderby.Regdate;
                        break;
                    case 2:
                        orderby = GetStoreListReq.StoreOrderby.Grade;
                        break;
                    default:
                        orderby = GetStoreListReq.StoreOrderby.Rank;
                }
                storeReq.setPage(0);
                storeReq.setOrderby(orderby.toString());
                if (istotal) {
                    tvStoreSort.setText(getString(R.string.popup_category_title_2));
                } else {
                    tvStoreSort.setText(dvo.getStoreCategoryName());
                }
                fragment.setDataChange(storeReq);
            }
        }
    };

    /**
     * Each of the three filter views opens a popup with its own title, listener and row list, and
     * a click on any other view does nothing; the business and sort titles are the same strings
     * their labels show when no specific choice is made.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llStoreMain: {
                PopupStoreCategory popupStoreCategory = new PopupStoreCategory(this, getResources().getString(R.string.popup_store_main_category), onStoreCategoryClickListener, categoryStoreData);
                popupStoreCategory.show();
            }
            break;
            case R.id.linearBusiness: {
                PopupStoreCategory popupStoreCategory = new PopupStoreCategory(this, getString(R.string.popup_category_title_1), onStoreBusinessClickListener, businessStoreData);
                popupStoreCategory.show();
            }
            break;
            case R.id.linearSort: {
                PopupStoreCategory popupStoreCategory = new PopupStoreCategory(this, getString(R.string.popup_category_title_2), onStoreSortClickListener, sortStoreData);
                popupStoreCategory.show();
            }
            break;
        }
    }
}
