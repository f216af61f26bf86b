/*
 * Shows the hot stores of one subway area. onStart registers a listener with the shared WorkerHttp
 * and starts a WorkGetSubwayStoreList for the area in storeReq. When that work stops with
 * RESPONSE_OK, the returned stores replace listData and the pager is rebuilt with a fresh
 * HotPlaceViewPagerAdapter, while a WorkGetStoreMoreList result appends to it instead. A header
 * names the area, and a button opens StoreActivity with a new rank-ordered request for the same
 * area. The listener is removed in onStop, so results finishing while the fragment is stopped are
 * not applied.
 */
package net.fennovik.youke.ui.subway.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes.Store;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkGetStoreMoreList;
import net.fennovik.youke.framework.works.subway.WorkGetSubwayStoreList;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.CommonViewPager;
import net.fennovik.youke.ui.common.views.CustomPageControl;
import net.fennovik.youke.ui.store.activities.StoreActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.subway.adapters.HotPlaceHorizontalListAdapter;
import net.fennovik.youke.ui.subway.adapters.HotPlaceViewPagerAdapter;

public class HotPlaceFragment extends Fragment {
	
	/**
	 * Handed to WorkerHttp with the listener. It is built in the constructor, so it is bound to
	 * the looper of the thread that creates the fragment.
	 */
	private Handler handler;
	private View mainView;
	/**
	 * One list shared with both adapters, so clearing and refilling it here changes what they
	 * display.
	 */
	private ArrayList<Store> listData;
	private CommonViewPager mPager;
	private HotPlaceViewPagerAdapter mPagerAdapter;
	
    private HotPlaceHorizontalListAdapter hotplaceAdapter;
    private GetStoreListReq.StoreReq storeReq;
    
    /**
     * This leaves storeReq null. init() and onStart() both read it, so the fragment must be built
     * with the other constructor before it is shown, or be one that the system recreates, which
     * gets it back from its saved state.
     */
    public HotPlaceFragment() {
    	handler = new Handler();
    	listData = new ArrayList<Store>();
    }
    
    public HotPlaceFragment(GetStoreListReq.StoreReq storeReq) {
    	this();
    	this.storeReq = storeReq;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the system recreates gets its area back from the state saved below.
        if (savedInstanceState != null) storeReq = savedInstanceState.getParcelable(GetStoreListReq.INTENT_STORE_REQ_ITEM);
        mainView = inflater.inflate(R.layout.hot_place_fragment, container, false);
        hotplaceAdapter = new HotPlaceHorizontalListAdapter(getActivity(), listData);
        init();
        return mainView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(GetStoreListReq.INTENT_STORE_REQ_ITEM, storeReq);
    }
    
