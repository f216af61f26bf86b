/*
 * Inflates appinfo_list_fragment and wires its four rows. The first three rows each get an
 * OnClickTerms carrying one AgreementActivity type constant, and the fourth opens
 * AppInfoDetailActivity. Both paths go through the host's gotoActivity, so the host must be a
 * YoukeBaseActivity.
 */
package net.fennovik.youke.ui.more.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.home.activities.AgreementActivity;
import net.fennovik.youke.ui.more.activities.AppInfoDetailActivity;
import net.fennovik.youke.ui.more.activities.AppInfoTabDetailActivity;

/**
 * The list under the version box of the app-info screen: the three terms pages open
 * AppInfoTabDetailActivity on their tab ("Type" 0..2, as from the agreement screen), and the
 * licence row opens AppInfoDetailActivity.
 */
public class AppInfoListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.appinfo_list_fragment, container, false);
		view.findViewById(R.id.textView1).setOnClickListener(new OnClickTerms(AgreementActivity.APPINFO_LIST_TYPE1));
		view.findViewById(R.id.textView2).setOnClickListener(new OnClickTerms(AgreementActivity.APPINFO_LIST_TYPE2));
		view.findViewById(R.id.textView3).setOnClickListener(new OnClickTerms(AgreementActivity.APPINFO_LIST_TYPE3));
		view.findViewById(R.id.textView4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((YoukeBaseActivity) getActivity()).gotoActivity(AppInfoDetailActivity.class);
			}
		});
		return view;
	}

	/**
	 * An inner (non-static) class, because onClick needs the fragment's getActivity; each row's
	 * type is fixed when its listener is created.
	 */
	private class OnClickTerms implements View.OnClickListener {
		private final int type;

		OnClickTerms(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The row's type is passed under the key "Type"; the target class goes to gotoActivity
			// separately, so the intent carries only this extra.
			intent.putExtra("Type", type);
			((YoukeBaseActivity) getActivity()).gotoActivity(AppInfoTabDetailActivity.class, intent);
		}
	}
}
