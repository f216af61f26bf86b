/*
 * Shows a dimmed dialog with a NumberPicker limited to 1 through 28 and starting at the caller's
 * default. When OK is pressed, the chosen number goes to okListener as the which argument; cancel
 * only dismisses.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import net.fennovik.youke.R;

//***********************************************************
//	달력선택 팝업 클래스
//***********************************************************
public class PopupNumberPicker extends Dialog {

    private static final int MIN_VALUE = 1;
    /**
     * Inclusive bounds for the picker, so OK reports a value from 1 to 28 and never a
     * DialogInterface button constant.
     */
    private static final int MAX_VALUE = 28;

    private DialogInterface.OnClickListener okListener;
    private int defaultValue;

    public PopupNumberPicker(Context context, int defaultValue, DialogInterface.OnClickListener okListener) {
        super(context, R.style.Theme_Transparent);

        this.okListener = okListener;
        this.defaultValue = defaultValue;

        initComponent();
    }

    private void initComponent() {
        //팝업 백그라운드를 투명하도록 flag와 투명도 설정
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.common_number_picker);

        final NumberPicker numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        numberPicker.setMinValue(MIN_VALUE);
        numberPicker.setMaxValue(MAX_VALUE);
        numberPicker.setValue(defaultValue);
        // Blocking focus to the picker's inner text field keeps the soft keyboard from opening, so
        // the value is changed on the wheel instead of typed.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker still holds the last scrolled value after dismiss; e.g. a default of
                // 10 scrolled up twice reports 12.
                dismiss();
                if (okListener != null)
                    okListener.onClick(PopupNumberPicker.this, numberPicker.getValue());
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