    /**
     * Needs mainView already inflated and storeReq set, because it reads both straight away.
     */
    private void init() {
    	View btn = mainView.findViewById(R.id.btnMore);
    	btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                YoukeBaseActivity base = (YoukeBaseActivity)getActivity();
                Intent intent = new Intent();
                
                // A new request rather than storeReq itself: only the area seq is copied, and
                // search type, category, order and page are reset to Area, Total, Rank and 0.
                GetStoreListReq.StoreReq item = new GetStoreListReq.StoreReq();
                item.setSearchby(GetStoreListReq.SearchBy.Area.toString());
                item.setYoukeCategory(GetStoreListReq.YoukeCategory.Total.toString());
                item.setOrderby(GetStoreListReq.StoreOrderby.Rank.toString());
                item.setPage(0);
                item.setYoukeCupnAreaSeq(storeReq.getYoukeCupnAreaSeq());
                intent.putExtra(GetStoreListReq.INTENT_STORE_REQ_ITEM, item);
                // The store list labels its area filter by the area's position in store_category.
                int[] areaSeqs = getResources().getIntArray(R.array.store_category_seq);
                // The loop does not stop at a match: if several entries equal the area seq, the
                // last one's index is sent, and if none match, selectedIdx is left out of the
                // intent.
                for (int i = 0; i < areaSeqs.length; i++)
                    if (String.valueOf(areaSeqs[i]).equals(storeReq.getYoukeCupnAreaSeq())) intent.putExtra("selectedIdx", i);
				
				base.gotoActivity(StoreActivity.class, intent);
			}
		});
    	// Stays empty when the area seq matches none of the five areas below, leaving the header
    	// blank.
    	String text = "";
    	if (storeReq.getYoukeCupnAreaSeq().equals(GetStoreListReq.YoukeCupnAreaSeq.Gangnam.toString()))
    		text = getString(R.string.store_list_gangnam);
    	else if (storeReq.getYoukeCupnAreaSeq().equals(GetStoreListReq.YoukeCupnAreaSeq.Myeongdong.toString()))
        	text = getString(R.string.store_list_myeongdong);
    	else if (storeReq.getYoukeCupnAreaSeq().equals(GetStoreListReq.YoukeCupnAreaSeq.Dongdaemun.toString()))
        	text = getString(R.string.store_list_dongdaemun);
    	else if (storeReq.getYoukeCupnAreaSeq().equals(GetStoreListReq.YoukeCupnAreaSeq.Hongik.toString()))
        	text = getString(R.string.store_list_hongik);
    	else if (storeReq.getYoukeCupnAreaSeq().equals(GetStoreListReq.YoukeCupnAreaSeq.Insadong.toString()))
        	text = getString(R.string.store_list_insadong);
    		
    	TextView tv = (TextView)mainView.findViewById(R.id.tv_position);
    	tv.setText(text);
    }
    
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
            YoukeBaseActivity base = (YoukeBaseActivity)getActivity();
            Intent intent = new Intent();
            intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, listData.get(position));
            base.gotoActivity(StoreDetailActivity.class, intent);
        }
    };
    
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
        	// Acts only on the Stop state of the two store-list works, and only when the response
        	// code is RESPONSE_OK; other states or codes leave listData untouched.
        	if (work instanceof WorkGetSubwayStoreList) {
        		if (state == WorkerResultListener.State.Stop) {
                    WorkGetSubwayStoreList theWork = (WorkGetSubwayStoreList)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<Store> listStore = theWork.getResponse().getResult().getListShop();
                        // Cleared first so a fresh subway list replaces the old one. This also
                        // stops stores from doubling when onStart runs again after the fragment
                        // was stopped.
                        listData.clear();
                        invalidateList(listStore);
                    }
                }
        	} else if(work instanceof WorkGetStoreMoreList) {
        		if (state == WorkerResultListener.State.Stop) {
                    WorkGetStoreMoreList theWork = (WorkGetStoreMoreList)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<Store> listStore = theWork.getResponse().getResult().getListShop();
                        // Appends instead of replacing: 6 stores plus 3 more give 9, so 3 pages.
                        invalidateList(listStore);
                    }
                }
        	}
        }
    };
    
    @Override
    public void onStart() {
        super.onStart();
        // The listener is added before the work starts, so the work's Stop state cannot be
        // reported before anything is listening.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        new WorkGetSubwayStoreList(storeReq).start();
    }
    
    
    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    public void setDataChange(String categoryStore, String categoryType, String listSort) {
    }

    /**
     * Builds a new pager adapter and page control on every result rather than only notifying the
     * old ones; mainView must already exist, since the pager is looked up inside it.
     */
    private void invalidateList(ArrayList<Store> listStore) {
        listData.addAll(listStore);
        mPagerAdapter = new HotPlaceViewPagerAdapter(this.getActivity(), listData);
        mPager = (CommonViewPager)mainView.findViewById(R.id.pager);
        mPager.setPageControl(new CustomPageControl(mainView.getContext()), 20 , 20);
        mPager.setAdapter(mPagerAdapter);
        
    	hotplaceAdapter.notifyDataSetChanged();
        mPagerAdapter.notifyDataSetChanged();
    }
	
}
