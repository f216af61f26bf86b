/*
 * Home panel of six area buttons, each of which opens the store list for one area. A click maps
 * the button to an area value and a selection index. It then builds a store request that searches
 * that area across all categories, sorted by rank from page 0, and passes both values to
 * StoreActivity in an intent.
 */
package net.fennovik.youke.ui.home.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.activities.StoreActivity;

public class HomeStoreListView extends LinearLayout implements View.OnClickListener {

	public HomeStoreListView(Context $context) {
		this($context, null);
	}

	public HomeStoreListView(Context $context, AttributeSet $attr) {
		this($context, $attr, 0);
	}

	public HomeStoreListView(Context $context, AttributeSet $attr, int $style) {
		super($context, $attr, $style);
		init();
	}

	private void init() {
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(inflateSvc);
		View inflateView = inflater.inflate(R.layout.home_store_list_view, this, true);

		// All six buttons share this view's onClick.
		View view = null;
		view = inflateView.findViewById(R.id.btnMyeongdong);
		view.setOnClickListener(this);
		view = inflateView.findViewById(R.id.btnGangnam);
		view.setOnClickListener(this);
		view = inflateView.findViewById(R.id.btnHongik);
		view.setOnClickListener(this);
		view = inflateView.findViewById(R.id.btnInsadong);
		view.setOnClickListener(this);
		view = inflateView.findViewById(R.id.btnDongdaemun);
		view.setOnClickListener(this);
		view = inflateView.findViewById(R.id.btnJeju);
		view.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		GetStoreListReq.YoukeCupnAreaSeq youkeCupnAreaSeq = null;
		// selectedIdx runs from 1 to 6 in the order Myeongdong, Dongdaemun, Gangnam, Hongik,
		// Insadong, Jeju, which differs from the order in which init wires the buttons.
		int selectedIdx = 0;
		switch (v.getId()) {
		case R.id.btnMyeongdong:
			youkeCupnAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.Myeongdong;
			selectedIdx = 1;
			break;
		case R.id.btnDongdaemun:
			youkeCupnAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.Dongdaemun;
			selectedIdx = 2;
			break;
		case R.id.btnGangnam:
			youkeCupnAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.Gangnam;
			selectedIdx = 3;
			break;
		case R.id.btnHongik:
			youkeCupnAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.Hongik;
			selectedIdx = 4;
			break;
		case R.id.btnInsadong:
			youkeCupnAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.Insadong;
			selectedIdx = 5;
			break;
		case R.id.btnJeju:
			youkeCupnAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.Jeju;
			selectedIdx = 6;
			break;
		}

		// An id that matches no case leaves the area null, so that click does nothing.
		if (youkeCupnAreaSeq != null) {
			final YoukeBaseActivity base = (YoukeBaseActivity) getContext();
			final Intent intent = new Intent();
			GetStoreListReq.StoreReq item = new GetStoreListReq.StoreReq();
			item.setSearchby(GetStoreListReq.SearchBy.Area.toString());
			item.setYoukeCategory(GetStoreListReq.YoukeCategory.Total.toString());
			item.setOrderby(GetStoreListReq.StoreOrderby.Rank.toString());
			item.setPage(0);
			item.setYoukeCupnAreaSeq(youkeCupnAreaSeq.toString());
			intent.putExtra(GetStoreListReq.INTENT_STORE_REQ_ITEM, item);
			// The index travels under the plain key "selectedIdx", alongside the request item.
			intent.putExtra("selectedIdx", selectedIdx);
			base.gotoActivity(StoreActivity.class, intent);
		}

	}

}
