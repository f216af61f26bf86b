package net.fennovik.youke.ui.common.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennovik.youke.R;

/**
 * 피처드 댓글 수정/삭제/신고 선택 팝업
 *
 */
public class PopupFeaturedCommentChoice extends Dialog {
	/**
	 * Decides the second option. My offers modify (0) and delete (1); Board offers only report
	 * (0).
	 */
	public enum PopupFeaturedCommnetChoiceType {

        My(0)
        ,
		Board(1);

		private final int value;

        PopupFeaturedCommnetChoiceType(int value) {
	    	this.value = value;
		}

		public int getValue() {
	    	return value;
		}
	}

	private Context context = null;
	/**
	 * Defaults to My and is overwritten by the constructor argument.
	 */
	private PopupFeaturedCommnetChoiceType popupFeaturedCommnetChoiceType = PopupFeaturedCommnetChoiceType.My;
	private DialogInterface.OnClickListener okListener = null;

	
	public PopupFeaturedCommentChoice(Context context, 
			PopupFeaturedCommnetChoiceType popupFeaturedCommnetChoiceType, 
			DialogInterface.OnClickListener okListener) {
		super(context, R.style.Theme_Transparent);
		this.context = context;
		this.popupFeaturedCommnetChoiceType = popupFeaturedCommnetChoiceType;
		this.okListener = okListener;
		initComponent();
	}

	@SuppressLint("NewApi")
	private void initComponent() {
		// A fresh LayoutParams replaces the window attributes, dimming what lies behind to 50%.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes (lpWindow);
			
		setContentView(R.layout.popup_store_detail_review_choice);

		LinearLayout linearItem1 = (LinearLayout) findViewById(R.id.linearItem1);
		LinearLayout linearItem2 = (LinearLayout) findViewById(R.id.linearItem2);

		linearItem1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismiss first, then notify, so the listener runs with the popup already closed.
				dismiss();
				if (okListener != null) {
					// Item 1 always reports 0, meaning modify for My and report for Board. Callers
					// must branch on the type they passed in.
					okListener.onClick(PopupFeaturedCommentChoice.this, 0);
				}
			}
		});
		
		// Only My gets a listener on item 2, so 1 is reported only for delete.
		if (popupFeaturedCommnetChoiceType == PopupFeaturedCommnetChoiceType.My) {
			((TextView) findViewById(R.id.tvItem1)).setText(context.getResources().getString(R.string.store_detail_review_my_modify));
			((TextView) findViewById(R.id.tvItem2)).setText(context.getResources().getString(R.string.store_detail_review_my_delete));
			
			linearItem2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					if(okListener != null) {
						okListener.onClick(PopupFeaturedCommentChoice.this, 1);
					}
				}
			});
		} else {
			((TextView) findViewById(R.id.tvItem1)).setText(context.getResources().getString(R.string.store_detail_review_board_report));
			// Board hides item 2, so it needs no listener.
			linearItem2.setVisibility(View.GONE);
		}
	}
}
