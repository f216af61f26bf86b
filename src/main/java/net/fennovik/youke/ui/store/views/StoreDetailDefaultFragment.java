/*
 * Renders the main store detail section once a WorkGetStoreDetail result arrives. The listener is
 * active only between onStart and onStop; it stores the EntpDetail and calls invalidateView, which
 * fills the text rows, shows or hides optional blocks and rebuilds the embedded map child fragment
 * tagged "daum". Until that happens entpDetail is null and none of the three click listeners are
 * attached, because invalidateView is where they are set. onClick then handles expanding the extra
 * info, the call popup and opening the full map screen, all reading the stored detail.
 */
package net.fennovik.youke.ui.store.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetail;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupCall;
import net.fennovik.youke.ui.store.activities.StoreDetailMapActivity;

public class StoreDetailDefaultFragment extends Fragment implements View.OnClickListener {
	
	private View mainView;
	private YoukeBaseActivity base;
	private Fragment currentMap;
	private LinearLayout linearMoreInfo;
	private LinearLayout linearMoreInfoBox;
	private ImageView ivMore;
	private Handler handler = new Handler();
	private GetStoreDetailRes.EntpDetail entpDetail;
	private static String TAG = StoreDetailDefaultFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.store_detail_default_fragment, container, false);
		
		// Precondition: the host activity must be a YoukeBaseActivity, or this cast throws.
		base = (YoukeBaseActivity)getActivity();
		
		linearMoreInfoBox = (LinearLayout)mainView.findViewById(R.id.linearMoreInfoBox);
		linearMoreInfo = (LinearLayout) mainView.findViewById(R.id.linearMoreInfo);
		ivMore = (ImageView)mainView.findViewById(R.id.ivMore);
		
		viewContent();
		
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
	
	private void viewContent() {
	}
	
	public void invalidateView() {
		// Without a detail response, nothing in the layout is touched.
		if(entpDetail != null) {
			TextView tvDtlDesc = (TextView)mainView.findViewById(R.id.tvDtlDesc);
			tvDtlDesc.setText(entpDetail.getDtlDesc());
			
			LinearLayout linearDetailInfo = (LinearLayout)mainView.findViewById(R.id.linearDetailInfo);
			LinearLayout linearMenu = (LinearLayout)mainView.findViewById(R.id.linearMenu);
			LinearLayout linearPrice = (LinearLayout)mainView.findViewById(R.id.linearPrice);
			
			String intro = entpDetail.getIntro();
			String menu = entpDetail.getMenu();
			String price = entpDetail.getPrice();
			
			// When intro, menu and price are all empty, the arrow is hidden and the box gets no
			// click listener, so the extra info cannot be expanded.
			if(StringUtils.isEmpty(intro) && StringUtils.isEmpty(menu) && StringUtils.isEmpty(price)) {
				ivMore.setVisibility(View.GONE);
			} else {
				ivMore.setVisibility(View.VISIBLE);
				linearMoreInfoBox.setOnClickListener(this);
				
				
				// Each of the three blocks is shown only when its own text is non-empty.
				if(!StringUtils.isEmpty(intro)) {
					linearDetailInfo.setVisibility(View.VISIBLE);
					TextView tvDetailInfo = (TextView)mainView.findViewById(R.id.tvDetailInfo);
					tvDetailInfo.setText(intro);
				} else {
					linearDetailInfo.setVisibility(View.GONE);
				}
				
				if(!StringUtils.isEmpty(menu)) {
					linearMenu.setVisibility(View.VISIBLE);
					TextView tvMenu = (TextView)mainView.findViewById(R.id.tvMenu);
					tvMenu.setText(menu);
				} else {
					linearMenu.setVisibility(View.GONE);
				}
				
				if(!StringUtils.isEmpty(price)) {
					linearPrice.setVisibility(View.VISIBLE);
					TextView tvPrice = (TextView)mainView.findViewById(R.id.tvPrice);
					tvPrice.setText(price);
				} else {
					linearPrice.setVisibility(View.GONE);
				}
			}
			
			String addr = entpDetail.getAddr();
			// An empty address leaves the layout's default text in place; phone number and
			// business hours below follow the same rule.
			if(!StringUtils.isEmpty(addr)) {
				TextView tvAddr = (TextView)mainView.findViewById(R.id.tvAddr);
				tvAddr.setText(addr);
			}
			
			LinearLayout linearSubway = (LinearLayout)mainView.findViewById(R.id.linearSubway);

			String nearStn = entpDetail.getNearStn();
			if(nearStn.isEmpty()) {
				linearSubway.setVisibility(View.GONE);
			} else {
				linearSubway.setVisibility(View.VISIBLE);
				
				try {
					String nearStnSplit = new String(entpDetail.getNearStn());
					// Splits on a literal pipe: for "A|B" the subway becomes "A" and the exit "B",
					// and for "A" only the subway is set. Exceptions here are ignored, and the
					// rows below still render.
					String[] nearStnTotal = nearStnSplit.split("\\|");
					
					for(int i = 0; i < nearStnTotal.length; i++) {
						if(i==0) {
							entpDetail.setSubway(nearStnTotal[0]);
						} else {
							entpDetail.setExit(nearStnTotal[1]);
						}
					}
				}
				catch(Exception e) {}
				
					TextView tvSubway = (TextView)mainView.findViewById(R.id.tvSubway);
					tvSubway.setVisibility(View.VISIBLE);
					
					// With no subway name, the label reads "Bus" on a fixed background instead of
					// the one from getSubwayBackGround.
					if(entpDetail.getSubway()==null || entpDetail.getSubway().length()==0) {
						tvSubway.setText("Bus");
						tvSubway.setBackgroundResource(R.drawable.subway_jeaju_c);
					} else {
						tvSubway.setText(entpDetail.getSubway());
						tvSubway.setBackgroundResource(entpDetail.getSubwayBackGround());
					}
					TextView tvSubwayStation = (TextView)mainView.findViewById(R.id.tvSubwayStation);
					tvSubwayStation.setText(entpDetail.getExit());
			}

			LinearLayout linearCall = (LinearLayout)mainView.findViewById(R.id.linearCall);
			linearCall.setOnClickListener(this);
			
			String repTelNo = entpDetail.getRepTelNo();
			if(!StringUtils.isEmpty(repTelNo)) {
				TextView tvRepTelNo = (TextView)mainView.findViewById(R.id.tvRepTelNo);
				tvRepTelNo.setText(repTelNo);
			}
			
			String bizHh = entpDetail.getBizHh();
			if(!StringUtils.isEmpty(bizHh)) {
				TextView tvEntpSlsTm = (TextView)mainView.findViewById(R.id.tvEntpSlsTm);
				// Pipes become line breaks, so "A|B" shows as two lines.
				tvEntpSlsTm.setText(bizHh.replace("|", "\n"));
			}

			LinearLayout linearWifi = (LinearLayout)mainView.findViewById(R.id.linearWifi);
			// Each amenity row's selected state mirrors one boolean flag from the detail.
			linearWifi.setSelected(entpDetail.getWifi());
			
			LinearLayout linearTranslate = (LinearLayout)mainView.findViewById(R.id.linearTranslate);
			linearTranslate.setSelected(entpDetail.getChinese());
			
			LinearLayout linear24open = (LinearLayout)mainView.findViewById(R.id.linear24open);
			linear24open.setSelected(entpDetail.get_24hour());
			
			LinearLayout linearUninoPay = (LinearLayout)mainView.findViewById(R.id.linearUninoPay);
			linearUninoPay.setSelected(entpDetail.getUnionPay());
			
			boolean isStar = entpDetail.getIsStarBadge();	// 스타뱃지여부
			boolean isNatvsRcmdYn = false;	// 네이티브 추천여부
			
			String natvsRcmdYn = entpDetail.getNatvsRcmd();
			
			// The recommendation flag is parsed only when its string is non-empty; otherwise it
			// stays false.
			boolean isNullNatVsRcmd = StringUtils.isEmpty(natvsRcmdYn);
			
			if(isNullNatVsRcmd == false) {
				isNatvsRcmdYn = StringUtils.getBoolean(natvsRcmdYn);
			}
			
			LinearLayout linearStarAndGood = (LinearLayout)mainView.findViewById(R.id.linearStarAndGood);
			// With neither a star badge nor a recommendation, the whole block is hidden; otherwise
			// each part is shown on its own flag.
			if(!isStar && !isNatvsRcmdYn) {
				linearStarAndGood.setVisibility(View.GONE);	
			} else {
				LinearLayout linearStar = (LinearLayout) mainView.findViewById(R.id.linearStar);
				if(isStar) {
					linearStar.setVisibility(View.VISIBLE);
					TextView tvStarDetail = (TextView)mainView.findViewById(R.id.tvStarDetail);
					tvStarDetail.setText(entpDetail.getStarBadgeInfo());
				} else {
					linearStar.setVisibility(View.GONE);
				}
				LinearLayout linearGood = (LinearLayout)mainView.findViewById(R.id.linearGood);
				if(!isNatvsRcmdYn) {
					linearGood.setVisibility(View.GONE);
				} else {
					linearGood.setVisibility(View.VISIBLE);
				}
			}
			
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			// Any earlier map fragment is removed and a new one is built from this detail, so each
			// successful response redraws the marker; the fragment manager applies the commit
			// asynchronously.
			Fragment fragment = fragmentManager.findFragmentByTag("daum");
			if(fragment != null) {
				fragmentTransaction.remove(fragment);
			}
			currentMap = new StoreDetailDaumMapFragment(entpDetail);
			fragmentTransaction.replace(R.id.content, currentMap, "daum");
			fragmentTransaction.commit();
			
			View viewMask = mainView.findViewById(R.id.viewMask);
			// Taps on the mask over the map go to onClick, which opens the full map screen.
			viewMask.setOnClickListener(this);
			}
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			if(work instanceof WorkGetStoreDetail) {
				if (state == State.Stop) {
					WorkGetStoreDetail theWork = (WorkGetStoreDetail) work;
					
					// Only RESPONSE_OK updates the view; other codes leave the previous detail and
					// layout unchanged.
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        entpDetail = theWork.getResponse().getResult().getEntpDetail();
                        
                        invalidateView();
					}
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.linearMoreInfoBox:
			// isShown is true only when the view and all its ancestors are visible, so this
			// toggles between visible and gone.
			if(linearMoreInfo.isShown()) {
				// The lookup returns linearMoreInfo itself, since its own id matches.
				linearMoreInfo.findViewById(R.id.linearMoreInfo).setVisibility(View.GONE);
			} else {
				linearMoreInfo.findViewById(R.id.linearMoreInfo).setVisibility(View.VISIBLE);
			}
			// The arrow's selected state flips with each toggle.
			ivMore.setSelected(!ivMore.isSelected());
			break;
		case R.id.linearCall:
			// The popup receives the store's two names and its phone number. Only the positive
			// button acts: it opens the dialer with "tel:" plus the number, and ACTION_DIAL fills
			// it in without placing the call.
			PopupCall popup = new PopupCall(base, entpDetail.getEntpNmCh(), entpDetail.getEntpNm(), entpDetail.getRepTelNo(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch(which) {
					case DialogInterface.BUTTON_POSITIVE:
						Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entpDetail.getRepTelNo()));
						base.gotoActivity(intentCall);
						break;
					default:
						break;
					}
				}
			});
			popup.show();
			break;
		case R.id.viewMask:
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			// The map fragment is removed before leaving, with a commit only when it exists.
			Fragment fragment = fragmentManager.findFragmentByTag("daum");
			if(fragment != null) {
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
			}
			
			Intent intent = new Intent();
			// The detail travels as an extra so the map activity can plot the same store.
			intent.putExtra(GetStoreDetailRes.INTENT_STORE_DETAIL_ENTPDETIAL_ITEM, entpDetail);

			base.gotoActivity(StoreDetailMapActivity.class, intent);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		fragmentTransaction.remove(currentMap);
	}
}
