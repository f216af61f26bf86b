/*
 * Shows the coupons of one coupon book in a list. Above the list sits a header with a banner
 * pager, a coupon count and a sort button, and the fragment reacts to the results of background
 * coupon works. onStart registers mWorkResultListener with the shared WorkerHttp instance and
 * requests the book detail, and onStop unregisters it. A successful detail result refills
 * listData, appends the sort options once, rebuilds the banner pager and its indicator, and arms
 * the all-issue bar. Issue and use results change the state of the matching coupon in place, and
 * the list is redrawn.
 */
package net.fennovik.youke.ui.coupon.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponAllIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponBookDetail;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupCouponbookCategory;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.coupon.adapter.CouponBookDetailAdapter;
import net.fennovik.youke.ui.coupon.adapter.CouponBookDetailBannerAdapter;

public class CouponBookDetailFragment extends Fragment {
    private View mainView;
    private Handler handler = new Handler();
    private CouponBookDetailAdapter adapter;
    private ListView listView;
    private View header;
    /**
     * Handed to the adapter at creation and only ever cleared and refilled. The count texts,
     * getListPosition and the all-issue request all read from it.
     */
    private ArrayList<GetCouponBookDetailRes.Coupon> listData = new ArrayList<GetCouponBookDetailRes.Coupon>();
    /**
     * Set only by the two-argument constructor. An instance built with the no-argument constructor
     * sends every detail request with a null book sequence.
     */
    private String cupnBookSeq;
    private String bookNeme;
    private RelativeLayout rlEmpty;
    /**
     * Passed unchanged to every WorkGetCouponBookDetail request; nothing in this class changes it.
     */
    private String myCounpon = "N";
    private ViewPager mPager;
    /**
     * Holds the banner image URLs of the latest detail result. Its size decides whether
     * setIndicator draws anything.
     */
    private ArrayList<String> listBanner = new ArrayList<String>();
    private CouponBookDetailBannerAdapter mPagerAdapter;
    private LinearLayout indicator;
    private RelativeLayout pagerView;
    private View allIssueBar;
    /**
     * Index 0 is the "total" entry added in onCreateView. Filter entries from the first detail
     * result that has a filter list follow it, and the sort popup receives this same list.
     */
    private ArrayList<PopupCategory> sortList = new ArrayList<PopupCategory>();
    /**
     * Null until a sort is picked, so the first request goes out with a null sort. Picking the
     * "total" entry sets it back to null.
     */
    private String selectSort;

    public CouponBookDetailFragment() {
    }

    public CouponBookDetailFragment(String cupnBookSeq, String bookNeme) {
        this.cupnBookSeq = cupnBookSeq;
        this.bookNeme = bookNeme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.coupon_book_detail_fragment, container, false);
        adapter = new CouponBookDetailAdapter(getActivity(), listData, bookNeme);
        listView = (ListView) mainView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        header = inflater.inflate(R.layout.coupon_book_detail_header, null);
        listView.addHeaderView(header);

        allIssueBar = mainView.findViewById(R.id.allIssueBar);

        TextView tvAllIssueBar = (TextView) mainView.findViewById(R.id.tvAllIssueBar);
        // Shows the current size of listData, which is 0 on a fresh instance. invalidateList
        // rewrites it after each successful load.
        tvAllIssueBar.setText(listData.size() + getString(R.string.coupon_all_issue));

        mPager = (ViewPager) header.findViewById(R.id.pager);
        pagerView = (RelativeLayout) header.findViewById(R.id.pagerView);
        // Created here but attached to pagerView only once a result carries banners.
        indicator = new LinearLayout(getActivity());

