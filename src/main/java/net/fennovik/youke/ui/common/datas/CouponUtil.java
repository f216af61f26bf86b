/*
 * Turns a coupon state string into the label, icon, background and use/download flags shown for a
 * coupon. It also formats condition lists into dash-prefixed lines and renders text as a barcode
 * Bitmap. The three getCouponState overloads share one mapping from state to look; the overload
 * for downloaded coupons then checks the local coupon record and switches to the used look when
 * that record is marked used. Each call builds a fresh CouponStateResItem and loads strings and
 * drawables from the given Context. encodeAsBitmap calls guessAppropriateEncoding to set a
 * character set only when the text needs one.
 */
package net.fennovik.youke.ui.common.datas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

public class CouponUtil {

    // 바코드 픽셀 색상
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Opaque ARGB colours written for each barcode module: BLACK where the matrix bit is set,
     * WHITE elsewhere.
     */
    private static final int BLACK = 0xFF000000;

    /**
     * 쿠폰 상태 enum
     *
     */
    public static enum CouponState {

        /**
         * Each constant's code is spelled exactly like its name, and toString returns that code,
         * so getCouponState compares against strings such as "USABLE_CUPN" with equals. Matching
         * is case-sensitive: "usable_cupn" would fall to the not-issuable branch.
         */
        USABLE_CUPN("USABLE_CUPN"),
        NOT_ISSUABLE_CUPN("NOT_ISSUABLE_CUPN"),
        EXCEED_DDBY_ISSUE_COUNT("EXCEED_DDBY_ISSUE_COUNT"),
        ISSUABLE_CUPN("ISSUABLE_CUPN"),
        USED_CUPN("USED_CUPN"),
        TOO_YOUNG("TOO_YOUNG"),
        NOT_USABLE_DAY("NOT_USABLE_DAY"),
        COUPON_SOLD_OUT("COUPON_SOLD_OUT"),
        NOT_OPENED_COUPON("NOT_OPENED_COUPON"),
        END_PERIOD("END_PERIOD"),
        NEED_RETURN_LIVE_COUPON("NEED_RETURN_LIVE_COUPON"),
        NEED_RETURN_GIFT_COUPON("NEED_RETURN_GIFT_COUPON");


        private String code;

        private CouponState(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return this.code;
        }

    }

    /**
     * 매장 상세의 쿠폰 리스트 에 대한 쿠폰 상태 별 아이콘과 상태 및 쿠폰 구입/사용 상태를 리턴
     */
    public static CouponStateResItem getCouponState(Context context, String couponState, GetStoreDetailRes.CouponList item ) {

        // Maps the state by exact string comparison. USABLE_CUPN gives the usable look with isUse.
        // ISSUABLE_CUPN and TOO_YOUNG give the download look with isDownload. USED_CUPN,
        // COUPON_SOLD_OUT and END_PERIOD give grey looks with both flags false. Every other value,
        // such as NOT_USABLE_DAY, NEED_RETURN_GIFT_COUPON or an unknown string, shows as not
        // issuable. A null couponState throws NullPointerException at the first equals.
        CouponStateResItem couponStateInfo = null;

        // 쿠폰 텍스트
        String cupnState = null;
        // 쿠폰 상태 아이콘
        Drawable cupnIcon = null;
        // 쿠폰 상태 아이콘 백그라운드
        Drawable cupnBackground = null;
        // 쿠폰 사용 상태
        boolean isUse = false;
        // 쿠폰 다운로드 상태
        boolean isDownload = false;

        // 쿠폰 상태에 대한 정리
        if(couponState.equals(CouponState.USABLE_CUPN.toString())) {
            cupnState = context.getResources().getString(R.string.coupon_state_usable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_check);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_yellow);

            isUse = true;

        } else if(couponState.equals(CouponState.ISSUABLE_CUPN.toString()) ||
                couponState.equals(CouponState.TOO_YOUNG.toString())) {

            // TOO_YOUNG 도 발급가능 쿠폰으로 표시
            cupnState = context.getResources().getString(R.string.coupon_state_issuable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_download);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_yellow);

