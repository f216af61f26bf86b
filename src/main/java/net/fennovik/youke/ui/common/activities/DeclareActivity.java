/*
 * Screen for reporting a store review or a featured comment. onCreate copies the reported item's
 * text, author and id from the intent into a declare request and shows them. onStart registers a
 * result listener and requests the list of report reasons, which fills a single-choice list.
 * Choosing the reason whose code is reasonMore enables the free-text field. Submitting fills the
 * request with the chosen reason, the text and the current user id, then sends it as a review or
 * comment report; the screen closes when the server answers "1".
 */
package net.fennovik.youke.ui.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetCodeListRes;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.SetDeclareReq;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.WorkGetCommonCode;
import net.fennovik.youke.framework.works.declare.WorkDeclareType;
import net.fennovik.youke.ui.common.adapters.DeclareResonAdapter;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class DeclareActivity extends YoukeBaseActivity
{
	private static String TAG = DeclareActivity.class.getSimpleName();
	private Handler handler = new Handler();

	/**
	 * Code id of the reason that needs a written explanation. The text field is enabled only while
	 * this reason is selected, and submit refuses empty text for it.
	 */
	private static String reasonMore = "D00105";

	private ListView listView;
	private DeclareResonAdapter declareResonAdapter;
	private ArrayList<GetCodeListRes.Code> listData = new ArrayList<GetCodeListRes.Code>();
	
	/**
	 * Index into listData of the chosen reason. It is reset to 0 whenever a new reason list
	 * arrives, matching the first item being checked.
	 */
	private int selectIndex = 0;


	private EditText editMoreReason;
	  
	private SetDeclareReq.DeclareReq declareReq;
	/**
	 * Decides both whether the rating bar is shown and which report type is sent. It stays true
	 * when neither intent extra is present.
	 */
	private boolean isReview = true;
	private int score = 0;
	
	private InputMethodManager mgr;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.declare_activity);

		declareReq = new SetDeclareReq.DeclareReq();
		
		// getExtras() must be non-null. Both parcelables are looked up, and the review takes
		// precedence if both exist.
		GetStoreDetailReviewResListReviewItem listReview = (GetStoreDetailReviewResListReviewItem) getIntent().getExtras()
				.getParcelable(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM);
		
		GetFeaturedCommentListRes.FeaturedComment featuredComment = (GetFeaturedCommentListRes.FeaturedComment) getIntent()
				.getExtras().getParcelable(GetFeaturedCommentListRes.INTENT_FEATURED_DETAIL_COMMENT_ITEM);
		
		if ( listReview != null){
			
			 
			declareReq.setOriginalContent(listReview.getReviewContent ());
			declareReq.setOriginalUserIdx(listReview.getUserIdx()) ;
			declareReq.setOriginalUserNickName(listReview.getNickname());
			declareReq.setSpecificIdx(listReview.getShopReviewIdx());
			
			score = listReview.getScoreInt();
			isReview = true;
		}else if ( featuredComment != null){
			
			 
			declareReq.setOriginalContent(featuredComment.getContent ());
			declareReq.setOriginalUserIdx(featuredComment.getUserIdx()) ;
			declareReq.setOriginalUserNickName(featuredComment.getNickName());
			declareReq.setSpecificIdx(featuredComment.getFeaturedCommentIdx ());
			
          
			 isReview = false;
		}
		 
		
		mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		
		// init needs isReview and score to be set above, and viewContent reads the request filled
		// above.
		init();
		viewContent();
	}

	/**
	 * Clicking the field switches it to plain text input and asks for the soft keyboard.
	 */
	private EditText.OnClickListener mTextEditorClickListener = new EditText.OnClickListener()
	{

		@Override public void onClick(View view)
		{
			editMoreReason.setInputType(InputType.TYPE_CLASS_TEXT);
			mgr.showSoftInput(editMoreReason, InputMethodManager.SHOW_IMPLICIT);
		}
	};


	private void init()
	{
		
		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		if (isReview){
			
			ratingBar.setRating(score);
			ratingBar.setVisibility(View.VISIBLE);
			
		}else {
		
			ratingBar.setVisibility(View.GONE);
		}
		
			
		listView = (ListView) findViewById(R.id.listView);
		declareResonAdapter = new DeclareResonAdapter(this, listData);
		listView.setAdapter(declareResonAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()   {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id )
			{

				// Clears every check and then checks the tapped row, so exactly one reason is
				// marked.
				for (int i = 0; i < listData.size(); i++)
				{
					listData.get(i).setCheck(false);

				}
				listData.get(position).setCheck(true);
				
				selectIndex = position;

				if (listData.get(position).getCodeId().equals(reasonMore))
				{
					editMoreReason.setEnabled(true);
				} else
				{
					editMoreReason.setEnabled(false);
				}
				declareResonAdapter.notifyDataSetChanged();
			}
		});

		editMoreReason = (EditText) findViewById(R.id.editMoreReason);
		editMoreReason.addTextChangedListener(mTextEditorWatcher);
		editMoreReason.setOnClickListener(mTextEditorClickListener);
		// Stays disabled until a reason list arrives or the tapped reason is reasonMore.
		editMoreReason.setEnabled(false);

		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{

			@Override public void onClick(View v)
			{
				setDeclare();
			}
		});

	}
	public void viewContent(){
		
		TextView tvContent = (TextView) findViewById(R.id.tvContent);
		tvContent.setText(declareReq.getOriginalContent() );
		TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvUserName.setText(declareReq.getOriginalUserNickName() );
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The listener is attached, with handler, before the code request starts, so the result
		// has a receiver. onStop removes it again, and each onStart fetches the reason list anew.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);           
		new WorkGetCommonCode(WorkGetCommonCode.CodeId.Declare.getValue()).start();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}


	/**
	 * All three callbacks are empty, so text changes trigger nothing; the text is read only at
	 * submit.
	 */
	private final TextWatcher mTextEditorWatcher = new TextWatcher()
	{
		@Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
		{
		}

		@Override public void onTextChanged(CharSequence charSequence, int start, int before, int count)
		{
		}

		@Override public void afterTextChanged(Editable editable)
		{

		}
	};

	private WorkerResultListener mWorkResultListener = new WorkerResultListener()
	{

		@Override public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state)
		{
			if (work instanceof WorkGetCommonCode)
			{
				if (state == WorkerResultListener.State.Stop)
				{
					WorkGetCommonCode theWork = (WorkGetCommonCode) work;
					// Only a finished (Stop) request with an OK code and a non-null list replaces
					// the reasons. Other states and error codes leave the current list as it is.
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK)
					{
						ArrayList<GetCodeListRes.Code> listCode = theWork.getResponse().getResult().getListCode();
						if (listCode != null)
						{
							listData.clear();
							selectIndex = 0;
							invalidateList(listCode);
						}
					}
				}
			}else  if (work instanceof WorkDeclareType)
			{
				if (state == WorkerResultListener.State.Stop)
				{
					WorkDeclareType theWork = (WorkDeclareType) work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK)
					{
						// A result of "1" counts as success and closes the screen. Any other
						// result leaves it open without a message.
						if ( theWork.getResponse().getResult().equals( "1") ){
							finish();
						}
							 
					}
				}
			}
		}
	};

	/**
	 * Appends to listData, which the caller clears first. It then checks the first code and sets
	 * the text field's enabled state from that code, matching selectIndex 0.
	 */
	private void invalidateList(ArrayList<GetCodeListRes.Code> listCode)
	{

		listData.addAll(listCode);

		declareResonAdapter.notifyDataSetChanged();
		if (!listData.isEmpty())
		{
			listData.get(0).setCheck(true);
			editMoreReason.setEnabled(listData.get(0).getCodeId().equals(reasonMore));
		}
	}
	
	private void setDeclare()
	{
		// There is nothing to submit until the reason list has loaded.
		if (listData.isEmpty())
		{
			return;
		}
		String codeId = listData.get(selectIndex).getCodeId ();
		String declareContent = editMoreReason.getText().toString();
		
		PopupConfirm popup;
		
		// Example: reason reasonMore with empty text shows the alert and sends nothing. Any other
		// reason is sent even when the text is empty.
		if ( codeId.equals(reasonMore) && declareContent.length() <= 0 ){
			
			String content = getString(R.string.declare_alert_content_message);
			
		     popup = new PopupConfirm (this, "", content, null);
			popup.show();
			
		}else {
			
			MyProfileMgr myProfileMgr=  MyProfileMgr.getInstance(this);
			
			declareReq.setContent(declareContent);
			declareReq.setReason (codeId);
			declareReq.setUserIdx(myProfileMgr.getYoukeId());
			
			
			// The same request object is reused across submits, so the fields set here overwrite
			// those of any earlier attempt.
			new WorkDeclareType(declareReq, (isReview ? SetDeclareReq.DeclareType.Review :  SetDeclareReq.DeclareType.Comment )) .start(); 
		}

		
	}
}
