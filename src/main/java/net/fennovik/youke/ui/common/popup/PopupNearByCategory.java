/*
 * Presents a category choice as a dimmed dialog over a list the caller supplies, keeping one row
 * ticked at a time. Row taps rewrite the check flag on every PopupCategory and record the tapped
 * position in slectIndex. The OK button sends that position to okListener as the which value, and
 * the close button sends BUTTON_NEGATIVE. Views are built inside the constructor, so the dialog is
 * ready to show once it returns.
 */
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
import net.fennovik.youke.ui.map.adapters.PopupNearByCategoryAdapter;

//***********************************************************
//	지도검색 카테고리 선택 팝업 클래스
//***********************************************************
public class PopupNearByCategory extends Dialog {

    ArrayList<PopupCategory> listData;
    PopupNearByCategoryAdapter adapter;
    Context context;
    String title;
    /**
     * -1 means no row has been tapped yet; OK forwards this value unchanged, so listeners must
     * handle -1 as well as row positions.
     */
    int slectIndex = -1;
    DialogInterface.OnClickListener okListener;

    public PopupNearByCategory(Context context, String title, DialogInterface.OnClickListener okListener, ArrayList<PopupCategory> listData) {
        super(context, R.style.Theme_Transparent);
        this.context = context;
        this.title = title;
        this.okListener = okListener;
        this.listData = listData;
        initComponent();
    }

    private void initComponent() {
        //팝업 백그라운드를 투명하도록 flag와 투명도 설정
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A dim amount of 0.7 darkens the screen behind more strongly than the 0.5 used by the
        // liked-category popup.
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_nearby_category_list);

        TextView txtView = (TextView) findViewById(R.id.txt_title);
        txtView.setText(title);

        Button btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null)
                    okListener.onClick(PopupNearByCategory.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        View view = findViewById(R.id.btn_ok);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (okListener != null)
                    okListener.onClick(PopupNearByCategory.this, slectIndex);
            }
        });

        ListView lv_category = (ListView) findViewById(R.id.lv_category);
        adapter = new PopupNearByCategoryAdapter(context, listData);
        lv_category.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

                // 전부 false 처리
                for (int i = 0; i < listData.size(); i++)
                    listData.get(i).setCheck(false);

                // Clearing all flags first keeps a single row checked; e.g. tapping row 2 after
                // row 0 leaves only row 2 true and slectIndex at 2.
                listData.get(arg2).setCheck(true);
                slectIndex = arg2;

                adapter.notifyDataSetChanged();
            }
        });
    }

}
