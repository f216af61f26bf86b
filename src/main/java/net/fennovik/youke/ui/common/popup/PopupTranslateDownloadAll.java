/*
 * Downloads every translate category that TranslateMgr lists as downloadable, behind one dimmed
 * progress dialog. show() registers the dialog with WorkerHttp and, if logged in, starts one
 * WorkDownloadTranslateCategory per listed category in list order, then sizes the bar to the
 * category count. OnWorkState updates two texts: tvProgress and the bar follow category stops,
 * while tvProgress2 follows translates within the latest category. When an end stop finds the bar
 * full, the dialog marks the download in NewContentsMgr, shows the completion popup, closes and
 * starts one aggregate save.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.TranslateCategoryDVO;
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
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class PopupTranslateDownloadAll extends Dialog implements WorkerResultListener 
{
	/**
	 * Overwritten on each pass of the loop in show(), so afterwards it holds the index of the last
	 * listed category; the final aggregate save is sent for that index only.
	 */
	int translateIdx;
	/**
	 * Number of categories started in show(); it is the bar maximum and the base of the remaining
	 * count at the end.
	 */
	int totalTranslateCategoryDownload;
	/**
	 * Replaced by every category stop, so it describes the most recently stopped category.
	 */
	int totalTranslateDownload;
	
	TextView tvProgress, tvProgress2;
	ProgressBar pvProgress;
	
	private Handler handler = new Handler();
	
	Context context;
	
	public PopupTranslateDownloadAll(Context context) 
	{
        super(context,R.style.Theme_Transparent);
        
        this.context = context;
        
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);
        
        initComponent();
	}
	
	private void initComponent()
	{		
		setContentView(R.layout.popup_translate_download_all);		
        setCanceledOnTouchOutside(false);        
        
        tvProgress = (TextView)findViewById(R.id.tvProgress);
        tvProgress2 = (TextView)findViewById(R.id.tvProgress2);
        pvProgress = (ProgressBar)findViewById(R.id.pvProgress);
        
        // The bar starts empty because the end check reads its progress back as the category
        // position reached.
        pvProgress.setProgress(0);
	}
	
	@Override
    public void show() 
	{
        super.show();
        
        WorkerHttp workerWeb = WorkerHttp.getInstance();
		workerWeb.addListener(this, handler);
		
		LoginMgr loginMgr = LoginMgr.getInstance(context);
		if (loginMgr.isLogined())
		{
			MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
			TranslateMgr translateMgr = TranslateMgr.getInstance(context);
			
			// 다운로드 가능한 번역 카테고리 수집
			List<TranslateCategoryDVO> listTranslateCategoryDVO = translateMgr.getTranslateCategoryDownloadingList();
			// With an empty list no work starts and the bar max becomes 0; this method does not
			// close the dialog in that case.
			for (int i=0; i<listTranslateCategoryDVO.size(); i++)
			{
				TranslateCategoryDVO translateCategoryDVO = listTranslateCategoryDVO.get(i);
				translateIdx = translateCategoryDVO.getTranslateIdx(); // the last one started ends last and sends the save
				// 번역 카테고리 다운로드 시작
				WorkDownloadTranslateCategory workDownloadTranslateCategory = new WorkDownloadTranslateCategory(myProfileMgr.getYoukeId(), translateCategoryDVO.getTranslateIdx(), i+1);
				workDownloadTranslateCategory.start();
			}
			
			// Example: five listed categories give a bar maximum of 5.
			totalTranslateCategoryDownload = listTranslateCategoryDVO.size();
			pvProgress.setMax(totalTranslateCategoryDownload);
		}
		else
		{
			// Closing here unregisters the listener added above before the login prompt appears.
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
				// Only the second text changes; translate stops never move the bar.
				tvProgress2.setText(getContext().getString(R.string.translate_download) + " " + progressTranslateDownload + "/" + totalTranslateDownload);				
			}
		}
		
		// 번역 카테고리 다운로드
		else if (work instanceof WorkDownloadTranslateCategory)
		{
			if (state==State.Stop)
			{
				WorkDownloadTranslateCategory theWork = (WorkDownloadTranslateCategory)work;
				// This total feeds the denominator of tvProgress2 for the translate stops that
				// follow.
				totalTranslateDownload = theWork.getTotalOfDownloadTranslateWork();
				
				int progressTranslateCategoryDownload = theWork.getProgressIndex();
				tvProgress.setText(getContext().getString(R.string.translate_all_download) + "(" + progressTranslateCategoryDownload + "/" + totalTranslateCategoryDownload + ")");
				// The bar counts categories: category 2 of 5 fills 2/5 of it.
				pvProgress.setMax(totalTranslateCategoryDownload);
				pvProgress.setProgress(progressTranslateCategoryDownload);
			}
		}
		
		else if (work instanceof WorkDownloadTranslateCategoryEnd)
		{
			// 다운로드 완료
			if (state==State.Stop)
			{
				WorkDownloadTranslateCategoryEnd theWork = (WorkDownloadTranslateCategoryEnd)work;
				
				// 남은 카테고리 다운로드 수
				// Counted by the category stops seen here (each arrives before its own end): the worker's queue no
				// longer holds the last category while its phrases still download.
				int remainedTranslateCategoryDownload = totalTranslateCategoryDownload - pvProgress.getProgress();
				if (remainedTranslateCategoryDownload==0)
				{
					// 다운로드 완료 표시
					NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(context);
					// The download is flagged in NewContentsMgr before the popup and the close.
					newContentsMgr.setDownloadTranslate(true);
					
					// 번역 완료 팝업 표시
					String content = context.getString(R.string.translate_download_complete);		
					PopupConfirm popup = new PopupConfirm(context, "", content, null);
					popup.show();
		
					dismiss();
					
					// 통합 번역 저장 시작
					MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getContext());
					// translateIdx is the last listed category's index from show(), sent as a
					// String with the stored Youke id.
					WorkSaveAsAggregateTranslate workSaveAsAggregateTranslate = new WorkSaveAsAggregateTranslate(String.valueOf(translateIdx), myProfileMgr.getYoukeId());
					workSaveAsAggregateTranslate.start();
				}					
			}
		}
	}
}
