/*
 * Shows a list of coupons as rows, each with a state header, the shop image and name, and a hidden
 * use panel that holds the serial number, a barcode or a staff-confirm button, the validity and
 * the conditions. getView reuses row views through ViewHolder and calls invalidateView.
 * invalidateView first runs couponStateSetting to cache the row's state resources, then fills the
 * texts in Korean or Chinese according to the adapter-wide showingKo flag. Tapping the state
 * header toggles the use panel, and the confirm button marks the coupon used both in CouponMgr and
 * in listData. The language controls post the rotate Runnable, which flips the panel, switches
 * showingKo and rebinds that row.
 */
package net.fennovik.youke.ui.my.adapters;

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
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.common.datas.CouponStateResItem;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.views.FlipAnimation;
import net.fennovik.youke.ui.common.views.ScalableImageView;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

public class MyCouponAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds the caller's list by reference from the constructor, so the setState and setUsestate
	 * calls in OnClickUse also change the caller's list.
	 */
	private ArrayList<CouponDVO> listData = new ArrayList<CouponDVO>();
	private LayoutInflater inflater;
	/**
	 * One flag for the whole adapter: false binds Chinese texts and true binds Korean texts.
	 * rotate inverts it, so every row bound afterwards uses the new language, not only the tapped
	 * one.
	 */
	private boolean showingKo;
	private ImageLoaderMgr imageLoaderMgr;
	/**
	 * Set by OnClickChange on each language tap and read by rotate, so only the animations of the
	 * last tapped row are kept.
	 */
	private FlipAnimation flipAnimation;
	private FlipAnimation backFlip;
	private Handler handler = new Handler();
	/**
	 * Cache of state resources indexed by list position; couponStateSetting fills it and pads any
	 * gaps with null.
	 */
	private ArrayList<CouponStateResItem> commonCouponStateResItem;
	

	
	public MyCouponAdapter(Context context, ArrayList<CouponDVO> listData) {
		this.context = context;
		this.listData = listData;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(context);
		// The size argument is only an initial capacity, so the list starts empty.
		commonCouponStateResItem = new ArrayList<CouponStateResItem>(listData.size());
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_detail_coupon_item, parent, false);
			holder = new ViewHolder();
			holder.ivEntp = (ImageView) convertView.findViewById(R.id.ivEntp);
			holder.tvBenefit = (TextView) convertView.findViewById(R.id.tvBenefit);
			holder.tvEntpNm = (TextView) convertView.findViewById(R.id.tvEntpNm);
			holder.relativeCouponState = (RelativeLayout) convertView.findViewById(R.id.relativeCouponState);
			holder.ivCouponState = (ImageView) convertView.findViewById(R.id.ivCouponState);
			holder.tvCouponState = (TextView) convertView.findViewById(R.id.tvCouponState);
			holder.ivCouponBarcode = (ScalableImageView) convertView.findViewById(R.id.ivCouponBarcode);
			holder.relativeCouponUse = (RelativeLayout) convertView.findViewById(R.id.relativeCouponUse);
			holder.tvCouponNumInfo = (TextView) convertView.findViewById(R.id.tvCouponNumInfo);
			holder.tvDetailEntpNmInfo = (TextView) convertView.findViewById(R.id.tvDetailEntpNmInfo);
			holder.tvLimitedDateInfo = (TextView) convertView.findViewById(R.id.tvLimitedDateInfo);
			holder.btnCouponConfirm = (Button) convertView.findViewById(R.id.btnCouponConfirm);
			
			holder.tvCouponInfo = (TextView)convertView.findViewById(R.id.tvCouponInfo);
			holder.llCouponNumInfo = (LinearLayout)convertView.findViewById(R.id.llCouponNumInfo);
			holder.tvCouponSerial = (TextView)convertView.findViewById(R.id.tvCouponSerial);
			holder.llLimitedDateInfo = (LinearLayout)convertView.findViewById(R.id.llLimitedDateInfo);
			holder.tvLimitedDate = (TextView)convertView.findViewById(R.id.tvLimitedDate);
			holder.tvCondListInfo = (TextView) convertView.findViewById(R.id.tvCondListInfo);
			holder.tvDetailEntpNm = (TextView) convertView.findViewById(R.id.tvDetailEntpNm);
			holder.tvCondListUse = (TextView)convertView.findViewById(R.id.tvCondListUse);

			// 回転
			holder.btnChange = (Button)convertView.findViewById(R.id.btnChange);
			holder.tvDday = (TextView)convertView.findViewById(R.id.tvDday);
			holder.tvNow = (TextView)convertView.findViewById(R.id.tvNow);
			
			holder.ivLanguage =(ImageView)convertView.findViewById(R.id.ivLanguage);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		invalidateView(holder, position);
		// The panel is collapsed on every bind, so a recycled view never keeps a panel that
		// another row left open; OnClickMore reopens it.
		holder.relativeCouponUse.setVisibility(View.GONE);
		
		// New listeners are made on each bind so they capture this row's current position and
		// panel rather than those of the row the view was recycled from.
		holder.relativeCouponState.setOnClickListener(new OnClickMore(position, holder.relativeCouponUse));
		holder.btnCouponConfirm.setOnClickListener(new OnClickUse(position, holder.relativeCouponUse));
		holder.btnChange.setOnClickListener(new OnClickChange(holder.relativeCouponUse, holder, position));
		// The language icon and the change button do the same thing.
		holder.ivLanguage.setOnClickListener(new OnClickChange(holder.relativeCouponUse, holder, position));

		return convertView;
	}
	
	private void invalidateView(ViewHolder holder, int position) {
		// Guards against an empty list; otherwise position is assumed to be in range.
		if (listData != null && listData.size() > 0) {
			CouponDVO couponItem = listData.get(position);
			couponStateSetting(holder, couponItem, position);
			
			imageLoaderMgr.DisplayRoundImage(context, couponItem.getImgpath() ,holder.ivEntp, R.drawable.icon_placeholder);
			
			if(showingKo){
				// The instruction text depends on the handling type as well as on the language.
				if(couponItem.getCupnhndltypecd().equals("CDT01")){
					holder.tvCouponInfo.setText("버튼을 누르지 말고, \n 직원에게 제시해 주세요");
				}else{
					holder.tvCouponInfo.setText("직원에게 제시해주세요");
				}
				holder.btnCouponConfirm.setText("직원확인");
				holder.tvCouponNumInfo.setText("쿠폰번호");
				holder.tvDetailEntpNmInfo.setText("매장명");
				holder.tvLimitedDateInfo.setText("사용기간");
				holder.tvCondListInfo.setText("제약사항");
				holder.tvNow.setText("D-Day");
				holder.btnChange.setText("韓國語");
				
				// Korean mode uses the plain benefit, condition and shop-name fields, while the
				// Chinese branch uses the youke and ch variants.
				holder.tvBenefit.setText(couponItem.getBenefit());
				holder.tvCondListUse.setText(couponItem.getCondlist());
				
				holder.ivLanguage.setBackgroundResource(R.drawable.icon_translate_cn);
				
				holder.tvEntpNm.setText(couponItem.getEntpnm());
				holder.tvDetailEntpNm.setText(couponItem.getEntpnm());
			}else{
				if(couponItem.getCupnhndltypecd().equals("CDT01")){
					holder.tvCouponInfo.setText("这是店员确认使用优惠券的专用按键， \n 请交给店员处理");
				}else{
					holder.tvCouponInfo.setText("请将二维码出示给店员操作");
				}
				holder.btnCouponConfirm.setText("职员确认");
				holder.tvCouponNumInfo.setText("优惠券号码");
				holder.tvDetailEntpNmInfo.setText("商家名");
				holder.tvLimitedDateInfo.setText("使用期限");
				holder.tvCondListInfo.setText("使用条件");
				holder.tvNow.setText("截止日期");
				holder.btnChange.setText("中文");
				
				holder.tvBenefit.setText(couponItem.getYoukebenefit());
				holder.tvCondListUse.setText(couponItem.getYoukecondlist());
				
				holder.ivLanguage.setBackgroundResource(R.drawable.icon_translate_kr);
				
				holder.tvEntpNm.setText(couponItem.getEntpnmch());
				holder.tvDetailEntpNm.setText(couponItem.getEntpnmch());
			}
			
			
			// CDT01 coupons show the staff-confirm button and show the serial row only when a
			// serial exists; every other type always shows the serial row and a CODE_128 barcode
			// of the serial.
			if(couponItem.getCupnhndltypecd().equals("CDT01")){
				holder.btnCouponConfirm.setVisibility(View.VISIBLE);
				if(couponItem.getCupnsn() != null){
					holder.llCouponNumInfo.setVisibility(View.VISIBLE);
					holder.tvCouponSerial.setText(couponItem.getCupnsn());
				}else{
					holder.llCouponNumInfo.setVisibility(View.GONE);
				}
				holder.ivCouponBarcode.setVisibility(View.GONE);
			}else{
				holder.btnCouponConfirm.setVisibility(View.GONE);
				holder.llCouponNumInfo.setVisibility(View.VISIBLE);
				holder.ivCouponBarcode.setVisibility(View.VISIBLE);
				if(couponItem.getCupnsn() != null){
					holder.tvCouponSerial.setText(couponItem.getCupnsn());
				}
				if(couponItem.getCupnsn() != null){
						Bitmap bitmap;
						try {
							// If encoding throws WriterException, the image view keeps whatever
							// bitmap it had.
							bitmap = CouponUtil.encodeAsBitmap(couponItem.getCupnsn(), BarcodeFormat.CODE_128, 500, 120);
							holder.ivCouponBarcode.setImageBitmap(bitmap);
						} catch (WriterException e) {
						}
				}
			}
			
			Date date = new Date(System.currentTimeMillis()); 
			// Only the y, M and d letters are patterns; the digits and colons are literal, so the
			// result is today's date with a fixed 00:00:00 time. It is compared as text with the
			// coupon's end value.
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00"); 

			// An end value equal to today's string, or a missing end value, shows '~' plus today
			// and makes tvNow visible; any other end value is shown as stored. This is the only
			// place that makes tvNow visible.
			if(couponItem.getUseendymdt() != null){
				if(couponItem.getUseendymdt().equals(sdfNow.format(date))){
					holder.tvLimitedDate.setText("~"+sdfNow.format(date));
					holder.tvNow.setVisibility(View.VISIBLE);
				}else{
					holder.tvLimitedDate.setText(couponItem.getUseendymdt());
				}
			}else{
				holder.tvLimitedDate.setText("~"+sdfNow.format(date));
				holder.tvNow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Computes the row's state resources and caches them at its position. Positions not yet bound
	 * are padded with null so the index always equals the position.
	 */
	private void couponStateSetting(ViewHolder holder, CouponDVO couponItem, int position) {
		if(couponItem != null){
			// CouponUtil builds the state resources from the coupon's state code, the coupon
			// itself and its expscupnseq.
			CouponStateResItem couponStateResItem = CouponUtil.getCouponState(context, couponItem.getState(), couponItem, listData.get(position).getExpscupnseq());
			
			//쿠폰관련 모델 저장 
			if(commonCouponStateResItem.size() <= position){
				// Example: with 2 cached entries and position 5, nulls go into indexes 2, 3 and 4
				// and the new item into index 5, so get(position) below finds it.
				while(commonCouponStateResItem.size() < position){
					commonCouponStateResItem.add(null);
				}
				commonCouponStateResItem.add(couponStateResItem);
			}else{
				commonCouponStateResItem.set(position, couponStateResItem);
			}
			
			// These calls read back through the cache; at this point the cache entry is the item
			// just computed.
			holder.relativeCouponState.setBackgroundDrawable(commonCouponStateResItem.get(position).getCupnBackground());
			holder.ivCouponState.setImageDrawable(commonCouponStateResItem.get(position).getCupnIcon());
			holder.tvCouponState.setText(commonCouponStateResItem.get(position).getCupnState());
			
			if(couponItem.getCupnsn() != null){
				holder.tvCouponSerial.setText(couponItem.getCupnsn());
			}
			if(couponItem.getCupnsn() != null){
				Bitmap bitmap;
				try {
					bitmap = CouponUtil.encodeAsBitmap(couponItem.getCupnsn(), BarcodeFormat.CODE_128, 500, 120);
					holder.ivCouponBarcode.setImageBitmap(bitmap);
				} catch (WriterException e) {
				}
			}
		}
	}
	
	/**
	 * 回転
	 *
	 */
	private class OnClickChange implements OnClickListener{
		/**
		 * The panel to flip (relativeCouponUse) and the row holder and position that rotate
		 * rebinds.
		 */
		View view;
		ViewHolder holder;
		int position;
		
		public OnClickChange(View view, ViewHolder holder, int position){
			this.view = view;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Both animations get the same panel as their front and back view; only flipAnimation
			// carries the holder and position that rotate uses.
			flipAnimation = new FlipAnimation(view, view, holder, position);
			backFlip = new FlipAnimation(view, view);
			// Removing any pending run first means taps less than 100 ms apart produce a single
			// flip, using the animations from the last tap.
			handler.removeCallbacks(rotate);
			handler.postDelayed(rotate,100);
		}
	}
	/**
	 * Caches a row's child views so that recycled rows skip findViewById; it is stored as the row
	 * view's tag.
	 */
	public class ViewHolder {
		ImageView ivLanguage;
		ImageView ivEntp;
		TextView tvEntpNm;
		TextView tvDetailEntpNm;
		TextView tvBenefit;
		TextView tvCouponNumInfo;
		TextView tvDetailEntpNmInfo;
		TextView tvLimitedDateInfo;
		TextView tvCondListInfo;

		RelativeLayout relativeCouponUse;
		RelativeLayout relativeCouponState;
		ImageView ivCouponState;
		TextView tvCouponState;
		ScalableImageView ivCouponBarcode;
		Button btnCouponConfirm;
		TextView tvCouponInfo;
		TextView tvDday;
		
		LinearLayout llCouponNumInfo;
		TextView tvCouponSerial;
		LinearLayout llLimitedDateInfo;
		TextView tvLimitedDate;
		
		TextView tvCondListUse;
		
		//回転
		Button btnChange;
		
		TextView tvNow;
		
	}
	private class OnClickMore implements OnClickListener{
		int position;
		View view;
		
		public OnClickMore(int position, View view){
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// The check uses the coupon as CouponMgr holds it, looked up by expscupnseq, rather
			// than the object in listData.
			CouponMgr couponMgr = CouponMgr.getInstance(context);
			CouponDVO couponDVO = couponMgr.getCouponSeqDVO(listData.get(position).getExpscupnseq());
				// 使用されているのクーポン、使用済みクーポン　ボタン使わない
				if(!couponDVO.getUsestate().equals("Y") && !couponDVO.getState().equals(CouponUtil.CouponState.USED_CUPN.toString())){
					// For coupons that are neither use state Y nor USED_CUPN, the tap toggles the
					// panel. isShown is also false when an ancestor is hidden, and in that case
					// the tap makes the panel visible.
					if(view.isShown()){
						view.setVisibility(View.GONE);
					}else{
						view.setVisibility(View.VISIBLE);
					}
			}
		}
	}
	
	private class OnClickUse implements OnClickListener{
		int position;
		View view;
		
		public OnClickUse(int position, View view){
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// DB変更手順
			// 1.選択されたリストのDB内にあるフィールドをアップデートする.
			// 2.listdata内にあるデータを変更する.
			// 3.notifydatasetchanged
			CouponMgr couponMgr = CouponMgr.getInstance(context);
			// The sequence from CouponMgr's copy is the key for both DB updates.
			CouponDVO couponDVO = couponMgr.getCouponSeqDVO(listData.get(position).getExpscupnseq());
			String expsCupnSeq= couponDVO.getExpscupnseq();
			couponMgr.updateCouponStateToDB(expsCupnSeq, CouponUtil.CouponState.USED_CUPN.toString());
			couponMgr.updateCouponUseStateToDB(expsCupnSeq, "Y");
			// listData is changed before notifyDataSetChanged so the rebind shows the used state;
			// WorkGetCouponUse is started last with the same sequence.
			view.setVisibility(View.GONE);
			listData.get(position).setState(CouponUtil.CouponState.USED_CUPN.toString());
			listData.get(position).setUsestate("Y");
			notifyDataSetChanged();
			WorkGetCouponUse workGetCouponUse = new WorkGetCouponUse(listData.get(position).getExpscupnseq());
			workGetCouponUse.start();
		}
	}
	
	
	
	// 回転
		private Runnable rotate = new Runnable() {
			@Override
			public void run() {
				// A forward flip runs when Chinese is showing, and a reversed backFlip runs when
				// Korean is showing. Either way showingKo is inverted and the change button's
				// selected state follows it.
				if(!showingKo) {
					// animation is started twice in a row
					flipAnimation.getMyViewHolder().relativeCouponUse.startAnimation(flipAnimation);
					flipAnimation.getMyViewHolder().relativeCouponUse.startAnimation(flipAnimation);
					showingKo = true;
					flipAnimation.getMyViewHolder().btnChange.setSelected(showingKo);
				} else {
					backFlip.reverse();
					flipAnimation.getMyViewHolder().relativeCouponUse.startAnimation(backFlip);
					flipAnimation.getMyViewHolder().relativeCouponUse.startAnimation(backFlip);
					showingKo = false;
					flipAnimation.getMyViewHolder().btnChange.setSelected(showingKo);
				}
				// Rebinds only the tapped row with the new language; other visible rows change
				// when they are next bound. flipAnimation must already have been set by
				// OnClickChange when this runs.
				invalidateView(flipAnimation.getMyViewHolder(), flipAnimation.getPosition());
			};
		};
	
}
