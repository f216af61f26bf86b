/*
 * Shows one coupon from a store-detail response as a fragment: its image, benefit, store name,
 * state badge, serial with either a confirm button or a barcode, and validity date, in a Korean or
 * a Chinese text set. onCreateView binds the views and click handlers and then calls
 * invalidateView, which fills them from couponItem and showingKo; couponStateSetting recomputes
 * the state badge through CouponUtil.getCouponState. Tapping the badge starts WorkGetCouponIssue
 * and the confirm button starts WorkGetCouponUse. Their results reach mWorkResultListener only
 * between onStart and onStop, and update couponItem's state and serial before the badge is
 * redrawn. The language button and icon post the rotate runnable, which flips the usage panel,
 * toggles showingKo and redraws.
 */
package net.fennovik.youke.ui.store.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.common.datas.CouponStateResItem;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.views.FlipAnimation;
import net.fennovik.youke.ui.common.views.ScalableImageView;

public class StoreCouponItemView extends Fragment {

	/**
	 * Stays null when the no-argument constructor is used, in which case invalidateView hides the
	 * whole view instead of filling it.
	 */
	private GetStoreDetailRes.CouponList couponItem;
	private View						 mainView;
	/**
	 * Used both to post the delayed rotate runnable and as the handler WorkerHttp is given to
	 * deliver work results.
	 */
	private Handler						 handler = new Handler();
	/**
	 * Chinese store name, shown while showingKo is false and passed along with every issue
	 * request.
	 */
	private String						 entpNmCh;

	private ImageView				ivEntp;
	private TextView				tvBenefit;
	private TextView				tvEntpNm;
	private TextView				tvCouponState;
	private LinearLayout			linearCouponMore;
	private RelativeLayout			relativeCouponState;
	private ImageView				ivCouponState;
	private RelativeLayout			relativeCouponUse;
	private TextView				tvCouponNumInfo;
	private TextView				tvDetailEntpNmInfo;
	private TextView				tvLimitedDateInfo;
	private Button					btnCouponConfirm;
	private TextView				tvCouponInfo;
	private ScalableImageView		ivCouponBarcode;
	private LinearLayout			llCouponNumInfo;
	private TextView				tvCouponSerial;
	private LinearLayout			llLimitedDateInfo;
	private TextView				tvLimitedDate;
	private TextView				tvCondListInfo;
	private TextView				tvDetailEntpNm;
	private TextView				tvCondListUse;
	private Button					btnChange;
	private TextView				tvDday;
	private TextView				tvNow;
	private ImageView				ivLanguage;
	/**
	 * Its isDownload and isUse flags decide what a tap on the state badge does, so it always
	 * reflects the last couponStateSetting call.
	 */
	CouponStateResItem				commonCouponStateResItem;
	
	/**
	 * Rebuilt on every language tap; both animations target relativeCouponUse.
	 */
	private FlipAnimation flipAnimation;
	private FlipAnimation backFlip;

	/**
	 * Starts false, so the Chinese texts are shown first; true selects the Korean texts and is
	 * mirrored into btnChange's selected state.
	 */
	private boolean showingKo;
	private ImageLoaderMgr imageLoaderMgr;

	/**
	 * Android re-creates fragments through a public no-argument constructor; with it couponItem
	 * and entpNmCh are null.
	 */
	public StoreCouponItemView() {
	}

