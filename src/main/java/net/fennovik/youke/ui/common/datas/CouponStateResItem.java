/*
 * Holds the display result that CouponUtil computes for one coupon state: a label, an icon, a
 * background and two flags.
 */
package net.fennovik.youke.ui.common.datas;

import android.graphics.drawable.Drawable;

/**
 * All fields start null or false; CouponUtil sets isUse only for usable coupons and isDownload
 * only for issuable ones, so at most one flag is true in its results.
 */
public class CouponStateResItem {

    /** 쿠폰 상태 텍스트 */
    private String cupnState = null;
    /** 상태에 대한 아이콘*/
    private Drawable cupnIcon = null;
    /** 상태에 대한 Background*/
    private Drawable cupnBackground = null;

    /** 쿠폰 사용 상태 */
    private boolean isUse = false;
    /** 쿠폰 다운로드 상태 */
    private boolean isDownload = false;

    public String getCupnState() {
        return cupnState;
    }
    public void setCupnState(String cupnState) {
        this.cupnState = cupnState;
    }
    public Drawable getCupnIcon() {
        return cupnIcon;
    }
    public void setCupnIcon(Drawable cupnIcon) {
        this.cupnIcon = cupnIcon;
    }
    public Drawable getCupnBackground() {
        return cupnBackground;
    }
    public void setCupnBackground(Drawable cupnBackground) {
        this.cupnBackground = cupnBackground;
    }
    public boolean isUse() {
        return isUse;
    }
    public void setUse(boolean isUse) {
        this.isUse = isUse;
    }
    public boolean isDownload() {
        return isDownload;
    }
    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }


}
