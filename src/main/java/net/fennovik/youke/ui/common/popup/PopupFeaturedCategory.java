package net.fennovik.youke.ui.common.popup;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import net.fennovik.youke.ui.common.datas.PopupCategory;

//***********************************************************
//	피처드 카테고리/정렬 선택 팝업 클래스
//***********************************************************
/**
 * The same single-choice list as the My page's liked-category popup: OK reports the tapped row (-1
 * if none), Close reports BUTTON_NEGATIVE.
 */
public class PopupFeaturedCategory extends PopupMyIveLikedCategory {

    public PopupFeaturedCategory(Context context, String title, DialogInterface.OnClickListener okListener, ArrayList<PopupCategory> listData) {
        super(context, title, okListener, listData);
    }
}
