/*
 * Drives a taxi booking form: the views are found and wired in onCreateView, and every tap goes
 * through one onClick switch. The number picker writes the passenger count into the shared
 * reservation item and limits which vehicle types can be chosen. On OK, setReservation copies
 * every field into that item, checks login, the airport flight rule and validity, then shows a
 * confirm popup whose positive button starts a WorkTaxiReservation. The result comes back through
 * mWorkResultListener, which is registered with WorkerHttp only between onStart and onStop, and a
 * successful reply opens TaxiResultActivity and finishes the host activity.
 */
package net.fennovik.youke.ui.taxi.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.protocols.TaxiReservationRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.taxi.WorkTaxiReservation;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.datas.DateTime;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupDateTimePicker;
import net.fennovik.youke.ui.common.popup.PopupNumberPicker;
import net.fennovik.youke.ui.common.popup.PopupTaxiReservationConfirm;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.taxi.activities.TaxiResultActivity;

public class TaxiFragment extends Fragment implements View.OnClickListener, PopupDateTimePicker.OnDateTimeSetListener{
    /**
     * Reservation built up by this screen. The picker listener sets only its people count; all
     * other fields are copied from the views in setReservation just before validation.
     */
    private GetTaxiListRes.TaxiReservationItem taxiReservationItem;
    /**
     * Handler passed to WorkerHttp together with the result listener in onStart.
     */
    private Handler handler = new Handler();
    private LinearLayout linearAirline;
    private LinearLayout linearStart;
    private LinearLayout linearArrive;
    private LinearLayout linearTakeTime;
    private TextView tvTakeTime;
    private LinearLayout linearUserName;
    private LinearLayout linearUserTel;
    private LinearLayout linearPeople;
    private TextView tvPeople;
    private EditText editAirLine;
    private EditText editStart;
    private EditText editArrive;
    private EditText editUserName;
    private EditText editUserTel;
    private Button btnOk;
    private LinearLayout linearTelTaxi;
    private RelativeLayout relativeDefaultTaxi;
    private RelativeLayout relativePremiumTaxi;
    private RelativeLayout relativeLTaxi;
    private RelativeLayout relativeXLTaxi;
    private LinearLayout linearTraffic;
    /**
     * Receives the picked passenger count. A result of zero or less is ignored, so the label and
     * item keep their last value. Otherwise the count is stored as text in both the item and the
     * label, and the vehicle choices are re-limited to match.
     */
    private DialogInterface.OnClickListener onNumberPickerListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int result) {
            if(result > 0) {
                taxiReservationItem.setPeopleCount(String.valueOf(result));
                tvPeople.setText(String.valueOf(result));
                setTrafficLimited();
            }
        }
    };

    /**
     * Only the positive button sends the booking. The outcome of the started work is handled in
     * mWorkResultListener, not here.
     */
    private DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int result) {
            switch(result){
                case DialogInterface.BUTTON_POSITIVE :
                    new WorkTaxiReservation(taxiReservationItem).start();
                    break;
                case DialogInterface.BUTTON_NEGATIVE :
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_fragment, container, false);
        // A new item each time the view is created, so values from an earlier view are dropped.
        taxiReservationItem = new GetTaxiListRes.TaxiReservationItem();

        editAirLine  = (EditText) view.findViewById(R.id.editAirLine);
        editStart  = (EditText) view.findViewById(R.id.editStart);
        editArrive  = (EditText) view.findViewById(R.id.editArrive);
        linearTakeTime = (LinearLayout) view.findViewById(R.id.linearTakeTime); linearTakeTime.setOnClickListener(this);
        tvTakeTime = (TextView) view.findViewById(R.id.tvTakeTime);
        editUserName  = (EditText) view.findViewById(R.id.editUserName);
        editUserTel  = (EditText) view.findViewById(R.id.editUserTel);
        linearPeople = (LinearLayout) view.findViewById(R.id.linearPeople); linearPeople.setOnClickListener(this);
        tvPeople = (TextView) view.findViewById(R.id.tvPeople);
        linearTraffic = (LinearLayout) view.findViewById(R.id.linearTraffic);
        relativeDefaultTaxi = (RelativeLayout) view.findViewById(R.id.relativeDefaultTaxi); relativeDefaultTaxi.setOnClickListener(this);
        relativePremiumTaxi = (RelativeLayout) view.findViewById(R.id.relativePremiumTaxi); relativePremiumTaxi.setOnClickListener(this);
        relativeLTaxi = (RelativeLayout) view.findViewById(R.id.relativeLTaxi); relativeLTaxi.setOnClickListener(this);
        relativeXLTaxi = (RelativeLayout) view.findViewById(R.id.relativeXLTaxi); relativeXLTaxi.setOnClickListener(this);
        btnOk = (Button) view.findViewById(R.id.btnOk); btnOk.setOnClickListener(this);
        linearTelTaxi = (LinearLayout) view.findViewById(R.id.linearTelTaxi); linearTelTaxi.setOnClickListener(this);

        // The default taxi starts selected, so getTraffic returns its tag unless the user or
        // setTrafficLimited changes the choice.
        relativeDefaultTaxi.setSelected(true);
        linearAirline = (LinearLayout) view.findViewById(R.id.linearAirline); linearAirline.setOnClickListener(this);
        linearStart = (LinearLayout) view.findViewById(R.id.linearStart); linearStart.setOnClickListener(this);
        linearArrive = (LinearLayout) view.findViewById(R.id.linearArrive); linearArrive.setOnClickListener(this);
        linearUserName = (LinearLayout) view.findViewById(R.id.linearUserName); linearUserName.setOnClickListener(this);
        linearUserTel = (LinearLayout) view.findViewById(R.id.linearUserTel); linearUserTel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        switch(v.getId()) {
            case R.id.btnOk:
                setReservation();
                break;
            case R.id.linearTakeTime:
                // An empty label opens the picker at the current time. Otherwise the label is
                // parsed back with TimeUtils, so its format must match what DateTimeSet writes
                // through DateTime.getDateString.
                boolean isInit = StringUtils.isEmpty(tvTakeTime.getText().toString());
                PopupDateTimePicker mDateTimePicker = new PopupDateTimePicker(getActivity(), isInit ? new Date() : TimeUtils.getStringToDate(tvTakeTime.getText().toString()), this);
                mDateTimePicker.show();
                break;
            case R.id.linearPeople:
                // The label text is parsed as an int to seed the picker, so it must always hold a
                // plain integer, including the value set in the layout before any pick.
                PopupNumberPicker popupNumberPicker = new PopupNumberPicker(getActivity(), Integer.parseInt(tvPeople.getText().toString()), onNumberPickerListener);
                popupNumberPicker.show();
                break;
            // Shared branch for the four vehicle types: each is selected only if it is the clicked
            // view, so exactly one stays selected, like a radio group. setTrafficLimited also
            // calls this with a view directly, which works even when that view is disabled.
            case R.id.relativeDefaultTaxi: // no break.
            case R.id.relativePremiumTaxi: // no break.
            case R.id.relativeLTaxi: // no break.
            case R.id.relativeXLTaxi:
                relativeDefaultTaxi.setSelected(v.getId() == relativeDefaultTaxi.getId());
                relativePremiumTaxi.setSelected(v.getId() == relativePremiumTaxi.getId());
                relativeLTaxi.setSelected(v.getId() == relativeLTaxi.getId());
                relativeXLTaxi.setSelected(v.getId() == relativeXLTaxi.getId());
                break;
            // Tapping a row moves focus into its text field and forces the soft keyboard open. The
            // four cases below do the same for their own fields.
            case R.id.linearAirline:
                editAirLine.requestFocus();
                imm.showSoftInput(editAirLine, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.linearStart:
                editStart.requestFocus();
                imm.showSoftInput(editStart, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.linearArrive:
                editArrive.requestFocus();
                imm.showSoftInput(editArrive, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.linearUserName:
                editUserName.requestFocus();
                imm.showSoftInput(editUserName, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.linearUserTel:
                editUserTel.requestFocus();
                imm.showSoftInput(editUserTel, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.linearTelTaxi:
                YoukeBaseActivity base = (YoukeBaseActivity)getActivity();
                // ACTION_DIAL opens the dialer with the call centre number filled in; the user
                // still has to place the call.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getActivity().getResources().getString(R.string.taxi_call_center_num)));
                base.gotoActivity(intentCall);
        }
    }

    /**
     * Only a logged-in user can book; otherwise the login popup is shown and nothing is copied.
     * The user id comes from MyProfileMgr, and the vehicle type from whichever traffic view is
     * selected.
     */
    private void setReservation() {
        LoginMgr loginMgr = LoginMgr.getInstance(getActivity());
        if(loginMgr.isLogined()) {
            MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());

            taxiReservationItem.setUserIdx(myProfileMgr.getYoukeId());
            taxiReservationItem.setFlight(editAirLine.getText().toString());
            taxiReservationItem.setStartZone(editStart.getText().toString());
            taxiReservationItem.setArrivalZone(editArrive.getText().toString());
            taxiReservationItem.setArrivalDateTime(tvTakeTime.getText().toString());
            taxiReservationItem.setSubscriberName(editUserName.getText().toString());
            taxiReservationItem.setSubscriberPhone(editUserTel.getText().toString());
            taxiReservationItem.setPeopleCount(tvPeople.getText().toString());
            taxiReservationItem.setTraffic(getTraffic());

            // If the start zone contains any of the three localized airport words and the flight
            // field is empty, the user is asked for a flight and the booking stops here. For
            // example, a start zone holding the English airport word with no flight entered shows
            // the prompt, while the same zone with a flight entered goes on to isValid.
            if((taxiReservationItem.getStartZone().contains(getActivity().getResources().getString(R.string.taxi_airport_en)) ||
                taxiReservationItem.getStartZone().contains(getActivity().getResources().getString(R.string.taxi_airport_zh)) ||
                taxiReservationItem.getStartZone().contains(getActivity().getResources().getString(R.string.taxi_airport_ko))) &&
               (taxiReservationItem.getFlight().length() <= 0)){
                String content = getActivity().getString(R.string.taxi_airline_input_message);
                PopupConfirm popup = new PopupConfirm(getActivity(), "", content, null);
                popup.show();
            } else {
                // Only a valid item reaches the confirm popup. A failed check shows the generic
                // empty-content message instead.
                if (taxiReservationItem.isValid()) {
                    PopupTaxiReservationConfirm popup = new PopupTaxiReservationConfirm(getActivity(), taxiReservationItem, onConfirmListener);
                    popup.show();
                } else {
                    String content = getActivity().getString(R.string.taxi_alert_empty_content);
                    PopupConfirm popup = new PopupConfirm(getActivity(), "", content, null);
                    popup.show();
                }
            }
        } else {
            PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(getActivity());
            popupConfirmLogin.show();
        }
    }

    /**
     * Scans the direct children of linearTraffic and returns the tag of the first selected
     * RelativeLayout. It returns null if none is selected. Each vehicle view must carry a String
     * tag, or the cast fails.
     */
    private String getTraffic() {
        for(int i=0; i<linearTraffic.getChildCount(); i++){
            View child = linearTraffic.getChildAt(i);
            if((child instanceof RelativeLayout) && child.isSelected()) return (String)child.getTag();
        }
        return null;
    }

    @Override
    public void DateTimeSet(Date date) {
        DateTime mDateTime = new DateTime(date);
        tvTakeTime.setText(mDateTime.getDateString());
    }

    /**
     * Maps the passenger count to allowed vehicles. For 1 to 4 people, all four are enabled and
     * the default is selected, replacing any premium choice. For 5 to 7 (for example 6), default
     * and premium are disabled and the L taxi is selected. For 8 or more, L is disabled as well
     * and the XL taxi is selected.
     */
    private void setTrafficLimited(){
        int peopleCount = taxiReservationItem.getPeopleCountInt();
        if(4 < peopleCount && 7 >= peopleCount) {
            relativeDefaultTaxi.setEnabled(false);
            relativePremiumTaxi.setEnabled(false);
            onClick(relativeLTaxi);
        } else if(7 < peopleCount) {
            relativeDefaultTaxi.setEnabled(false);
            relativePremiumTaxi.setEnabled(false);
            relativeLTaxi.setEnabled(false);
            onClick(relativeXLTaxi);
        } else {
            relativeDefaultTaxi.setEnabled(true);
            relativePremiumTaxi.setEnabled(true);
            relativeLTaxi.setEnabled(true);
            relativeXLTaxi.setEnabled(true);
            onClick(relativeDefaultTaxi);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop means only a reservation that finishes while the
        // fragment is started reaches this listener.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
    }

    @Override
    public void onStop(){
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    /**
     * Acts only when a WorkTaxiReservation reaches State.Stop with RESPONSE_OK. Other states,
     * other work types and other response codes are ignored here. The item returned by the server,
     * not the local one, is passed to the result screen.
     */
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if(work instanceof WorkTaxiReservation) {
                if(state == State.Stop){
                    WorkTaxiReservation theWork = (WorkTaxiReservation)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        GetTaxiListRes.TaxiReservationItem item = theWork.getResponse().getResult();

                        Intent intent = new Intent();
                        intent.putExtra(TaxiReservationRes.INTENT_TAXI_RESERVATION_ITEM, item);
                        // The host activity must be a YoukeBaseActivity for this cast and for
                        // gotoActivity. It is finished after launching the result screen, so back
                        // does not return to the form.
                        YoukeBaseActivity base = (YoukeBaseActivity) getActivity();
                        base.gotoActivity(TaxiResultActivity.class, intent);
                        getActivity().finish();
                    }
                }
            }
        }
    };
}
