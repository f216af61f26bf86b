package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.featured.adapters.PopupFeaturedCategoryAdapter;

//***********************************************************
//	피처드 카테고리/정렬 선택 팝업 클래스
//***********************************************************
public class PopupFeaturedCategory extends Dialog {

    Context context;
    DialogInterface.OnClickListener okListener;
    String title;
    ArrayList<PopupCategory> listData;
    PopupFeaturedCategoryAdapter adapter;
    /**
     * Index of the checked row. It stays -1 until a row is tapped, and OK then passes -1, which
     * has the same value as DialogInterface.BUTTON_POSITIVE.
     */
    int slectIndex = -1;

    public PopupFeaturedCategory(Context context, String title, DialogInterface.OnClickListener okListener, ArrayList<PopupCategory> listData) {
        super(context, R.style.Theme_Transparent);
        this.context = context;
        this.title = title;
        this.okListener = okListener;
        this.listData = listData;
        initComponent();
    }

    /**
     * Runs from the constructor, so the window dimming, layout and listeners are all set before
     * show() is called.
     */
    private void initComponent() {

        //팝업 백그라운드를 투명하도록 flag와 투명도 설정
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_category_list);

        TextView txtView = (TextView) findViewById(R.id.txt_title);
        txtView.setText(title);

        Button btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close sends BUTTON_NEGATIVE (-2) through the same listener as OK, so the
                // listener has to tell it apart from a row index of 0 or more.
                dismiss();
                if (okListener != null)
                    okListener.onClick(PopupFeaturedCategory.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        View view = findViewById(R.id.btn_ok);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (okListener != null)
                    okListener.onClick(PopupFeaturedCategory.this, slectIndex);
            }
        });

        ListView lv_category = (ListView) findViewById(R.id.lv_category);
        adapter = new PopupFeaturedCategoryAdapter(context, listData);
        lv_category.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

                // 전부 false 처리
                for (int i = 0; i < listData.size(); i++)
                    listData.get(i).setCheck(false);

                // All rows were unchecked just before this, so at most one item is ever checked.
                // The flags are set on the caller's list and stay set after the dialog closes.
                listData.get(arg2).setCheck(true);
                slectIndex = arg2;

                adapter.notifyDataSetChanged();
            }
        });
    }
}
