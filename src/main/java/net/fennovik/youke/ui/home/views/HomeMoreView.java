/*
 * Drop-down "more" panel of menu buttons that open the notice, QnA, tutorial, app info and
 * settings screens, plus a back button that animates the panel out and hides it. Small badges mark
 * new notice, QnA and app info content, and showNew reads them from NewContentsMgr. The owner must
 * call onStart and onStop, which register and unregister a push listener that refreshes the badges
 * when new-contents work completes.
 */
package net.fennovik.youke.ui.home.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerPush;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.more.activities.AppInfoActivity;
import net.fennovik.youke.ui.more.activities.AppSettingActivity;
import net.fennovik.youke.ui.more.activities.NoticeActivity;
import net.fennovik.youke.ui.more.activities.QnAActivity;
import net.fennovik.youke.ui.more.activities.TutorialActivity;

public class HomeMoreView extends LinearLayout {
	private View mainView;

	private Handler handler = new Handler();

	/**
	 * Host activity used for every navigation; it is set only when not in edit mode.
	 */
	private YoukeBaseActivity base;

	private View ivNewNoticed;

	private View ivNewQnA;

	private View ivNewAppInfo;

	public HomeMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HomeMoreView(Context $context) {
		this($context, null);
	}

	public HomeMoreView(Context $context, AttributeSet $attr) {
		this($context, $attr, 0);
	}

	private void init()
	{
		// In a layout editor nothing is inflated, so base and every view field stay null there.
		if ( ! isInEditMode())
		{
			String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(inflateSvc);
			// With attachToRoot true, inflate returns this view itself, so mainView is the whole
			// panel and hiding it hides the panel.
			mainView = inflater.inflate(R.layout.home_more_view, this, true);

			base = (YoukeBaseActivity)getContext();

			View view = null;
			view = mainView.findViewById(R.id.btnNotice);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the flag before navigating means the badge is gone the next time
					// showNew runs.
					NewContentsMgr.getInstance(getContext()).setNewNotice(false);
					base.gotoActivity(NoticeActivity.class);
				}
			});
			view = mainView.findViewById(R.id.btnQnA);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NewContentsMgr.getInstance(getContext()).setNewQnA(false);
					base.gotoActivity(QnAActivity.class);
				}
			});
			view = mainView.findViewById(R.id.btnTutorial);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tutorial and settings have no badge, so no flag is cleared for them.
					base.gotoActivity(TutorialActivity.class);
				}
			});
			view = mainView.findViewById(R.id.btnAppInfo);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NewContentsMgr.getInstance(getContext()).setNewAppInfo(false);
					base.gotoActivity(AppInfoActivity.class);
				}
			});
			view = mainView.findViewById(R.id.btnAppSetting);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					base.gotoActivity(AppSettingActivity.class);
				}
			});
			
			view = mainView.findViewById(R.id.btnBack);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The panel is set to GONE right after the animation starts.
					mainView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.push_top_out));
					mainView.setVisibility(GONE);
				}
			});
			
			ivNewNoticed = mainView.findViewById(R.id.ivNewNoticed);
			ivNewQnA = mainView.findViewById(R.id.ivNewQnA);
			ivNewAppInfo = mainView.findViewById(R.id.ivNewAppInfo);

			showNew();
		}
	}
	
	public void showNew()
	{
		// Each badge is VISIBLE exactly when its flag in NewContentsMgr is set, and GONE
		// otherwise.
		NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(getContext());
		if(newContentsMgr.isNewNotice())
		{
			ivNewNoticed.setVisibility(View.VISIBLE);
		}
		else
		{
			ivNewNoticed.setVisibility(View.GONE);
		}
		
		if(newContentsMgr.isNewQnA())
		{
			ivNewQnA.setVisibility(View.VISIBLE);
		}
		else
		{
			ivNewQnA.setVisibility(View.GONE);
		}

		if(newContentsMgr.isNewAppInfo())
		{
			ivNewAppInfo.setVisibility(View.VISIBLE);
		}
		else
		{
			ivNewAppInfo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Not a framework callback; the owner calls it. It also refreshes the badges, so flags cleared
	 * by the menu clicks are shown correctly on return.
	 */
	public void onStart()
	{
		WorkerPush.getInstance().addListener(mWorkResultListener, handler);
		showNew();
	}
	
	public void onStop()
	{
		WorkerPush.getInstance().removeListener(mWorkResultListener);
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			// Only a finished pass-through new-contents work triggers a refresh; other push work
			// is ignored.
			if (work instanceof WorkPassThroughNewContents && state == State.Stop) 
			{
				showNew();
			}
		}
	};

}
