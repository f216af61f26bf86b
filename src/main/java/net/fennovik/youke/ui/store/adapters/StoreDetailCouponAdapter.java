/*
 * Binds a store's coupons into list rows that show a state badge, merchant image, benefit text,
 * serial number or CODE_128 barcode, and an expiry line, in one of two languages picked by the
 * adapter-wide showingKo flag. getView inflates or reuses a row, calls invalidateView (which calls
 * couponStateSetting to compute and cache that row's CouponStateResItem), then wires the click
 * handlers. The state cache commonCouponStateResItem is indexed by position and is filled only by
 * binding, so OnClickIssue can read a position only after that row has been shown. A language tap
 * posts the rotate runnable, which animates the tapped row's use panel, flips showingKo and
 * rebinds that row; other rows pick up the new language on their next bind.
 */
package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.common.datas.CouponStateResItem;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.views.FlipAnimation;
import net.fennovik.youke.ui.common.views.ScalableImageView;

public class StoreDetailCouponAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Created on the thread that constructs the adapter; rotate is posted to it, so the animation
     * runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private ArrayList<GetStoreDetailRes.CouponList> listData = new ArrayList<GetStoreDetailRes.CouponList>();

    /**
     * Per-position cache of computed coupon states, filled as rows are bound; a position that has
     * not been bound yet holds null or is past the end.
     */
    private ArrayList<CouponStateResItem> commonCouponStateResItem;

    /**
     * Last animation built by OnClickChange; rotate reads these shared fields, so only the most
     * recently tapped row is animated.
     */
    private FlipAnimation flipAnimation;
    private FlipAnimation backFlip;

    private ImageLoaderMgr imageLoaderMgr;

    private Context context;

    /**
     * One flag for the whole adapter: every row binds Korean labels when true and Chinese labels
     * when false, so a toggle changes all rows, not only the tapped one.
     */
    private boolean showingKo;

    /**
     * Chinese merchant name, shown in the Chinese mode and sent with every issue request.
     */
    private String entpNmCh;

    /**
     * Caches one row's child views so a recycled row is rebound without repeated findViewById
     * lookups.
     */
    public class ViewHolder {

        ImageView ivEntp;
        TextView tvBenefit;
        TextView tvEntpNm;
        RelativeLayout relativeCouponState;
        ImageView ivCouponState;
        TextView tvCouponState;
        ScalableImageView ivCouponBarcode;

        RelativeLayout relativeCouponUse;
        TextView tvCouponNumInfo;
        TextView tvDetailEntpNmInfo;
        TextView tvLimitedDateInfo;
        Button btnCouponConfirm;
        TextView tvCouponInfo;
        LinearLayout llCouponNumInfo;

        TextView tvCouponSerial;

        LinearLayout llLimitedDateInfo;
        TextView tvLimitedDate;

        TextView tvCondListInfo;
        TextView tvDetailEntpNm;
        TextView tvCondListUse;
        TextView tvNow;
        TextView tvDday;

        Button btnChange;
        ImageView ivLanguage;
    }

    public StoreDetailCouponAdapter(Context context, ArrayList<GetStoreDetailRes.CouponList> listData, String entpNmCh) {

        this.context = context;
        this.listData = listData;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderMgr = new ImageLoaderMgr(context);

        // The size is only an initial capacity; the list starts empty and grows in
        // couponStateSetting.
        commonCouponStateResItem = new ArrayList<CouponStateResItem>(listData.size());

        this.entpNmCh = entpNmCh;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Inflated against the parent for layout parameters but not attached; the holder is
            // kept in the view's tag for reuse.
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
            holder.tvCouponInfo = (TextView) convertView.findViewById(R.id.tvCouponInfo);
            holder.llCouponNumInfo = (LinearLayout) convertView.findViewById(R.id.llCouponNumInfo);
            holder.tvCouponSerial = (TextView) convertView.findViewById(R.id.tvCouponSerial);

            holder.llLimitedDateInfo = (LinearLayout) convertView.findViewById(R.id.llLimitedDateInfo);
            holder.tvLimitedDate = (TextView) convertView.findViewById(R.id.tvLimitedDate);
            holder.tvCondListInfo = (TextView) convertView.findViewById(R.id.tvCondListInfo);
            holder.tvDetailEntpNm = (TextView) convertView.findViewById(R.id.tvDetailEntpNm);
            holder.tvCondListUse = (TextView) convertView.findViewById(R.id.tvCondListUse);
            holder.btnChange = (Button) convertView.findViewById(R.id.btnChange);
            holder.tvDday = (TextView) convertView.findViewById(R.id.tvDday);
            holder.tvNow = (TextView) convertView.findViewById(R.id.tvNow);

            holder.ivLanguage = (ImageView) convertView.findViewById(R.id.ivLanguage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        invalidateView(holder, position);

        // Listeners are rebuilt on every bind because a recycled row may now stand for a different
        // position.
        holder.relativeCouponState.setOnClickListener(new OnClickIssue(position, holder.relativeCouponUse));
        holder.btnCouponConfirm.setOnClickListener(new OnClickUse(position));

        // The button and the language icon share the same toggle behaviour.
        holder.btnChange.setOnClickListener(new OnClickChange(holder.relativeCouponUse, holder, position));
        holder.ivLanguage.setOnClickListener(new OnClickChange(holder.relativeCouponUse, holder,  position));

        return convertView;
    }

    private class OnClickChange implements View.OnClickListener{

        View view;
        ViewHolder holder;
        int position;

        public OnClickChange(View view, ViewHolder holder, int position) {
            this.view = view;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forward flip is tied to this row's holder and position so rotate knows which row to
            // animate and rebind; the reverse flip only needs the view.
            flipAnimation = new FlipAnimation(view, view, holder, position);
            backFlip = new FlipAnimation(view, view);

            // Dropping any pending rotate before posting means taps within the 100 ms delay
            // collapse into a single toggle.
            handler.removeCallbacks(rotate);
            handler.postDelayed(rotate, 100);
        }
    }

    private Runnable rotate = new Runnable() {

        @Override
        public void run() {

            // When false, plays the forward flip and switches to Korean; otherwise reverses
            // backFlip and switches back. The button's selected state mirrors the flag.
            if (!showingKo) {
                flipAnimation.getStViewHolder().relativeCouponUse.startAnimation(flipAnimation);
                flipAnimation.getStViewHolder().relativeCouponUse.startAnimation(flipAnimation);
                showingKo = true;
                flipAnimation.getStViewHolder().btnChange.setSelected(showingKo);
            } else {
                backFlip.reverse();

                flipAnimation.getStViewHolder().relativeCouponUse.startAnimation(backFlip);
                flipAnimation.getStViewHolder().relativeCouponUse.startAnimation(backFlip);

                showingKo = false;
                flipAnimation.getStViewHolder().btnChange.setSelected(showingKo);
            }

            // Rebinding right after the flag changes puts the new language's texts onto the
            // animated row at once.
            invalidateView(flipAnimation.getStViewHolder(), flipAnimation.getPosition());
        }
    };

    private void invalidateView(ViewHolder holder, int position) {

        // Null or empty data binds nothing; otherwise position must be below listData.size().
        if (listData != null && listData.size() > 0) {
            GetStoreDetailRes.CouponList couponItem = listData.get(position);
            couponStateSetting(holder, couponItem, position);
            imageLoaderMgr.DisplayRoundImage(context, couponItem.getImgUrl(), holder.ivEntp, R.drawable.icon_placeholder);

            // The Korean branch uses getBenefit, getCondList and getEntpNm; the Chinese branch
            // uses the Youke variants and entpNmCh.
            if (showingKo) {

                if (couponItem.getCupnHndlTypeCd().equals("CDT01")) {
                    holder.tvCouponInfo.setText("버튼을 누르지 말고, \n 직원에게 제시해 주세요");
                } else {
                    holder.tvCouponInfo.setText("직원에게 제시해주세요");
                }
                holder.btnCouponConfirm.setText("직원확인");

                holder.tvCouponNumInfo.setText("쿠폰번호");
                holder.tvDetailEntpNmInfo.setText("매장명");
                holder.tvLimitedDateInfo.setText("사용기간");
                holder.tvCondListInfo.setText("제약사항");

                holder.tvNow.setText("D-Day");
                holder.btnChange.setText("韓國語");

                holder.tvBenefit.setText(couponItem.getBenefit());

                holder.tvCondListUse.setText(CouponUtil.getCondList(couponItem.getCondList()));

                holder.ivLanguage.setBackgroundResource(R.drawable.icon_translate_cn);
                holder.tvEntpNm.setText(couponItem.getEntpNm());

                holder.tvDetailEntpNm.setText(couponItem.getEntpNm());

            } else {

                if (couponItem.getCupnHndlTypeCd().equals("CDT01")) {
                    holder.tvCouponInfo.setText("这是店员确认使用优惠券的专用按键， \n 请交给店员处理");
                } else {
                    holder.tvCouponInfo.setText("请将二维码出示给店员操作");
                }
                holder.btnCouponConfirm.setText("职员确认");

                holder.tvCouponNumInfo.setText("优惠券号码");
                holder.tvDetailEntpNmInfo.setText("商家名");
                holder.tvLimitedDateInfo.setText("使用期限");
                holder.tvCondListInfo.setText("使用条件");
                holder.tvNow.setText("截止日期");
                holder.btnChange.setText("中文");

                holder.tvBenefit.setText(couponItem.getYoukeBenefit());

                holder.tvCondListUse.setText(CouponUtil.getCondList(couponItem.getYoukeCondList()));

                holder.ivLanguage.setBackgroundResource(R.drawable.icon_translate_kr);
                holder.tvEntpNm.setText(entpNmCh);

                holder.tvDetailEntpNm.setText(entpNmCh);
            }
            // For CDT01 the confirm button is shown, the serial row only when a serial exists, and
            // the barcode is hidden; any other code hides the button and shows both serial row and
            // barcode.
            if (couponItem.getCupnHndlTypeCd().equals("CDT01")) {
                holder.btnCouponConfirm.setVisibility(View.VISIBLE);
                if (couponItem.getCupnSn() != null){
                    holder.llCouponNumInfo.setVisibility(View.VISIBLE);
                    holder.tvCouponSerial.setText(couponItem.getCupnSn());
                } else {
                    holder.llCouponNumInfo.setVisibility(View.GONE);
                }
                holder.ivCouponBarcode.setVisibility(View.GONE);
            } else {
                holder.btnCouponConfirm.setVisibility(View.GONE);
                holder.llCouponNumInfo.setVisibility(View.VISIBLE);
                holder.ivCouponBarcode.setVisibility(View.VISIBLE);

                if (couponItem.getCupnSn() != null)
                    holder.tvCouponSerial.setText(couponItem.getCupnSn());
                if (couponItem.getCupnSn() != null) {
                    try {
                        // Encodes the serial as a 500×120 CODE_128 bitmap; a WriterException
                        // leaves the image view as it was.
                        holder.ivCouponBarcode.setImageBitmap(CouponUtil.encodeAsBitmap(couponItem.getCupnSn(), BarcodeFormat.CODE_128, 500, 120));
                    } catch (WriterException e) {
                    }
                }
            }

            Date date = new Date(System.currentTimeMillis());
            // The digits in the pattern are literal, so today formats as the date followed by "
            // 00:00:00"; an end value equal to exactly that string, or a null end value, shows "~"
            // plus today and reveals tvNow, while any other string is shown as is.
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
            if (couponItem.getUseEndYmdt() != null) {
                if (couponItem.getUseEndYmdt().equals(sdfNow.format(date))) {
                    holder.tvLimitedDate.setText("~" + sdfNow.format(date));
                    holder.tvNow.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLimitedDate.setText(couponItem.getUseEndYmdt());
                }
            } else {
                holder.tvLimitedDate.setText("~" +sdfNow.format(date));
                holder.tvNow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void couponStateSetting(ViewHolder holder, GetStoreDetailRes.CouponList couponItem, int position) {
        //쿠폰상태를 설정한다.
        if (couponItem != null) {

            // Recomputed on every bind, so the cache always holds the state from the item's latest
            // data.
            CouponStateResItem couponStateResItem = CouponUtil.getCouponState(context, couponItem.getState(), couponItem);

            // add appends at the end, so positions not yet bound are padded with null first and the
            // entry always lands at index position.
            while (commonCouponStateResItem.size() < position) {
                commonCouponStateResItem.add(null);
            }
            if (commonCouponStateResItem.size() <= position){
                commonCouponStateResItem.add(couponStateResItem);
            } else {
                commonCouponStateResItem.set(position, couponStateResItem);
            }
            holder.relativeCouponState.setBackgroundDrawable(commonCouponStateResItem.get(position).getCupnBackground());
            holder.ivCouponState.setImageDrawable(commonCouponStateResItem.get(position).getCupnIcon());
            holder.tvCouponState.setText(commonCouponStateResItem.get(position).getCupnState());

            // The use panel is hidden when the computed state disallows use.
            if (!commonCouponStateResItem.get(position).isUse()){
                holder.relativeCouponUse.setVisibility(View.GONE);
            }

            // Serial and barcode are set here for every type; invalidateView later hides the
            // barcode for CDT01.
            if (couponItem.getCupnSn() != null)
                holder.tvCouponSerial.setText(couponItem.getCupnSn());
            if (couponItem.getCupnSn() != null) {
                try {
                    holder.ivCouponBarcode.setImageBitmap(CouponUtil.encodeAsBitmap(couponItem.getCupnSn(), BarcodeFormat.CODE_128, 500, 120));
                } catch (WriterException e) {
                }
            }
        }
    }

    private class OnClickIssue implements View.OnClickListener {

        int position;
        View view;

        public OnClickIssue(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Not logged in: only the login popup appears. Logged in: a downloadable state issues
            // the coupon; a usable state issues it and toggles the use panel via isShown; any
            // other state does nothing.
            LoginMgr lm = LoginMgr.getInstance(context);

            if (!lm.isLogined()) {
                new PopupConfirmLogin(context).show();
            } else {
                // Reads the cache entry written when this row was bound.
                if (commonCouponStateResItem.get(position).isDownload()){

                    new WorkGetCouponIssue(
                            listData.get(position).getExpsCupnSeq(),
                            listData.get(position).getYoukeCondList(),
                            listData.get(position).getYoukeBenefit(),
                            entpNmCh
                    ).start();
                } else if (commonCouponStateResItem.get(position).isUse()) {

                    new WorkGetCouponIssue(
                            listData.get(position).getExpsCupnSeq(),
                            listData.get(position).getYoukeCondList(),
                            listData.get(position).getYoukeBenefit(),
                            entpNmCh
                    ).start();

                    if (view.isShown()) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private class OnClickUse implements View.OnClickListener {

        int position;

        public OnClickUse(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Sends a use request for this row's coupon sequence.
            new WorkGetCouponUse(
                    listData.get(position).getExpsCupnSeq()).start();
        }
    }
}
