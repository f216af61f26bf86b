/*
 * Builds the settings view. The beacon checkbox starts from SettingMgr's stored value, and each
 * change saves the new value and then starts the beacon work. The logout button asks for
 * confirmation, logs out through LoginMgr and then hides itself. showLogout also runs on every
 * onStart, so it relies on btnLogout having been set in onCreateView.
 */
package net.fennovik.youke.ui.more.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.works.beacon.WorkMakeBeaconActivateOrDeactivateBySetting;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

/**
 * The settings screen: the beacon (store coupon popup) switch, stored with SettingMgr and applied
 * at once by WorkMakeBeaconActivateOrDeactivateBySetting, and logout (shown only while logged in,
 * after a confirmation).
 */
public class AppSettingFragment extends Fragment {

	private View btnLogout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.appsetting_fragment, container, false);

		CheckBox cbBeacon = (CheckBox) view.findViewById(R.id.cbBeacon);
		// setChecked runs before the listener is attached, so setting the initial value neither
		// saves it nor starts the beacon work.
		cbBeacon.setChecked(SettingMgr.getInstance(getActivity()).getUseBeacon());
		cbBeacon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingMgr.getInstance(getActivity()).setUseBeacon(isChecked);
				new WorkMakeBeaconActivateOrDeactivateBySetting().start();
			}
		});

		btnLogout = view.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PopupConfirmCancel(getActivity(), "", getString(R.string.appsetting_logout_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button logs out; any other button leaves the login as
						// it is.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							LoginMgr.getInstance(getActivity()).logout();
							// Hides the button at once, because the fragment stays on screen and
							// onStart will not run again to do it.
							showLogout();
						}
					}
				}).show();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The user may have logged in or out on another screen.
		showLogout();
	}

	private void showLogout() {
		btnLogout.setVisibility(LoginMgr.getInstance(getActivity()).isLogined() ? View.VISIBLE : View.GONE);
	}
}
