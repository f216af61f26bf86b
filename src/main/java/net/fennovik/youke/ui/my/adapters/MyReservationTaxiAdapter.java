/*
 * Binds taxi reservations to list rows, each with a summary, a collapsible detail area, and modify
 * and cancel buttons. View lookups are cached in a ViewHolder stored as the row's tag, so recycled
 * rows skip findViewById. The two buttons share one listener supplied by the caller and carry the
 * row's reservation as their tag. They are enabled only for one reservation state. A per-row
 * OnClickMore toggles the detail area and the arrow's selected state.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetTaxiListRes.TaxiReservationItem;
import net.fennovik.youke.framework.utils.TimeUtils;

public class MyReservationTaxiAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Shared by both buttons of every row. Because each button's tag holds its reservation, the
	 * listener can recover the item from the clicked view.
	 */
	private View.OnClickListener buttonItemClickListener = null;

	private ArrayList<TaxiReservationItem> listData = new ArrayList<TaxiReservationItem>();

	public MyReservationTaxiAdapter(Context context, View.OnClickListener listener,
			ArrayList<TaxiReservationItem> listData) {
		this.context = context;
		this.buttonItemClickListener = listener;
		this.listData = listData;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Only a fresh inflate builds a holder; a recycled view already has one in its tag, which
		// the else branch reads back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_my_reservation_taxi_list_item, parent, false);

			holder = new ViewHolder();
			holder.tvTaxiNum = (TextView) convertView.findViewById(R.id.tvTaxiNum);
			holder.tvTaxiState = (TextView) convertView.findViewById(R.id.tvTaxiState);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
			holder.tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
			holder.tvTaxiTakeDate = (TextView) convertView.findViewById(R.id.tvTaxiTakeDate);
			holder.tvArrival = (TextView) convertView.findViewById(R.id.tvArrival);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			holder.tvPeople = (TextView) convertView.findViewById(R.id.tvPeople);
			holder.tvCarNum = (TextView) convertView.findViewById(R.id.tvCarNum);
			holder.tvPickUp = (TextView) convertView.findViewById(R.id.tvPickUp);
			holder.tvDriverPhoneNumberl = (TextView) convertView.findViewById(R.id.tvDriverPhoneNumberl);
			holder.btnModify = (Button) convertView.findViewById(R.id.btnModify);
			holder.btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
			holder.linearMore = (LinearLayout) convertView.findViewById(R.id.linearMore);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
			holder.linearMoreInfo = (LinearLayout) convertView.findViewById(R.id.linearMoreInfo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TaxiReservationItem data = (TaxiReservationItem) getItem(position);

		holder.tvTaxiNum.setText(data.getTaxiIdx());
		holder.tvTaxiState.setText(data.getReserveStateNmCI());

		// State code B00303 picks the red colour and any other code the dark grey. The colour is
		// set in both branches so that a recycled row never keeps the previous colour.
		if (data.getReserveState().equals("B00303")) {
			holder.tvTaxiState.setTextColor(Color.parseColor("#d72525"));
		} else {
			holder.tvTaxiState.setTextColor(Color.parseColor("#353535"));
		}

		holder.tvStart.setText(data.getStartZone());
		holder.tvRegDate.setText(TimeUtils.getServerDateToString("yyyy-MM-dd kk:mm", data.getRegisterDateTime()));
		// Keeps the first 16 characters of the arrival time string as given, so a value shorter
		// than 16 characters makes substring throw.
		holder.tvTaxiTakeDate.setText(data.getArrivalDateTime().substring(0, 16));
		holder.tvArrival.setText(data.getArrivalZone());
		holder.tvUserName.setText(data.getSubscriberName());
		holder.tvPeople.setText(data.getPeopleCount());
		holder.tvCarNum.setText(data.getTrafficNumber());
		holder.tvPickUp.setText(data.getTrafficEmbarkationZone());
		// formatNumber adds separators following the device locale's phone number format.
		holder.tvDriverPhoneNumberl.setText(PhoneNumberUtils.formatNumber(data.getDriverPhoneNumber()));

		// Only state B00301 enables the buttons and wires the listener with this row's reservation
		// as the tag. For other states the buttons are disabled and selected, which blocks clicks
		// and switches them to their selected look.
		if (data.getReserveState().equals("B00301")) {

			holder.btnModify.setTag(data);
			holder.btnModify.setOnClickListener(buttonItemClickListener);

			holder.btnCancel.setTag(data);
			holder.btnCancel.setOnClickListener(buttonItemClickListener);

			holder.btnModify.setSelected(false);
			holder.btnCancel.setSelected(false);

			holder.btnModify.setEnabled(true);
			holder.btnCancel.setEnabled(true);
		} else {

			holder.btnModify.setSelected(true);
			holder.btnCancel.setSelected(true);

			holder.btnModify.setEnabled(false);
			holder.btnCancel.setEnabled(false);
		}

		// The expanded state lives only in the detail view's visibility, so a recycled row is
		// collapsed on each bind.
		holder.linearMoreInfo.setVisibility(View.GONE);
		holder.ivArrow.setSelected(false);
		// The listener is rebuilt on each bind around this holder's detail area and arrow, so the
		// toggle acts on the row's own views.
		holder.linearMore.setOnClickListener(new OnClickMore(holder.linearMoreInfo, holder.ivArrow));

		return convertView;
	}

	/**
	 * Toggles a content view and mirrors its open state on a button's selected flag.
	 */
	private static class OnClickMore implements View.OnClickListener {

		View content;
		View button;

		public OnClickMore(View _content, View _button) {
			this.content = _content;
			this.button = _button;
		}

		@Override
		public void onClick(View v) {
			// isShown also checks ancestors; inside a visible row it reflects the content view's
			// own visibility.
			if (content.isShown()) {
				content.setVisibility(View.GONE);
				button.setSelected(false);
			} else {
				content.setVisibility(View.VISIBLE);
				button.setSelected(true);
			}
		}
	}

	/**
	 * Caches every view of one row so that getView looks them up only once per inflate.
	 */
	public class ViewHolder {

		// 공통 정보
		TextView tvTaxiNum; // 택시인덱스
		TextView tvTaxiState; // 택시상태
		TextView tvStart; // 출발지
		TextView tvRegDate; // 접수일시
		TextView tvTaxiTakeDate; // 택시탑승일시
		TextView tvArrival; // 목적지

		// 더보기 정보
		TextView tvUserName; // 예약자명
		TextView tvPeople; // 탑승인원수
		TextView tvCarNum; // 차량번호
		TextView tvPickUp; // 픽업장소
		TextView tvDriverPhoneNumberl; // 기사님 전화번호

		// 버튼
		Button btnModify;
		Button btnCancel;

		// 그외
		LinearLayout linearMore;
		ImageView ivArrow;
		LinearLayout linearMoreInfo;
	}
}
