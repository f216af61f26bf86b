/*
 * Shows a store's coupons in a list and lets a logged-in user request every listed coupon at once,
 * then updates each row as HTTP work results come back. The click on the bar starts one
 * WorkGetCouponIssue per coupon. mWorkResultListener is registered in onStart and removed in
 * onStop, and it matches finished issue and use results back to rows by coupon sequence before
 * refreshing the adapter. Results that finish while the fragment is stopped are not applied to the
 * list.
 */
package net.fennovik.youke.ui.store.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.store.adapters.StoreDetailCouponAdapter;

public class StoreDetailCouponListFragment extends Fragment {
	
	private View mainView;
	private ListView listView;

	private View allIssueBar;
	private Handler handler = new Handler();
	private StoreDetailCouponAdapter storeDetailCouponAdapter;
	/**
	 * addAll copies element references, so state changes made to rows here show through the
	 * caller's coupon objects too.
	 */
	private ArrayList<GetStoreDetailRes.CouponList> listData = new ArrayList<GetStoreDetailRes.CouponList>();
	private String entpNmCh;

	/**
	 * When the system recreates a fragment it calls this no-argument constructor, so in that case
	 * listData starts empty and entpNmCh is null.
	 */
	public StoreDetailCouponListFragment() {
	}

	public StoreDetailCouponListFragment(ArrayList<GetStoreDetailRes.CouponList> listData, String entpNmCh) {
		this.listData.addAll(listData);
		this.entpNmCh = entpNmCh;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mainView = inflater.inflate(R.layout.store_detail_coupon_list_fragment, container, false);
		
    	storeDetailCouponAdapter = new StoreDetailCouponAdapter(getActivity(), listData, entpNmCh);
    	listView = (ListView)mainView.findViewById(R.id.lvCoupon);
		listView.setAdapter(storeDetailCouponAdapter);
		
		allIssueBar = mainView.findViewById(R.id.allIssueBar);
		
		TextView tvAllIssueBar = (TextView)mainView.findViewById(R.id.tvAllIssueBar);
		// The label is the coupon count followed by a string resource, e.g. 3 coupons give "3"
		// followed by that text.
		tvAllIssueBar.setText(listData.size() + getString(R.string.coupon_all_issue));
		
		allIssueBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginMgr lm = LoginMgr.getInstance(getActivity());
				
				// A user who is not logged in gets only the login prompt, and no work is started.
				if(!lm.isLogined()) {
					new PopupConfirmLogin(getActivity()).show();
				} else {
					String cupnSeqList = "";
					// Joins the sequences with "|" and leaves the separator off the last one, so
					// "11", "12", "13" give "11|12|13".
					for(int i = 0; i < listData.size(); i++) {
						if(i == listData.size() -1) {
							cupnSeqList += listData.get(i).getExpsCupnSeq();
						} else {
							cupnSeqList += listData.get(i).getExpsCupnSeq() + "|";
						}
						
						// Each coupon gets its own request inside the loop, so n coupons start n
						// works whose results arrive separately in mWorkResultListener.
						new WorkGetCouponIssue(listData.get(i).getExpsCupnSeq(),
								listData.get(i).getYoukeCondList(), listData.get(i).getYoukeBenefit(), entpNmCh).start();
					}
				}
			}
		});
  
		return mainView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			if(work instanceof WorkGetCouponIssue) {
				if (state == State.Stop) {
					WorkGetCouponIssue theWork = (WorkGetCouponIssue) work;
					// Only a zero response code counts as success, and a result whose sequence no
					// longer appears in listData is ignored.
					if(theWork.getResponse().getCode() == 0 && getListPosition(theWork.getEexpsCupnSeq()) >= 0) { // 이슈 성공

						listData.get(getListPosition(theWork.getEexpsCupnSeq())).setState(CouponUtil.CouponState.USABLE_CUPN.toString());
						// The serial number from the issue response is stored on the row so it can
						// later be shown or used.
						listData.get(getListPosition(theWork.getEexpsCupnSeq())).setCupnSn(theWork.getResponse().getResult().getCupnInfo().getCupnSn());
						
						storeDetailCouponAdapter.notifyDataSetChanged();
						listView.invalidate();
					}
				}
			} else if(work instanceof WorkGetCouponUse) {
				// A successful use result flips the matching row to the used state; any other
				// outcome leaves the row unchanged.
				if(state == State.Stop) {
					WorkGetCouponUse theWork = (WorkGetCouponUse) work;
					if(theWork.getResponse().getCode() == 0 && getListPosition(theWork.getEexpsCupnSeq()) >= 0) {

						listData.get(getListPosition(theWork.getEexpsCupnSeq())).setState(CouponUtil.CouponState.USED_CUPN.toString());
						storeDetailCouponAdapter.notifyDataSetChanged();
						listView.invalidate();
					}
				}
			}
		}
	};
	
	/**
	 * Returns the index of the first item whose sequence equals the given one. Returns -1 when
	 * nothing matches.
	 */
	private int getListPosition(String expsCupnSeq) {
		// Scans from the front, so with duplicate sequences the earlier row always wins; the
		// listener calls this up to three times per result.
		int position = -1;
		
		for(int i = 0; i < listData.size(); i++) {

			if(listData.get(i).getExpsCupnSeq().equals(expsCupnSeq)) {
				position = i;
				break;
			}
		}
		return position;
	}
}
