/*
 * Home panel of three shortcut buttons that open the coupon book, taxi and subway screens. One
 * click method dispatches on the clicked view's id, and the host context must be a
 * YoukeBaseActivity because each click casts it to navigate.
 */
package net.fennovik.youke.ui.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.coupon.activities.CouponBookActivity;
import net.fennovik.youke.ui.subway.activities.SubwayActivity;
import net.fennovik.youke.ui.taxi.activities.TaxiActivity;

public class HomeInformationView extends LinearLayout implements View.OnClickListener {

	public HomeInformationView(Context $context) {
		this($context, null);
	}

	public HomeInformationView(Context $context, AttributeSet $attr) {
		this($context, $attr, 0);
	}

	public HomeInformationView(Context $context, AttributeSet $attr, int $style) {
		super($context, $attr, $style);
		init();
	}

	private void init() {
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(inflateSvc);
		// Inflated with attachToRoot true, so the layout's children become children of this view.
		View inflateView = inflater.inflate(R.layout.home_information_view, this, true);

		View view = null;
		view = inflateView.findViewById(R.id.btnTicket);
		view.setOnClickListener(this);
		view = inflateView.findViewById(R.id.btnTaxi);
		view.setOnClickListener(this);
		view = inflateView.findViewById(R.id.btnSubway);
		view.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Throws ClassCastException if this view is hosted by any other kind of context.
		final YoukeBaseActivity base = (YoukeBaseActivity) getContext();
		switch (v.getId()) {
		case R.id.btnTicket:
			base.gotoActivity(CouponBookActivity.class);
			break;
		case R.id.btnTaxi:
			// Taxi requires a logged-in user
			LoginMgr loginMgr = LoginMgr.getInstance(getContext());
			if (!loginMgr.isLogined()) {
				PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(getContext());
				// Shows the login prompt and leaves the switch without opening the taxi screen;
				// the user has to tap again after logging in.
				popupConfirmLogin.show();
				break;
			}

			base.gotoActivity(TaxiActivity.class);
			break;
		case R.id.btnSubway:
			base.gotoActivity(SubwayActivity.class);
			break;
		}

	}

}