        Button btn = (Button)header.findViewById(R.id.btnSorting);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup lists sortList and reports the picked index to onSortClickListener.
                PopupCouponbookCategory storePopup = new PopupCouponbookCategory(getActivity(),
                        getActivity().getString(R.string.content_tap), onSortClickListener, sortList);
                storePopup.show();
            }
        });
        // This entry has a null code id. The listener appends filters only while sortList holds
        // exactly one entry, so it relies on this entry being the only one.
        PopupCategory pc = new PopupCategory();
        pc.setIndex(0);
        pc.setName(getString(R.string.content_total));
        pc.setCheck(true);
        pc.setCodeId(null);
        sortList.add(pc);

        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before the request starts lets the listener receive its result. A new detail
        // request is sent on every start.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        new WorkGetCouponBookDetail(cupnBookSeq, selectSort, myCounpon).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Results of works that finish after this point are not delivered to this fragment's
        // listener.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    private DialogInterface.OnClickListener onSortClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dialog button callbacks pass negative values such as
            // DialogInterface.BUTTON_POSITIVE, and those are ignored. A list index of 0 or more
            // reloads the detail with the new sort.
            if(which>=0){
                Button btn = (Button)header.findViewById(R.id.btnSorting);
                btn.setText(sortList.get(which).getName());
                // Each filter's code id is its own name. Picking index 2 therefore sends the
                // second filter name as the sort.
                selectSort = sortList.get(which).getCodeId();
                new WorkGetCouponBookDetail(cupnBookSeq, selectSort, myCounpon).start();
            }

        }
    };

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        public void OnWorkState(Worker worker, final Work work, WorkerResultListener.State state) {
            // Each result is dispatched by its work type. Only the Stop state with response code 0
            // changes anything; other codes are ignored.
            if (work instanceof WorkGetCouponBookDetail) {
                if (state == State.Stop) {
                    WorkGetCouponBookDetail theWork = (WorkGetCouponBookDetail) work;
                    if (theWork.getResponse().getCode() == 0) {
                        ArrayList<GetCouponBookDetailRes.Coupon> listCoupon = theWork.getResponse().getResult().getCouponList();
                        // listBanner is cleared as well, so a reload does not stack the new banner
                        // URLs on top of the old ones.
                        listData.clear();
                        listBanner.clear();
                        invalidateList(listCoupon);

                        //sorting list
                        if(theWork.getResponse().getResult().getFilterList() != null && sortList.size() == 1){
                            new PopupCategory();
                            // Indices continue after the "total" entry, so filters {A, B} become
                            // entries 1 and 2 with code ids A and B.
                            for(int i = 0; i < theWork.getResponse().getResult().getFilterList().length; i++){
                                PopupCategory pc = new PopupCategory();
                                pc.setIndex(i+1);
                                pc.setName(theWork.getResponse().getResult().getFilterList()[i]);
                                pc.setCheck(false);
                                pc.setCodeId(theWork.getResponse().getResult().getFilterList()[i]);
                                sortList.add(pc);
                            }
                        }

                        if(theWork.getResponse().getResult().getBnnrList() != null && theWork.getResponse().getResult().getBnnrList().size() > 0){
                            // the indicator is already attached when the detail is reloaded
                            if (indicator.getParent() == null) {
                                pagerView.addView(indicator);
                            }
                            // Pins the indicator to the bottom centre of pagerView, 17dp above its
                            // lower edge.
                            indicator.setOrientation(LinearLayout.HORIZONTAL);
                            RelativeLayout.LayoutParams lpBody = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lpBody.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            lpBody.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            int dp_17 = ShareMgr.dipToPx(getActivity(), 17);
                            lpBody.setMargins(0, 0, 0, dp_17);
                            indicator.setLayoutParams(lpBody);

                            // URLs are copied in response order, which is also the page order of
                            // the pager.
                            for(int i = 0; i < theWork.getResponse().getResult().getBnnrList().size(); i++){
                                listBanner.add(theWork.getResponse().getResult().getBnnrList().get(i).getImgUrl());
                            }

                            // Each load builds a new adapter from listBanner and sets it on the
                            // pager.
                            mPagerAdapter = new CouponBookDetailBannerAdapter(getActivity(), listBanner);
                            mPager = (ViewPager) header.findViewById(R.id.pager);
                            mPager.setAdapter(mPagerAdapter);
                            // Redraws the indicator whenever a new page is selected. Scroll events
                            // are not used.
                            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    setIndicator();
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            // Draws the indicator for the page that is current right after the
                            // adapter is set.
                            setIndicator();
                        }

                        // Set again after every successful detail load. Until the first load
                        // succeeds, this code gives the bar no click listener.
                        allIssueBar.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Starts as null. With an empty listData the loop never runs, and
                                // WorkGetCouponAllIssue receives null.
                                String cupnSeqList = null;

                                // joins the coupon sequences with "|"
                                for(int i=0;i<listData.size();i++){
                                    // Using "" on the first pass keeps the text "null" out of the
                                    // result. For sequences 11, 12 and 13 the string grows "11|",
                                    // then "11|12|", then "11|12|13", with no separator after the
                                    // last.
                                    String prefix = cupnSeqList == null ? "" : cupnSeqList;
                                    if(i==listData.size()-1){
                                        cupnSeqList = prefix + listData.get(i).getExpsCupnSeq();
                                    }else{
                                        cupnSeqList = prefix + listData.get(i).getExpsCupnSeq()+"|";
                                    }
                                }

                                // The coupon list itself is passed along with the joined sequence
                                // string.
                                new WorkGetCouponAllIssue(cupnSeqList, listData).start();
                            }
                        });
                    }
                }
            } else if(work instanceof WorkGetCouponIssue) {
                if (state == State.Stop) {
                    WorkGetCouponIssue theWork = (WorkGetCouponIssue) work;
                    // The result is applied only if its coupon is still in listData.
                    // getListPosition scans the list again on each of the following calls.
                    if (theWork.getResponse().getCode() == 0 && getListPosition(theWork.getEexpsCupnSeq()) >= 0) {
                        // An issued coupon becomes usable and takes the serial number returned in
                        // the response.
                        listData.get(getListPosition(theWork.getEexpsCupnSeq())).setState(CouponUtil.CouponState.USABLE_CUPN.toString());
                        listData.get(getListPosition(theWork.getEexpsCupnSeq())).setCupnSn(theWork.getResponse().getResult().getCupnInfo().getCupnSn());
                        // Notifying the adapter makes the list rebind its rows with the changed
                        // coupon.
                        adapter.notifyDataSetChanged();
                        listView.invalidate();
                    }
                }
            } else if(work instanceof WorkGetCouponUse){
                if (state == State.Stop) {
                    WorkGetCouponUse theWork = (WorkGetCouponUse) work;
                    // A successful use result marks the matching coupon as used; no other field
                    // changes.
                    if (theWork.getResponse().getCode() == 0 && getListPosition(theWork.getEexpsCupnSeq()) >= 0) {
                        listData.get(getListPosition(theWork.getEexpsCupnSeq())).setState(CouponUtil.CouponState.USED_CUPN.toString());
                        adapter.notifyDataSetChanged();
                        listView.invalidate();
                    }
                }
            }
        }
    };

    /**
     * Appends to listData, so callers clear it first. The header count and the all-issue bar show
     * the resulting size.
     */
    private void invalidateList(ArrayList<GetCouponBookDetailRes.Coupon> listCoupon) {
        this.listData.addAll(listCoupon);
        adapter.notifyDataSetChanged();
        listView.setEmptyView(rlEmpty);

        // The header count and the all-issue bar both show the new size, for example 5 after five
        // coupons arrive.
        TextView tvCount = (TextView)header.findViewById(R.id.tvCount);
        tvCount.setText(String.valueOf(listData.size()));
        TextView tvAllIssueBar = (TextView) mainView.findViewById(R.id.tvAllIssueBar);
        tvAllIssueBar.setText(listData.size() + getString(R.string.coupon_all_issue));
    }

    /**
     * Returns the index of the first coupon whose sequence equals the given one. If there is no
     * match or the list is empty, it returns -1. Every listed coupon needs a non-null sequence, or
     * equals is called on null.
     */
    private int getListPosition(String expsCupnSeq){
        int position = -1;
        for(int i=0;i<listData.size();i++){
            if(listData.get(i).getExpsCupnSeq().equals(expsCupnSeq)){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Does nothing when there are fewer than two banners. Otherwise it rebuilds all marks: a wide
     * active mark for the current page and a dot for every other page. With three banners on page
     * 1 the marks are dot, bar, dot.
     */
    private void setIndicator(){
        if(listBanner.size()<2){
            return ;
        }else{
            indicator.removeAllViews();
            for(int i=0;i<listBanner.size();i++){
                if(mPager.getCurrentItem()==i){
                    indicator.addView(getActivate());
                }else{
                    indicator.addView(getDisable());
                }
            }
            indicator.invalidate();
        }
    }

    /**
     * A 9dp square dot with 3dp of space above it and to its right.
     */
    private View getDisable(){
        ImageView ivDisable = new ImageView(getActivity());
        ivDisable.setImageResource(R.drawable.banner_indicator_disable);
        int dp_9 = ShareMgr.dipToPx(getActivity(), 9);
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(dp_9, dp_9);
        int dp_3 = ShareMgr.dipToPx(getActivity(), 3);
        lpImage.setMargins(0, dp_3, dp_3, 0);
        ivDisable.setLayoutParams(lpImage);
        return ivDisable;
    }

    /**
     * Same height and margins as the dot but 30dp wide, so the current page stands out.
     */
    private View getActivate(){
        ImageView ivActivate = new ImageView(getActivity());
        ivActivate.setImageResource(R.drawable.banner_tap_on);
        int dp_9 = ShareMgr.dipToPx(getActivity(), 9);
        int dp_30 = ShareMgr.dipToPx(getActivity(), 30);
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(dp_30, dp_9);
        int dp_3 = ShareMgr.dipToPx(getActivity(), 3);
        lpImage.setMargins(0, dp_3, dp_3, 0);
        ivActivate.setLayoutParams(lpImage);
        return ivActivate;
    }


}
