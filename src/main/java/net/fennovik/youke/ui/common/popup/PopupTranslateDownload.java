/*
 * Shows a dimmed progress dialog while one translate category downloads, and runs that download
 * from the dialog's own show and dismiss. show() registers the dialog on the shared WorkerHttp
 * together with a Handler. It then starts a WorkDownloadTranslateCategory for the stored index,
 * or, when nobody is logged in, closes and opens the login prompt instead. OnWorkState acts on
 * stop states only: the category stop sets the bar maximum, each translate stop moves the bar, and
 * the end stop shows a completion popup, closes the dialog and starts the aggregate save.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.translate.WorkDownloadTranslate;
import net.fennovik.youke.framework.works.translate.WorkDownloadTranslateCategory;
import net.fennovik.youke.framework.works.translate.WorkDownloadTranslateCategoryEnd;
import net.fennovik.youke.framework.works.translate.WorkSaveAsAggregateTranslate;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class PopupTranslateDownload extends Dialog implements WorkerResultListener 
{
	int translateIdx;
	/**
	 * Translate count taken from the category work when it stops; it stays 0 until then, so an
	 * earlier translate stop would print n/0.
	 */
	int totalTranslateDownload;
	
	TextView tvProgress;
	ProgressBar pvProgress;
	
	/**
	 * Built without a Looper argument, so it is tied to the thread that constructs the dialog; it
	 * is handed to addListener with this dialog.
	 */
	private Handler handler = new Handler();
	
	Context context;
	
	public PopupTranslateDownload(Context context, int translateIdx) 
	{
		super(context, R.style.Theme_Transparent);		
		
		this.context = context;
		this.translateIdx = translateIdx;
		
		initComponent();
	}
	 
	private void initComponent()
	{
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.popup_translate_download);		
		// Outside touches do not close the dialog; the branches of OnWorkState decide when it
		// closes.
		this.setCanceledOnTouchOutside(false);
		
		tvProgress = (TextView)findViewById(R.id.tvProgress);
		pvProgress = (ProgressBar)findViewById(R.id.pvProgress);		
	}
	
	@Override
    public void show() 
	{
        super.show();
        
        WorkerHttp workerWeb = WorkerHttp.getInstance();
		// Registered before the work below is started, so that work's callbacks find this listener
		// already in place.
		workerWeb.addListener(this, handler);
		
		LoginMgr loginMgr = LoginMgr.getInstance(context);
		if (loginMgr.isLogined())
		{
			MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
			
			// 번역 다운로드 시작
			WorkDownloadTranslateCategory workDownloadTranslateCategory = new WorkDownloadTranslateCategory(myProfileMgr.getYoukeId(), translateIdx, 1);
			workDownloadTranslateCategory.start();
		}
		else
		{
			// Closing first unregisters the listener just added; nothing is started here and the
			// login prompt takes over.
			dismiss();
			
			// 로그인
			PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(getContext());
			popupConfirmLogin.show();
		}		
    }
	
    @Override
    public void dismiss() 
    {
    	super.dismiss();    	
    	
    	WorkerHttp workerWeb = WorkerHttp.getInstance();
		workerWeb.removeListener(this);
    }
	
	@Override
	public void OnWorkState(Worker worker, Work work, State state) 
	{
		// 번역 다운로드
		if (work instanceof WorkDownloadTranslate)
		{
			if (state==State.Stop)
			{
				WorkDownloadTranslate theWork = (WorkDownloadTranslate)work;
				
				int progressTranslateDownload = theWork.getProgressIndex();
				// Example: a total of 12 and progress index 5 give the text "<translate_download>
				// 5/12" and, with the bar max at 12, a bar at 5.
				tvProgress.setText(getContext().getString(R.string.translate_download) + " " + progressTranslateDownload + "/" + totalTranslateDownload);
				pvProgress.setProgress(progressTranslateDownload);
			}
		}
		
		// 번역 다운로드 리스트
		else if (work instanceof WorkDownloadTranslateCategory)
		{
			if (state==State.Stop)
			{
				WorkDownloadTranslateCategory theWork = (WorkDownloadTranslateCategory)work;
				// On a list error the dialog opens the network error screen and closes, so no
				// total is set and no save starts. FLAG_ACTIVITY_NEW_TASK lets startActivity work
				// from a context that is not an Activity.
				if (theWork.getListTranslateError())
				{
					// 네트워크 에러 팝업 표시
					Intent popupIntent = new Intent(getContext(), PopupNetworkClientErrorConfirm.class);
					popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popupIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					getContext().startActivity(popupIntent);
					
					dismiss();
				}
				
				else 
				{
					// 다운로드 번역 총카운트
					totalTranslateDownload = theWork.getTotalOfDownloadTranslateWork();				
					pvProgress.setMax(totalTranslateDownload);
				}
			}
		}
		
		else if (work instanceof WorkDownloadTranslateCategoryEnd)
		{
			if (state==State.Stop)
			{
				WorkDownloadTranslateCategoryEnd theWork = (WorkDownloadTranslateCategoryEnd)work;
				
				// 번역 완료 팝업 표시
				String content = context.getString(R.string.translate_download_complete);		
				// The popup uses the constructor context; the dialog then closes and unregisters
				// before the aggregate save for the same index, passed as a String, is started.
				PopupConfirm popup = new PopupConfirm(context, "", content, null);
				popup.show();
	
				dismiss();
				
				// 통합 번역 저장 시작
				MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getContext());
				WorkSaveAsAggregateTranslate workSaveAsAggregateTranslate = new WorkSaveAsAggregateTranslate(String.valueOf(translateIdx), myProfileMgr.getYoukeId());
				workSaveAsAggregateTranslate.start();
			}
		}
	}
}
