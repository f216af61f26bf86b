/*
 * A search bar that inflates search_view into itself: a text field, a search button that hands the
 * whole view to an optional listener, and a cancel control that empties the field. The listener
 * pulls the query with getText rather than receiving it as an argument.
 */
package net.fennovik.youke.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.fennovik.youke.R;

public class YoukeSearchView extends LinearLayout {
 
	/**
	 * Looked up once in init; getText and the cancel handler both depend on it being found in the
	 * layout.
	 */
	private EditText edtSearch;
    /**
     * Null until setOnSearchListener is called; a search click before then does nothing.
     */
    private OnSerchListener onSearchListener;

	public YoukeSearchView(Context context) {
		this(context, null);
	}

	public YoukeSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YoukeSearchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        init();
	}

	private void init() {
	    String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
	    LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflateSvc);
	    View inflateView = li.inflate(R.layout.search_view, this, true);
	    
	    edtSearch = (EditText)inflateView.findViewById(R.id.edtSearch);
        View v = inflateView.findViewById(R.id.btnSearch);
        // Passes this view rather than the text, so the listener reads the query through getText
        // at click time.
        v.setOnClickListener(new OnClickListener() {
            @Override 	
            public void onClick(View v) {
                if(onSearchListener != null){
                    onSearchListener.onClickBtnSearch(YoukeSearchView.this);
                }
            }
        });
        v = inflateView.findViewById(R.id.btnSearch);
        v.setOnClickListener(new OnClickListener() {
            @Override  
            public void onClick(View v) {
                if(onSearchListener != null){
                    onSearchListener.onClickBtnSearch(YoukeSearchView.this);
                }
            }
        });
        // Clears the field by setting empty text; it does not notify the listener.
        v = inflateView.findViewById(R.id.relativeSearchCancel);
        v.setOnClickListener(new OnClickListener() {
            @Override    
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });
         
	}

    /**
     * Returns the current contents as a new String, empty after a cancel.
     */
    public String getText(){
        return edtSearch.getText().toString();
    }

    public OnSerchListener getOnSearchListener() {
        return onSearchListener;
    }

    public void setOnSearchListener(OnSerchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }



    public interface OnSerchListener{
        public void onClickBtnSearch(YoukeSearchView youkeSearchView);
        public void onClickEditSearch(YoukeSearchView youkeSearchView);
    }

}
