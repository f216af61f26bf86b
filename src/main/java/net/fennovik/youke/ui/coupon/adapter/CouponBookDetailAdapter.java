/*
 * Binds the coupons of one book to coupon cards and handles issuing, staff confirmation and a
 * Korean/Chinese language flip. getView reuses or inflates store_detail_coupon_item, then
 * invalidateView fills every field from the Coupon at that position. It first calls
 * couponStateSetting, which computes the coupon's state and caches it by position in
 * commonCouponStateResItem. The click listeners read that cache: OnClickIssue chooses from it
 * whether to start WorkGetCouponIssue, OnClickUse starts WorkGetCouponUse, and OnClickChange
 * schedules rotate. showingKo is a single flag for the whole adapter, flipped by rotate, so it
 * applies to every row bound afterwards.
 */
package net.fennovik.youke.ui.coupon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailRes.Coupon;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.common.datas.CouponStateResItem;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.views.FlipAnimation;
import net.fennovik.youke.ui.common.views.ScalableImageView;

public class CouponBookDetailAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoaderMgr imageLoaderMgr;
	private ArrayList<Coupon> listData = new ArrayList<Coupon>();
	/**
	 * Holds state objects indexed exactly by list position, because the click listeners look them
	 * up by position. The constructor's capacity only presizes it, and the list starts empty.
	 */
	private ArrayList<CouponStateResItem> commonCouponStateResItem;
	/**
	 * Runs 100 ms after a language click. While Chinese text is showing, it plays flipAnimation
	 * and sets showingKo; otherwise it reverses backFlip, plays it and clears showingKo. It then
	 * rebinds only the row stored in flipAnimation, and other visible rows pick up the new
	 * language on their next bind.
	 */
	private Runnable rotate = new Runnable() {
		public void run() {
			if (showingKo == false) {
				flipAnimation.getCbViewHolder().relativeCouponUse.startAnimation(flipAnimation);
				flipAnimation.getCbViewHolder().relativeCouponUse.startAnimation(flipAnimation);
				showingKo = true;
				flipAnimation.getCbViewHolder().btnChange.setSelected(showingKo);
			} else {
				backFlip.reverse();
				flipAnimation.getCbViewHolder().relativeCouponUse.startAnimation(backFlip);
				flipAnimation.getCbViewHolder().relativeCouponUse.startAnimation(backFlip);
				showingKo = false;
				flipAnimation.getCbViewHolder().btnChange.setSelected(showingKo);
			}
			invalidateView(flipAnimation.getCbViewHolder(),flipAnimation.getPosition());
		}
	};
	/**
	 * Bound to the looper of the thread that constructs the adapter; rotate is posted here.
	 */
	private Handler handler = new Handler();
	/**
	 * Both animations are rebuilt by OnClickChange before rotate is posted, so rotate never sees
	 * them unset.
	 */
	private FlipAnimation flipAnimation;
	private FlipAnimation backFlip;
	/**
	 * false (the default) shows the Chinese texts, and true shows the Korean ones.
	 */
	private boolean showingKo;
	/**
	 * Shown as the store name in Chinese mode, and passed on to WorkGetCouponIssue.
	 */
	private String bookNeme;
	
	public class ViewHolder {
		ImageView ivEntp;
		TextView tvBenefit;
		TextView tvEntpNm;
		RelativeLayout relativeCouponState;
		ImageView ivCouponState;
		TextView tvCouponInfo;
		Button btnCouponConfirm;
		TextView tvCouponState;
		ScalableImageView ivCouponBarcode;
		RelativeLayout relativeCouponUse;
		TextView tvCouponNumInfo;
		TextView tvCouponSerial;
		LinearLayout llCouponNumInfo;
		TextView tvDetailEntpNmInfo;
		TextView tvDetailEntpNm;
		TextView tvLimitedDateInfo;
		LinearLayout llLimitedDateInfo;
		TextView tvLimitedDate;
		TextView tvCondListInfo;
		TextView tvCondListUse;
		Button btnChange;
		TextView tvDday;
		TextView tvNow;
		ImageView ivLanguage;
	}

	public CouponBookDetailAdapter(Context context, ArrayList<Coupon> couponListItems,String bookNeme) {
		this.context = context;
		this.listData = couponListItems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(context);
		commonCouponStateResItem = new ArrayList<CouponStateResItem>(couponListItems.size());
		this.bookNeme = bookNeme;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_detail_coupon_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivEntp = (ImageView) convertView.findViewById(R.id.ivEntp);
			viewHolder.tvBenefit = (TextView) convertView.findViewById(R.id.tvBenefit);
			viewHolder.tvEntpNm = (TextView) convertView.findViewById(R.id.tvEntpNm);
			viewHolder.relativeCouponState = (RelativeLayout) convertView.findViewById(R.id.relativeCouponState);
			viewHolder.ivCouponState = (ImageView) convertView.findViewById(R.id.ivCouponState);
			viewHolder.tvCouponState = (TextView) convertView.findViewById(R.id.tvCouponState);
			viewHolder.ivCouponBarcode = (ScalableImageView) convertView.findViewById(R.id.ivCouponBarcode);
			viewHolder.relativeCouponUse = (RelativeLayout) convertView.findViewById(R.id.relativeCouponUse);
			viewHolder.tvCouponNumInfo = (TextView) convertView.findViewById(R.id.tvCouponNumInfo);
			viewHolder.tvDetailEntpNmInfo = (TextView) convertView.findViewById(R.id.tvDetailEntpNmInfo);
			viewHolder.tvLimitedDateInfo = (TextView) convertView.findViewById(R.id.tvLimitedDateInfo);
			viewHolder.btnCouponConfirm = (Button) convertView.findViewById(R.id.btnCouponConfirm);
			viewHolder.tvCouponInfo = (TextView) convertView.findViewById(R.id.tvCouponInfo);
			viewHolder.llCouponNumInfo = (LinearLayout) convertView.findViewById(R.id.llCouponNumInfo);
			viewHolder.tvCouponSerial = (TextView) convertView.findViewById(R.id.tvCouponSerial);
			viewHolder.llLimitedDateInfo = (LinearLayout) convertView.findViewById(R.id.llLimitedDateInfo);
			viewHolder.tvLimitedDate = (TextView) convertView.findViewById(R.id.tvLimitedDate);
			viewHolder.tvCondListInfo = (TextView) convertView.findViewById(R.id.tvCondListInfo);
			viewHolder.tvDetailEntpNm = (TextView) convertView.findViewById(R.id.tvDetailEntpNm);
			viewHolder.tvCondListUse = (TextView) convertView.findViewById(R.id.tvCondListUse);
			viewHolder.btnChange = (Button) convertView.findViewById(R.id.btnChange);
			viewHolder.tvDday = (TextView) convertView.findViewById(R.id.tvDday);
			viewHolder.tvNow = (TextView) convertView.findViewById(R.id.tvNow);
			viewHolder.ivLanguage = (ImageView) convertView.findViewById(R.id.ivLanguage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Binding comes before the listeners, so the state cache has an entry for this position
		// before any of them can fire.
		invalidateView(viewHolder, position);
		// Fresh listeners carry this position and holder on each bind, so a recycled view never
		// acts on the coupon it showed before.
		viewHolder.relativeCouponState.setOnClickListener(new OnClickIssue(position, viewHolder.relativeCouponUse));
		viewHolder.btnCouponConfirm.setOnClickListener(new OnClickUse(position));
		viewHolder.btnChange.setOnClickListener(new OnClickChange(viewHolder.relativeCouponUse,viewHolder,position));
		// The language icon triggers the same flip as btnChange.
		viewHolder.ivLanguage.setOnClickListener(new OnClickChange(viewHolder.relativeCouponUse,viewHolder,position));
		
		return convertView;
	}

	/**
	 * ViewHolder 화면 설정
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void invalidateView(ViewHolder viewHolder, int position) {
		// On an empty list nothing is bound; otherwise position must be within range.
		if(listData != null && listData.size() > 0){
			Coupon couponItem = listData.get(position);

			// 쿠폰상태 설정
			couponStateSetting(viewHolder, couponItem, position);

			// 업체 이미지
			imageLoaderMgr.DisplayRoundImage(context, couponItem.getImgUrl(), viewHolder.ivEntp,R.drawable.icon_placeholder);
			
			// 한국어 쿠폰정보
	        if(showingKo) {
	        	// CDT01 coupons are confirmed by a staff button rather than a barcode, which is
	        	// why their hint differs. getCupnHndlTypeCd must not be null at this point.
	        	if(couponItem.getCupnHndlTypeCd().equals("CDT01")){
					viewHolder.tvCouponInfo.setText("버튼을 누르지 말고, \n 직원에게 제시해 주세요");
		        }else{
					viewHolder.tvCouponInfo.setText("직원에게 제시해주세요");
		        }
	        	viewHolder.btnCouponConfirm.setText("직원확인");
	        	viewHolder.tvCouponNumInfo.setText("쿠폰번호");
	        	viewHolder.tvDetailEntpNmInfo.setText("매장명");
	        	viewHolder.tvLimitedDateInfo.setText("사용기간");
	        	viewHolder.tvCondListInfo.setText("제약사항");
	        	viewHolder.tvNow.setText("D-Day");
	        	viewHolder.btnChange.setText("韓國語");
	        	// Korean mode uses the plain benefit, conditions and store name, while Chinese
	        	// mode uses the youke fields and the book name.
	        	viewHolder.tvBenefit.setText(couponItem.getBenefit());
	        	viewHolder.tvCondListUse.setText(CouponUtil.getCondList(couponItem.getCondList()));
	        	viewHolder.ivLanguage.setBackgroundResource(R.drawable.icon_translate_cn);
	        	viewHolder.tvEntpNm.setText(couponItem.getEntpNm());
	        	viewHolder.tvDetailEntpNm.setText(couponItem.getEntpNm());
	        }
	        // 중국어 쿠폰정보
	        else{
				if(couponItem.getCupnHndlTypeCd().equals("CDT01")){
					viewHolder.tvCouponInfo.setText("这是店员确认使用优惠券的专用按键， \n 请交给店员处理");
		        }else{
					viewHolder.tvCouponInfo.setText("请将二维码出示给店员操作");
		        }
	            viewHolder.btnCouponConfirm.setText("职员确认");
	            viewHolder.tvCouponNumInfo.setText("优惠券号码");
	            viewHolder.tvDetailEntpNmInfo.setText("商家名");
	            viewHolder.tvLimitedDateInfo.setText("使用期限");
	            viewHolder.tvCondListInfo.setText("使用条件");
	            viewHolder.tvNow.setText("截止日期");
	            viewHolder.btnChange.setText("中文");
	            viewHolder.tvBenefit.setText(couponItem.getYoukeBenefit());
	            viewHolder.tvCondListUse.setText(CouponUtil.getCondList(couponItem.getYoukeCondList()));
	            viewHolder.ivLanguage.setBackgroundResource(R.drawable.icon_translate_kr);
	            viewHolder.tvEntpNm.setText(bookNeme);
	        	viewHolder.tvDetailEntpNm.setText(bookNeme);
	        }
			
			// 쿠폰번호
			if(couponItem.getCupnHndlTypeCd().equals("CDT01")){
				if(couponItem.getCupnSn() != null){
					viewHolder.llCouponNumInfo.setVisibility(View.VISIBLE);
					viewHolder.tvCouponSerial.setText(couponItem.getCupnSn());
				}else{
					viewHolder.llCouponNumInfo.setVisibility(View.GONE);
				}
				viewHolder.ivCouponBarcode.setVisibility(View.GONE);
				viewHolder.btnCouponConfirm.setVisibility(View.VISIBLE);
			}else{
				viewHolder.btnCouponConfirm.setVisibility(View.GONE);
				viewHolder.llCouponNumInfo.setVisibility(View.VISIBLE);
				viewHolder.ivCouponBarcode.setVisibility(View.VISIBLE);
				if(couponItem.getCupnSn() != null) viewHolder.tvCouponSerial.setText(couponItem.getCupnSn());
				// 바코드 생성
				try {
					if(couponItem.getCupnSn() != null){
						// This draws a CODE_128 barcode of the serial as a 500 by 120 bitmap. On a
						// WriterException the image is left unchanged.
						Bitmap bmp = CouponUtil.encodeAsBitmap(couponItem.getCupnSn(),BarcodeFormat.CODE_128, 500, 120);
						viewHolder.ivCouponBarcode.setImageBitmap(bmp);
					}
				} catch (WriterException e) {
				}
			}
			// 종료날짜
			Date date = new Date(System.currentTimeMillis());
			// Digits, dots and colons are not pattern letters, so this gives today in yyyy.MM.dd
			// form followed by a literal 00:00:00. The end date is compared to it as text and
			// matches only in exactly that form.
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
			if (couponItem.getUseEndYmdt() != null){
				// An end date equal to today's midnight text, or a missing one, is shown as a
				// tilde plus today's text and makes tvNow visible.
				if (couponItem.getUseEndYmdt().equals(sdfNow.format(date))) {
					viewHolder.tvLimitedDate.setText("~" + sdfNow.format(date));
					viewHolder.tvNow.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvLimitedDate.setText(couponItem.getUseEndYmdt());
				}

			}else {
				viewHolder.tvLimitedDate.setText("~" + sdfNow.format(date));
				viewHolder.tvNow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 쿠폰상태 설정
	 * 
	 * @param viewHolder
	 * @param couponItem
	 * @param position
	 */
	private void couponStateSetting(ViewHolder viewHolder, Coupon couponItem, int position) {
		if (couponItem != null) {
			CouponStateResItem couponStateResItem = CouponUtil.getCouponState(context, couponItem.getState(), couponItem);
			// A position's first bind appends and later binds replace. Positions not yet bound are
			// padded with null so the index always equals the position.
			if (commonCouponStateResItem.size() <= position) {
				// For example, with an empty list, a first bind at position 2 adds null, null and
				// then the item, giving size 3. A later bind of position 0 then replaces that
				// null.
				while (commonCouponStateResItem.size() < position) {
					commonCouponStateResItem.add(null);
				}
				commonCouponStateResItem.add(couponStateResItem);
			} else {
				commonCouponStateResItem.set(position, couponStateResItem);
			}
			viewHolder.relativeCouponState.setBackgroundDrawable(commonCouponStateResItem.get(position).getCupnBackground());
			viewHolder.ivCouponState.setImageDrawable(commonCouponStateResItem.get(position).getCupnIcon());
			viewHolder.tvCouponState.setText(commonCouponStateResItem.get(position).getCupnState());

			if (!commonCouponStateResItem.get(position).isUse()) {
				viewHolder.relativeCouponUse.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Login is checked first, and a logged-out user only gets the login popup. A downloadable
	 * coupon starts the issue work. A usable one starts the same work and toggles the usage panel
	 * captured at bind time.
	 */
	private class OnClickIssue implements OnClickListener {

		int position;
		View view;
		public OnClickIssue(int position,View view){
			this.position = position;
			this.view = view;
		}
		@Override
		public void onClick(View v) {
			// 로그인 체크
			LoginMgr lm = LoginMgr.getInstance(context);
			if(!lm.isLogined()){
				new PopupConfirmLogin(context).show();
				return;
			}
			// Download and Use
			if(commonCouponStateResItem.get(position).isDownload()){
				new WorkGetCouponIssue(listData.get(position).getExpsCupnSeq(),listData.get(position).getYoukeCondList(),listData.get(position).getYoukeBenefit(),bookNeme).start();
			// Use
			}else if(commonCouponStateResItem.get(position).isUse()){
				new WorkGetCouponIssue(listData.get(position).getExpsCupnSeq(),listData.get(position).getYoukeCondList(),listData.get(position).getYoukeBenefit(),bookNeme).start();
				// isShown is false while any ancestor is hidden, so in that case the panel is made
				// visible rather than hidden.
				if(view.isShown()){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	private class OnClickUse implements OnClickListener {
		int position;
		public OnClickUse(int position){
			this.position = position; 
		}
		@Override
		public void onClick(View v) {
			// Starts the use work for this position's getExpsCupnSeq. Unlike OnClickIssue, there
			// is no login check and the row is not rebound here.
			new WorkGetCouponUse(listData.get(position).getExpsCupnSeq()).start();
		}
	};

	private class OnClickChange implements OnClickListener {
		View view;
		ViewHolder holder;
		int position;
		public OnClickChange(View view,ViewHolder holder,int position){
			this.view = view;
			this.holder = holder;
			this.position = position;
		}
		@Override
		public void onClick(View v) {

			// Remembers the holder and position so rotate rebinds this same row. backFlip needs
			// neither, because rotate reads them from flipAnimation.
			flipAnimation = new FlipAnimation(view, view, holder,position);

			backFlip = new FlipAnimation(view, view);

			// Dropping any pending rotate means several clicks within 100 ms flip only once, for
			// the last row clicked.
			handler.removeCallbacks(rotate);
			handler.postDelayed(rotate, 100);
		}
	}
}
