/*
 * Shows the coupon list for one store: onCreate takes the coupon list and the entpNmCh string from
 * the intent, and viewContent places a list fragment built from both into the content frame.
 */
package net.fennovik.youke.ui.store.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.views.StoreDetailCouponListFragment;

public class StoreDetailCouponActivity extends YoukeBaseActivity {
    private String entpNmCh;
    private ArrayList<GetStoreDetailRes.CouponList> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail_couponlist_activity);

        // The list from the intent replaces the empty list created at declaration; both values are
        // read without a null check on getExtras, so the caller must pass them in a bundle.
        listData = getIntent().getExtras().getParcelableArrayList(GetStoreDetailRes.CouponList.INTENT_STORE_COUPON_RES_ITEM);
        entpNmCh = getIntent().getExtras().getString("entpNmCh");
        viewContent();

    }

    public void viewContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = new StoreDetailCouponListFragment(listData, entpNmCh);
        fragmentTransaction.replace(R.id.content, fragment);

        fragmentTransaction.commit();
    }
}
