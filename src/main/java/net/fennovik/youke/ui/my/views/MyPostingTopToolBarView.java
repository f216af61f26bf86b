/*
 * Provides a two-tab toolbar, Review and Comment, inflated into this LinearLayout. A tap asks the
 * hosting MyMyPostingActivity to switch its pager by passing the tapped button's id. The activity
 * calls setViewSelected to move the highlight. Review starts out selected.
 */
package net.fennovik.youke.ui.my.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.my.activities.MyMyPostingActivity;

public class MyPostingTopToolBarView extends LinearLayout {

	View btnReview, btnComment;
	
	public MyPostingTopToolBarView(Context context) {
		this(context, null);
	}

	public MyPostingTopToolBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so init runs once for each way of creating the view;
	 * the context must be a MyMyPostingActivity because the click handlers cast it.
	 */
	public MyPostingTopToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(final Context context) {		
		View view = ((LayoutInflater)getContext().getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE))
	    .inflate(R.layout.my_my_posting_top_toolbar_view, this, true);
		
		btnReview = view.findViewById(R.id.btnReview);
		btnReview.setSelected(true);
		btnReview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MyMyPostingActivity) context).setViewPagerCurrentItem(R.id.btnReview);
			}
		});
		
		btnComment = view.findViewById(R.id.btnComment);
		btnComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MyMyPostingActivity) context).setViewPagerCurrentItem(R.id.btnComment);
			}
		});
	}
	
	/**
	 * Both buttons are cleared first and then at most one is selected again; an id that matches
	 * neither button leaves both unselected.
	 */
	public void setViewSelected(int id) {

		btnReview.setSelected(false);
		btnComment.setSelected(false);
		
		switch (id) {
		case R.id.btnReview:
			btnReview.setSelected(true);
			break;
		case R.id.btnComment:
			btnComment.setSelected(true);
			break;
		default:
			break;
		}
	}
}
