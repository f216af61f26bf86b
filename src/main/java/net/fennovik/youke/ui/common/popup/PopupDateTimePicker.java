/*
 * Seeds a DatePicker and a 24-hour TimePicker from one Calendar. On OK it builds a cleared
 * Calendar from the picker fields, so the result has zero seconds and milliseconds. It then
 * dismisses and passes that Date to the listener. Cancel and a null listener both just close.
 */
package net.fennovik.youke.ui.common.popup;

import java.util.Calendar;
import java.util.Date;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import net.fennovik.youke.R;

//***********************************************************
//	날짜/시간 선택 팝업 클래스
//***********************************************************
/**
 * Date and time pickers starting at the given date (now when null). OK dismisses and hands the
 * picked minute to OnDateTimeSetListener.DateTimeSet; Cancel only closes.
 */
public class PopupDateTimePicker extends Dialog {

    public interface OnDateTimeSetListener {
        void DateTimeSet(Date date);
    }

    private OnDateTimeSetListener listener;

    public PopupDateTimePicker(Context context, Date date, OnDateTimeSetListener listener) {
        super(context, R.style.Theme_Transparent);
        this.listener = listener;

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.7 dims more strongly than the 0.5 used by the confirm and loading popups.
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_date_time_picker);

        // Calendar.getInstance gives the current time in the default zone, used when date is null.
        Calendar cal = Calendar.getInstance();
        if (date != null)
            cal.setTime(date);

        final DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
        // Months are 0-based in both Calendar and DatePicker, so they pass straight through; no
        // date-change listener is needed.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);
        // The 24-hour view matches HOUR_OF_DAY's 0–23 range, so hour 14 shows as 14, not 2 PM.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // Clearing drops the seconds and milliseconds of "now"; a pick of 14:05 yields
                // exactly 14:05:00.000.
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                dismiss();
                if (PopupDateTimePicker.this.listener != null)
                    PopupDateTimePicker.this.listener.DateTimeSet(picked.getTime());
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
