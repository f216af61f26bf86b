package net.fennovik.youke.ui.more.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.more.activities.AppInfoTabDetailActivity;

/**
 * Three-tab header of the terms screen (btn1..btn3). A tap moves the host's pager to that page;
 * the host calls setViewSelected when the page changes.
 */
public class AppInfoTabView extends LinearLayout {

	View btn1, btn2, btn3;

	public AppInfoTabView(Context context) {
		this(context, null);
	}

	public AppInfoTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppInfoTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	/**
	 * The context must be an AppInfoTabDetailActivity, because the click handler casts it.
	 */
	private void init(final Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.appinfo_tab_view, this, true);

		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				setViewSelected(v.getId());
				((AppInfoTabDetailActivity) context).setViewPagerCurrentItem(v.getId());
			}
		};
		btn1 = view.findViewById(R.id.btn1);
		btn1.setOnClickListener(onClick);
		btn2 = view.findViewById(R.id.btn2);
		btn2.setOnClickListener(onClick);
		btn3 = view.findViewById(R.id.btn3);
		btn3.setOnClickListener(onClick);
	}

	/**
	 * Selects the tab with this id and clears the others.
	 */
	public void setViewSelected(int id) {
		btn1.setSelected(id == R.id.btn1);
		btn2.setSelected(id == R.id.btn2);
		btn3.setSelected(id == R.id.btn3);
	}
}
