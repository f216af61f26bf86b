/*
 * Presents a dimmed dialog with a list of store categories where one item is checked, and reports
 * the choice to the caller's listener. The constructor takes the starting selection from the
 * items' check flags and then builds the view. Tapping a row clears every flag in the shared list,
 * checks the tapped one and redraws through the adapter built on that same list. OK sends
 * slectIndex as the "which" argument of okListener, close sends BUTTON_NEGATIVE, and both dismiss
 * first.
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
import net.fennovik.youke.framework.db.dvo.StoreCategoryDVO;
import net.fennovik.youke.ui.store.adapters.StoreCategoryAdapter;

public class PopupStoreCategory extends Dialog {
    private StoreCategoryAdapter adapter;
    private Context context = null;
    private String title = null;

    /**
     * The value given to okListener on OK. It starts at 0, the constructor sets it to the category
     * index of the checked item, and a row tap replaces it with that row's list position.
     */
    private int slectIndex = 0;
    private DialogInterface.OnClickListener okListener = null;
    private ArrayList<StoreCategoryDVO> listData = null;

    public PopupStoreCategory(Context context
            , String title
            , DialogInterface.OnClickListener okListener
            , ArrayList<StoreCategoryDVO> listData) {
        super(context, R.style.Theme_Transparent);
        this.context = context;

        this.title = title;
        this.okListener = okListener;
        this.listData = listData;
        // If several items are checked the last one wins, and with none checked slectIndex stays
        // 0; a null listData throws a NullPointerException here.
        for (StoreCategoryDVO item : this.listData) {
            if (item.getCheck()) {
                slectIndex = item.getCategoryIdx();
            }
        }
        initComponent();
    }

    private void initComponent() {
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.7 dims what lies behind the dialog to 70% darkness.
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_storelist_category);

        TextView txtView = (TextView) findViewById(R.id.txt_title);
        txtView.setText(title);

        Button btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    // Close reports BUTTON_NEGATIVE, while OK reports slectIndex, so the listener
                    // can tell the two buttons apart by "which".
                    okListener.onClick(PopupStoreCategory.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        View view = findViewById(R.id.btn_ok);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onClick(PopupStoreCategory.this, slectIndex);
                }
            }
        });

        ListView lv_category = (ListView) findViewById(R.id.lv_category);
        // The adapter receives the same listData that the click handler below changes, so flag
        // changes show after notifyDataSetChanged.
        adapter = new StoreCategoryAdapter(context, listData);
        lv_category.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one leaves exactly one checked
                // item.
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setCheck(false);
                }

                listData.get(position).setCheck(true);
                // Stores the list position, e.g. a tap on the third row gives 2, which OK then
                // sends on.
                slectIndex = position;

                adapter.notifyDataSetChanged();
            }
        });
    }
}