	public StoreCouponItemView(GetStoreDetailRes.CouponList couponItem, String entpNmCh) {
		this.couponItem = couponItem;
		this.entpNmCh = entpNmCh;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		this.mainView = inflater.inflate(R.layout.store_detail_activity_coupon_item, container, false);
		
		// Gives the badge click handler a non-null object; invalidateView at the end of this
		// method replaces it whenever couponItem is set.
		commonCouponStateResItem = new CouponStateResItem();
		
		imageLoaderMgr = new ImageLoaderMgr(getActivity());
		
		ivEntp = (ImageView) this.mainView.findViewById(R.id.ivEntp);
		tvBenefit = (TextView)this.mainView.findViewById(R.id.tvBenefit);
		tvEntpNm = (TextView)this.mainView.findViewById(R.id.tvEntpNm);
		relativeCouponState = (RelativeLayout)mainView.findViewById(R.id.relativeCouponState);
		ivCouponState = (ImageView)mainView.findViewById(R.id.ivCouponState);
		tvCouponState = (TextView)mainView.findViewById(R.id.tvCouponState);
		linearCouponMore = (LinearLayout)mainView.findViewById(R.id.linearCouponMore);
		ivCouponBarcode = (ScalableImageView)mainView.findViewById(R.id.ivCouponBarcode);
		relativeCouponUse = (RelativeLayout)mainView.findViewById(R.id.relativeCouponUse);
		
		/**********상태값 변경 버튼 **********/
		relativeCouponState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginMgr lm = LoginMgr.getInstance(getActivity());
				
				// Without a login only the login popup appears and no request is sent.
				if(!lm.isLogined()){
					new PopupConfirmLogin(getActivity()).show();
				}
				else{
						// The download and use states both request an issue with the coupon
						// sequence, Youke conditions, Youke benefit and Chinese name; any other
						// state does nothing on tap.
						if(commonCouponStateResItem.isDownload())
						{
							new WorkGetCouponIssue(couponItem.getExpsCupnSeq(), couponItem.getYoukeCondList(),couponItem.getYoukeBenefit(),entpNmCh).start();
						}
						else if(commonCouponStateResItem.isUse())
						{
							new WorkGetCouponIssue(couponItem.getExpsCupnSeq(), couponItem.getYoukeCondList(),couponItem.getYoukeBenefit(),entpNmCh).start();
						}
				}
				}
		});
		
		tvCouponNumInfo = (TextView)mainView.findViewById(R.id.tvCouponNumInfo);
		tvDetailEntpNmInfo = (TextView)mainView.findViewById(R.id.tvDetailEntpNmInfo);
		tvLimitedDateInfo = (TextView)mainView.findViewById(R.id.tvLimitedDateInfo);
		btnCouponConfirm = (Button)mainView.findViewById(R.id.btnCouponConfirm);
		
		btnCouponConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the coupon sequence identifies the use request; the listener matches the
				// result back by that same sequence.
				new WorkGetCouponUse(couponItem.getExpsCupnSeq()).start();
			}
		});
		tvCouponInfo = (TextView)mainView.findViewById(R.id.tvCouponInfo);
		llCouponNumInfo = (LinearLayout)mainView.findViewById(R.id.llCouponNumInfo);
		tvCouponSerial = (TextView) mainView.findViewById(R.id.tvCouponSerial);
		llLimitedDateInfo =  (LinearLayout) mainView.findViewById(R.id.llLimitedDateInfo);
		tvLimitedDate = (TextView) mainView.findViewById(R.id.tvLimitedDate);
		tvCondListInfo = (TextView) mainView.findViewById(R.id.tvCondListInfo);
		tvDetailEntpNm = (TextView) mainView.findViewById(R.id.tvDetailEntpNm);
		tvCondListUse = (TextView) mainView.findViewById(R.id.tvCondListUse);
		
		btnChange = (Button)mainView.findViewById(R.id.btnChange);
		btnChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flipAnimation = new FlipAnimation(relativeCouponUse, relativeCouponUse);
				backFlip = new FlipAnimation(relativeCouponUse,relativeCouponUse);
				
				// Removing a pending rotate first means two taps within 100 ms produce one flip,
				// not two.
				handler.removeCallbacks(rotate);
				handler.postDelayed(rotate, 100);
			}
		});
		
		tvDday = (TextView) mainView.findViewById(R.id.tvDday);
		tvNow = (TextView) mainView.findViewById(R.id.tvNow);
		ivLanguage = (ImageView) mainView.findViewById(R.id.ivLanguage);
		ivLanguage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flipAnimation = new FlipAnimation(relativeCouponUse, relativeCouponUse);
				backFlip = new FlipAnimation(relativeCouponUse,relativeCouponUse);
				
				handler.removeCallbacks(rotate);
				handler.postDelayed(rotate, 100);
			}
		});
		
		// Runs after every view lookup because invalidateView writes to nearly all of these
		// fields.
		invalidateView();
		
		return this.mainView;
	}
	
	/**
	 * 한국어/중국어 표시 전환 애니메이션
	 */
	private Runnable rotate = new Runnable() {


		@Override
		public void run() {
			// The forward flip switches to Korean; the reversed backFlip switches back to Chinese;
			// invalidateView then rewrites every label in the new language.
			if (!showingKo) {
				relativeCouponUse.startAnimation(flipAnimation);
				relativeCouponUse.startAnimation(flipAnimation);
				showingKo = true;
				btnChange.setSelected(showingKo);
			} else {
				backFlip.reverse();
				relativeCouponUse.startAnimation(backFlip);
				relativeCouponUse.startAnimation(backFlip);
				showingKo = false;
				btnChange.setSelected(showingKo);
				
			}
			invalidateView();
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// Registered only while started, so results that finish while the fragment is stopped are
		// not applied to it.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}

	
	
	/************쿠폰화면 초기화 ****************/
	private void invalidateView() {
		// Without a coupon the whole view is hidden instead.
		if (couponItem != null) {
			couponStateSetting();
			
			imageLoaderMgr.DisplayRoundImage(getActivity(), couponItem.getImgUrl(), ivEntp, R.drawable.icon_placeholder);

			// The Korean branch uses the coupon's own benefit, conditions and store name; the
			// Chinese branch uses the Youke benefit and conditions and entpNmCh.
			if(showingKo) {
				
				if(couponItem.getCupnHndlTypeCd().equals("CDT01")) {
					tvCouponInfo.setText("버튼을 누르지 말고, \n 직원에게 제시해 주세요");
				}
				else {
					tvCouponInfo.setText("직원에게 제시해주세요");
				}
				btnCouponConfirm.setText("직원확인");
				tvCouponNumInfo.setText("쿠폰번호");
				tvDetailEntpNmInfo.setText("매장명");
				tvLimitedDateInfo.setText("사용기간");
				tvCondListInfo.setText("제약사항");
				tvNow.setText("D-Day");
				btnChange.setText("韓國語");
				
				tvBenefit.setText(couponItem.getBenefit());
				tvCondListUse.setText(CouponUtil.getCondList(couponItem.getCondList()));
				ivLanguage.setBackgroundResource(R.drawable.icon_translate_cn);
				tvEntpNm.setText(couponItem.getEntpNm());
				tvDetailEntpNm.setText(couponItem.getEntpNm());
			}
			else {
				if(couponItem.getCupnHndlTypeCd().equals("CDT01")) {
					tvCouponInfo.setText("这是店员确认使用优惠券的专用按键， \n 请交给店员处理");
				}
				else {
					tvCouponInfo.setText("请将二维码出示给店员操作");
				}
				btnCouponConfirm.setText("职员确认");
				tvCouponNumInfo.setText("优惠券号码");
				tvDetailEntpNmInfo.setText("商家名");
				tvLimitedDateInfo.setText("使用期限");
				tvCondListInfo.setText("使用条件");
				tvNow.setText("截止日期");
				btnChange.setText("中文");
				
				tvBenefit.setText(couponItem.getYoukeBenefit());
				tvCondListUse.setText(CouponUtil.getCondList(couponItem.getYoukeCondList()));
				ivLanguage.setBackgroundResource(R.drawable.icon_translate_kr);
				tvEntpNm.setText(entpNmCh);
				tvDetailEntpNm.setText(entpNmCh);
			}
			
			// Handling type "CDT01" keeps the confirm button and shows the serial as text without
			// a barcode, hiding the number row when there is no serial; every other type hides the
			// button and shows the serial plus a CODE_128 barcode sized 500 by 120.
			if(couponItem.getCupnHndlTypeCd().equals("CDT01")) {
				if(couponItem.getCupnSn() != null) {
					tvCouponSerial.setText(couponItem.getCupnSn());
				}
				else {
					llCouponNumInfo.setVisibility(View.GONE);
				}
				ivCouponBarcode.setVisibility(View.GONE);
			}
			else{
				btnCouponConfirm.setVisibility(View.GONE);
				
				llCouponNumInfo.setVisibility(View.VISIBLE);
				ivCouponBarcode.setVisibility(View.VISIBLE);
				
				if(couponItem.getCupnSn() != null) {
					tvCouponSerial.setText(couponItem.getCupnSn());
				}
				
				if(couponItem.getCupnSn() != null) {
					// If encoding fails, the barcode keeps whatever image it already had.
					try {
						ivCouponBarcode.setImageBitmap(CouponUtil.encodeAsBitmap(couponItem.getCupnSn(), BarcodeFormat.CODE_128, 500, 120));
					} catch (WriterException e1) {
						
					}
				}
			}
			

			// 현재 날짜를 가져오는 부분
			Date date = new Date(System.currentTimeMillis());
			// The time part is written as literal zeros, so the string changes only once a day and
			// can equal an end timestamp stored at midnight in the same format.
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
			sdfNow.format(date);

			// An end equal to today shows "~" plus today and reveals the tvNow label; any other
			// end is shown as received; a missing end shows today's date with tvNow revealed.
			if(couponItem.getUseEndYmdt() != null) {
				if(couponItem.getUseEndYmdt().equals(sdfNow.format(date))) {
					tvLimitedDate.setText("~"+sdfNow.format(date));
					tvNow.setVisibility(View.VISIBLE);
				}
				else {
					tvLimitedDate.setText(couponItem.getUseEndYmdt());
				}
			}
			// 사용기한이 없는경우 현재날짜를 나타내는 부분
			else {
				tvLimitedDate.setText(sdfNow.format(date));
				tvNow.setVisibility(View.VISIBLE);
			}
		}
		else {
			// Hides the fragment's view so an empty item takes no space.
			mainView.setVisibility(View.GONE);
		}
	}
	
	/************쿠폰 상태값 설정부분 *********************/
	private void couponStateSetting() {
		if(couponItem != null)
		{ 
		
			// The badge background, icon and text all come from CouponUtil.getCouponState,
			// computed from the coupon's state code and the coupon itself.
			commonCouponStateResItem = CouponUtil.getCouponState(getActivity(), couponItem.getState(), couponItem);
			
			relativeCouponState.setBackgroundDrawable(commonCouponStateResItem.getCupnBackground());
			ivCouponState.setImageDrawable(commonCouponStateResItem.getCupnIcon());
			tvCouponState.setText(commonCouponStateResItem.getCupnState());
			
			// The panel is only ever hidden here; it becomes visible again only through the
			// issue-result toggle.
			if(!commonCouponStateResItem.isUse()) {
				relativeCouponUse.setVisibility(View.GONE);
			}
			
			if(couponItem.getCupnSn() != null) {
				tvCouponSerial.setText(couponItem.getCupnSn());
			}
			
			if(couponItem.getCupnSn() != null) {
				try {
					ivCouponBarcode.setImageBitmap(CouponUtil.encodeAsBitmap(couponItem.getCupnSn(), BarcodeFormat.CODE_128, 500, 120));
				} catch (WriterException e1) {
					
				}
			}
		}
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
		 // Every instance receives every result from WorkerHttp, so the sequence check lets only
		 // the fragment for the matching coupon react to a successful, stopped issue request.
		 if (work instanceof WorkGetCouponIssue) {
				if (state == State.Stop) {
					WorkGetCouponIssue theWork = (WorkGetCouponIssue) work;
					if (theWork.getResponse().getCode() == 0) {
						if(couponItem != null && theWork.getEexpsCupnSeq().equals(couponItem.getExpsCupnSeq())) {
							// Toggles the usage panel: hidden if shown, shown if hidden.
							if(relativeCouponUse.isShown())
							{
								relativeCouponUse.setVisibility(View.GONE);
							}
							else {
								relativeCouponUse.setVisibility(View.VISIBLE);
							}
							
							/** 쿠폰 다운로드  **/
							couponItem.setState(CouponUtil.CouponState.USABLE_CUPN.toString());
							// Storing the issued serial lets the following couponStateSetting draw
							// its text and barcode.
							couponItem.setCupnSn((theWork.getResponse().getResult().getCupnInfo().getCupnSn()));
							couponStateSetting();
						}
					}
				}

			}
			//쿠폰사용(사용예정 -> 사용완료)
			else if (work instanceof WorkGetCouponUse) {
				if (state == State.Stop) {
					
					WorkGetCouponUse theWork = (WorkGetCouponUse) work;
					if (theWork.getResponse().getCode() == 0) {
						// A successful use hides the usage panel and marks the coupon as used
						// before the badge is redrawn.
						if(couponItem != null && theWork.getEexpsCupnSeq().equals(couponItem.getExpsCupnSeq())) {
							relativeCouponUse.setVisibility(View.GONE);
							couponItem.setState(CouponUtil.CouponState.USED_CUPN.toString());
							couponStateSetting();
						}
					}
				}
			}
		}
	};

}
