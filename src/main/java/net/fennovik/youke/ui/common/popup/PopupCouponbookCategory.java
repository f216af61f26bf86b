package net.fennovik.youke.ui.common.popup;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import net.fennovik.youke.ui.common.datas.PopupCategory;

//***********************************************************
//	쿠폰북 정렬 선택 팝업 클래스
//***********************************************************
/**
 * Same single-choice list as PopupFeaturedCategory: OK reports the tapped row (-1 if none),
 * Close reports BUTTON_NEGATIVE.
 */
public class PopupCouponbookCategory extends PopupFeaturedCategory {

    public PopupCouponbookCategory(Context context, String title, DialogInterface.OnClickListener okListener, ArrayList<PopupCategory> listData) {
        super(context, title, okListener, listData);
    }
}