            isDownload = true;

        } else if(couponState.equals(CouponState.USED_CUPN.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_user_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_check_02);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else if(couponState.equals(CouponState.COUPON_SOLD_OUT.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_coupon_sold_out);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_soldout);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else if(couponState.equals(CouponState.END_PERIOD.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_end_period);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_expire);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else {

            // 그 외 상태는 발급 불가 쿠폰으로 표시
            cupnState = context.getResources().getString(R.string.coupon_state_not_issuable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_off);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        }

        // 데이터 셋
        couponStateInfo = new CouponStateResItem();

        couponStateInfo.setCupnState(cupnState);
        couponStateInfo.setCupnIcon(cupnIcon);
        couponStateInfo.setCupnBackground(cupnBackground);
        couponStateInfo.setUse(isUse);
        couponStateInfo.setDownload(isDownload);

        return couponStateInfo;
    }


    /**
     * 쿠폰북 상세의 쿠폰 리스트 에 대한 쿠폰 상태 별 아이콘과 상태 및 쿠폰 구입/사용 상태를 리턴
     */
    public static CouponStateResItem getCouponState(Context context, String couponState, GetCouponBookDetailRes.Coupon item ) {

        // Applies the same mapping as the store-detail overload, here for a coupon-book entry; for
        // example, END_PERIOD yields the end-period label, the expire icon and the grey background
        // with both flags false. Any change to the mapping must be repeated in all three overloads
        // to keep them consistent.
        CouponStateResItem couponStateInfo = null;

        // 쿠폰 텍스트
        String cupnState = null;
        // 쿠폰 상태 아이콘
        Drawable cupnIcon = null;
        // 쿠폰 상태 아이콘 백그라운드
        Drawable cupnBackground = null;
        // 쿠폰 사용 상태
        boolean isUse = false;
        // 쿠폰 다운로드 상태
        boolean isDownload = false;

        // 쿠폰 상태에 대한 정리

        if(couponState.equals(CouponState.USABLE_CUPN.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_usable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_check);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_yellow);

            isUse = true;

        } else if(couponState.equals(CouponState.ISSUABLE_CUPN.toString()) ||
                couponState.equals(CouponState.TOO_YOUNG.toString())) {

            // TOO_YOUNG 도 발급가능 쿠폰으로 표시
            cupnState = context.getResources().getString(R.string.coupon_state_issuable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_download);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_yellow);


            isDownload = true;

        } else if(couponState.equals(CouponState.USED_CUPN.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_user_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_check_02);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else if(couponState.equals(CouponState.COUPON_SOLD_OUT.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_coupon_sold_out);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_soldout);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else if(couponState.equals(CouponState.END_PERIOD.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_end_period);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_expire);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else {

            // 그 외 상태는 발급 불가 쿠폰으로 표시
            cupnState = context.getResources().getString(R.string.coupon_state_not_issuable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_off);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        }


        // 데이터 셋
        couponStateInfo = new CouponStateResItem();

        couponStateInfo.setCupnState(cupnState);
        couponStateInfo.setCupnIcon(cupnIcon);
        couponStateInfo.setCupnBackground(cupnBackground);
        couponStateInfo.setUse(isUse);
        couponStateInfo.setDownload(isDownload);

        return couponStateInfo;
    }

    /**
     * 다운로드된 쿠폰 상태 처리 (로컬 DB 의 사용 여부 반영)
     */
    public static CouponStateResItem getCouponState(Context context, String couponState, CouponDVO item, String expscupnseq) {

        // First applies the shared mapping, then may override only the label, icon and background
        // from the local coupon record, leaving the flags as the mapping set them.
        CouponStateResItem couponStateInfo = null;

        // 쿠폰 텍스트
        String cupnState = null;
        // 쿠폰 상태 아이콘
        Drawable cupnIcon = null;
        // 쿠폰 상태 아이콘 백그라운드
        Drawable cupnBackground = null;
        // 쿠폰 사용 상태
        boolean isUse = false;
        // 쿠폰 다운로드 상태
        boolean isDownload = false;

        // 쿠폰 상태에 대한 정리

        if(couponState.equals(CouponState.USABLE_CUPN.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_usable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_check);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_yellow);

            isUse = true;

        } else if(couponState.equals(CouponState.ISSUABLE_CUPN.toString()) ||
                couponState.equals(CouponState.TOO_YOUNG.toString())) {

            // TOO_YOUNG 도 발급가능 쿠폰으로 표시
            cupnState = context.getResources().getString(R.string.coupon_state_issuable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_download);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_yellow);


            isDownload = true;

        } else if(couponState.equals(CouponState.USED_CUPN.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_user_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_check_02);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else if(couponState.equals(CouponState.COUPON_SOLD_OUT.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_coupon_sold_out);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_soldout);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else if(couponState.equals(CouponState.END_PERIOD.toString())) {

            cupnState = context.getResources().getString(R.string.coupon_state_end_period);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_expire);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        } else {

            // 그 외 상태는 발급 불가 쿠폰으로 표시
            cupnState = context.getResources().getString(R.string.coupon_state_not_issuable_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_off);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);

        }


        // 로컬 DB 의 쿠폰 사용 여부 검사
        CouponMgr couponMgr 		= CouponMgr.getInstance(context);
        // Looks up the local record by expscupnseq; a null record or a null use state throws
        // NullPointerException, since neither is checked before use.
        CouponDVO couponDVO 		= couponMgr.getCouponSeqDVO(expscupnseq);
        // Only an exact "Y" switches to the used look. For example, USABLE_CUPN with use state "Y"
        // shows the used label, icon_check_02 and the grey background, while isUse stays true.
        if(couponDVO.getUsestate().equals("Y")) {
            cupnState = context.getResources().getString(R.string.coupon_state_user_cupn);
            cupnIcon = context.getResources().getDrawable(R.drawable.icon_check_02);
            cupnBackground = context.getResources().getDrawable(R.drawable.coupon_gray);
        }

        // 데이터 셋
        couponStateInfo = new CouponStateResItem();

        couponStateInfo.setCupnState(cupnState);
        couponStateInfo.setCupnIcon(cupnIcon);
        couponStateInfo.setCupnBackground(cupnBackground);
        couponStateInfo.setUse(isUse);
        couponStateInfo.setDownload(isDownload);

        return couponStateInfo;
    }


    /**
     * 쿠폰 사용 조건 목록을 "- " 로 시작하는 줄 단위 텍스트로 형식화
     */
    public static StringBuilder getCondList(String[] cond) {

        // 넘어온 데이터에 대한 리턴 값
        StringBuilder condList = new StringBuilder();

        // The leading dash is written before the loop, so the first element is appended without
        // its own dash and is kept even when blank, while later blank elements are dropped. For
        // {"a", " ", "b"} the result is "- a\n- b\n". An empty array gives just "- ", and a null
        // array throws NullPointerException.
        condList.append("- ");

        // 데이터에 따른 출력
        for(int idx = 0; idx < cond.length; idx++) {

            if(idx > 0) {

                // trim makes whitespace-only entries count as empty. A null entry after the first
                // throws NullPointerException here, while a null first entry is appended as the
                // text null.
                if(cond[idx].trim().length() != 0) {

                    // 빈 항목은 제외
                    condList.append("- " + cond[idx] + "\n");

                }

            } else {

                condList.append(cond[idx] + "\n");

            }

        }

        return condList;
    }

    /**
     * Builds the same text as getCondList but as a String. It returns null for a null array and an
     * empty string for an empty array instead of a lone dash; for {"a", "", "b"} it also returns
     * "- a\n- b\n".
     */
    public static String getCondListSQL(String[] cond) {

        // 넘어온 데이터에 대한 리턴 값
        String condList = null;

        if(cond == null) {
            return condList;
        } else {
            condList = "";
        }

        // 데이터에 따른 출력
        for(int idx = 0; idx < cond.length; idx++) {

            if(idx > 0) {

                if(cond[idx].trim().length() != 0) {

                    // 빈 항목은 제외
                    condList += "- " + cond[idx] + "\n";

                }

            } else {

                // Assigns rather than appends because this is the first element, and writes the
                // dash here since no prefix was set before the loop.
                condList = "- " + cond[idx] + "\n";

            }

        }

        return condList;
    }

    /**
     * 문자열을 지정한 바코드 형식의 Bitmap 으로 변환
     *
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
                                        int img_width, int img_height) throws WriterException {
        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }
        // Hints stay null for text that fits Latin-1, leaving ZXing's default character set in
        // effect; only text with a character above 0xFF gets an explicit UTF-8 hint.
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // Only IllegalArgumentException becomes a null return; a WriterException from encoding
            // still propagates to the caller.
            result = writer.encode(contentsToEncode, format, img_width,
                    img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap is sized from the returned matrix rather than from img_width and img_height,
        // because the writer may return a matrix of a different size.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so module (x, y) lands at y * width + x. With width
            // 300, module (5, 2) goes to index 605, and setPixels below reads the array with the
            // same stride.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" at the first char above 0xFF and null otherwise. For "Café" every char,
     * including é at 0xE9, is within 0xFF, so it returns null, while any Hangul syllable triggers
     * UTF-8. Characters outside the Basic Multilingual Plane are stored as surrogate pairs whose
     * units are above 0xFF, so they trigger UTF-8 too.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Latin-1 범위를 넘는 문자가 있으면 UTF-8
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}
