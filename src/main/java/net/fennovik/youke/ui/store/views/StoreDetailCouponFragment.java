/*
 * Shows a store's coupon section: the coupon count, up to five coupon cards, and a "more" row that
 * opens StoreDetailCouponActivity with the full list. It sends no request of its own; between
 * onStart and onStop it listens on WorkerHttp for a finished WorkGetStoreDetail. On success it
 * stores the coupon list and Chinese store name and places a StoreCouponItemView child fragment
 * into each of five fixed containers; with no coupons the section is hidden.
 */
package net.fennovik.youke.ui.store.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetail;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailCouponActivity;

public class StoreDetailCouponFragment extends Fragment {
	
	private View					mainView;
	private Handler					handler		= new Handler();
	private TextView		  		tvCouponCnt;
	private LinearLayout		 	linearReviewMore;
	/**
	 * Empty until a store-detail result arrives, so tapping "more" before then sends an empty
	 * list.
	 */
	private ArrayList<GetStoreDetailRes.CouponList> 	storeDetailCouponList = new ArrayList<GetStoreDetailRes.CouponList>();
	/**
	 * Null until a store-detail result supplies it.
	 */
	private String					entpNmCh;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.store_detail_coupon_fragment, container, false);
		tvCouponCnt = (TextView) mainView.findViewById(R.id.tvCouponCnt);
		linearReviewMore = (LinearLayout) mainView.findViewById(R.id.linearReviewMore);
		
		linearReviewMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hosting context must be a YoukeBaseActivity, or this cast throws.
				YoukeBaseActivity base = (YoukeBaseActivity)v.getContext();
				Intent			   intent = new Intent();
				// ArrayList is Serializable, so the list goes into the intent as a whole and its
				// elements must also be serializable when the intent is written.
				intent.putExtra(GetStoreDetailRes.CouponList.INTENT_STORE_COUPON_RES_ITEM, storeDetailCouponList);
				intent.putExtra("entpNmCh", entpNmCh);
				base.gotoActivity(StoreDetailCouponActivity.class, intent);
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
		public void OnWorkState(Worker worker, Work work, State state) {
			
			if(work instanceof WorkGetStoreDetail){
				if(state == State.Stop){
					
					WorkGetStoreDetail theWork = (WorkGetStoreDetail)work;
					// Any other response code leaves the section and its cards as they were.
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK){
						// 쿠폰 없을때
						if(theWork.getResponse().getResult().getStoreDetailCouponList() == null|| theWork.getResponse().getResult().getStoreDetailCouponList().size() == 0){
							// A null or empty coupon list hides the entire section.
							mainView.setVisibility(View.GONE);
						}
						else{
							mainView.setVisibility(View.VISIBLE);
							storeDetailCouponList = theWork.getResponse().getResult().getStoreDetailCouponList();
							entpNmCh = theWork.getResponse().getResult().getEntpDetail().getEntpNmCh();
							// The count shows the full list size even though at most five cards
							// are shown.
							tvCouponCnt.setText(getActivity().getString(R.string.store_detail_coupon_cnt, storeDetailCouponList.size()));
							// Index i goes into couponViewId[i]: with seven coupons content1 to
							// content5 each get a card while the count reads seven; with three
							// coupons only content1 to content3 are filled and the others are left
							// untouched.
							int couponViewId[] = {R.id.content1, R.id.content2, R.id.content3, R.id.content4, R.id.content5};
							
							for(int index =0 ; index < 5; index++){
								if(index < storeDetailCouponList.size() 
										&& storeDetailCouponList.get(index) != null){
									Fragment				  couponView	= null;
									FragmentManager			  fragmentManager		= null;
									FragmentTransaction		  fragmentTransaction	= null;

									fragmentManager	= getChildFragmentManager();
									fragmentTransaction = fragmentManager.beginTransaction();
									couponView = new StoreCouponItemView(storeDetailCouponList.get(index), entpNmCh);
									// Replace means a repeated result swaps out the card in that
									// container rather than stacking another on top of it.
									fragmentTransaction.replace(couponViewId[index], couponView);
									fragmentTransaction.commit();
								}
							}
						}
					}
				}
			}
		}
	};
	
	
}
