/*
 * Lets the user edit the text of one existing comment and send the change. The comment comes from
 * the intent extras, either as a featured comment or as a my-posting item whose fields are copied
 * into one. The editor is pre-filled, a counter follows its length, and the toolbar's modify
 * action sends the edit work. The listener is registered in onStart and removed in onStop. A
 * successful response closes the screen.
 */
package net.fennovik.youke.ui.featured.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsEdit;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;

public class FeaturedDetailModifyCommentActivity extends YoukeBaseActivity {

	private static String TAG = FeaturedDetailModifyCommentActivity.class.getSimpleName();
	private Handler handler = new Handler();
	GetFeaturedCommentListRes.FeaturedComment data;
	
	private TextView tvCount;
	private EditText editComment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.featured_detail_comment_modify_activity);
    	
    	// The extras must be present, since getExtras() is used without a null check.
    	data = this.getIntent().getExtras().getParcelable(GetFeaturedCommentListRes.INTENT_FEATURED_DETAIL_COMMENT_ITEM);
    	
    	// Opened from the my-posting list: build the comment from that item
    	if(data == null) {
    		GetMyPostingCommentListRes.ListMyPostingComment listMyPostingComment = this.getIntent().getExtras().getParcelable(GetMyPostingCommentListRes.INTENT_MY_MYPOSTING_COMMENT_ITEM);
    		
    		data = new GetFeaturedCommentListRes.FeaturedComment();
    		data.setContent(listMyPostingComment.getContent());
    		data.setFeaturedCommentIdx(listMyPostingComment.getFeaturedCommentIdx());
    		data.setFeaturedIdx(listMyPostingComment.getFeaturedIdx());
    		data.setModifyDateTime(listMyPostingComment.getModifyDateTime());
    		// Five fields are copied. Any other comment field keeps the value a new
    		// FeaturedComment is given.
    		data.setRownum(listMyPostingComment.getRownum());
    	}
    	
    	// init must run first because viewContent writes to editComment. Its setText also fires
    	// the watcher, so the counter shows the starting length.
    	init();
    	viewContent();
	}
	
	private void init() {
		TopToolBarView topToolBar = (TopToolBarView) this.findViewById(R.id.topToolBar);
		topToolBar.setOnClickModify(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three values come from the loaded comment and the current editor text. No
				// length check is done here.
				WorkGetFeaturedDetailCommentsEdit work = new WorkGetFeaturedDetailCommentsEdit(data.getFeaturedIdx(), data.getFeaturedCommentIdx(), editComment.getText().toString());
				work.start();
			}
		});
		
		tvCount = (TextView) this.findViewById(R.id.tvCount);
		
		editComment = (EditText) this.findViewById(R.id.editComment);
		editComment.addTextChangedListener(mTextEditorWatcher);
	}
	
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Concatenation comes before valueOf, so 12 characters show as "12/140". The text is
            // not cut at 140 here.
            tvCount.setText(String.valueOf(s.length() + "/140"));
        }

        public void afterTextChanged(Editable s) {
        }
    };
	
	public void viewContent() {
		editComment.setText(data.getContent());
	}
	
	@Override
	public void onStart() {
		super.onStart();

		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			
			// Only a stopped edit work is handled. A response other than RESPONSE_OK leaves the
			// screen open with the text unchanged.
			if(work instanceof WorkGetFeaturedDetailCommentsEdit) {
				if(state == State.Stop) {
					WorkGetFeaturedDetailCommentsEdit theWork = (WorkGetFeaturedDetailCommentsEdit) work;
					
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						finish();
					}
				} 
			} 
		}
	};
}
