/*
 * Binds question-and-answer entries to expandable rows with a title, an HTML body in a collapsed
 * WebView and a new marker; unlike the notice rows, no date is shown. The marker compares each
 * entry's modification time with a timestamp that NewContentsMgr.getNewQnAList returns once, at
 * construction. The list is held by reference, so changes made by the owner appear after
 * notifyDataSetChanged. Tapping the header row shows or hides the body through OnClickMore.
 */
package net.fennovik.youke.ui.more.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetQnAListRes;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;

public class QnAAdapter extends BaseAdapter {
	
	ArrayList<GetQnAListRes.QnA> listData = new ArrayList<GetQnAListRes.QnA>();
	
	Context contex;
	LayoutInflater inflater;
	/**
	 * Ordered by String.compareTo against each entry's modification time, so both strings must use
	 * the same fixed-width date layout for the new marker to be right.
	 */
	String latelyDate;
	
	public QnAAdapter(Context context, ArrayList<GetQnAListRes.QnA> listData) {
		contex = context;
		this.listData = listData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(contex);
		latelyDate = newContentsMgr.getNewQnAList();
	}
	
    @Override
    public int getCount() {
        return listData.size();
    }
 
    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return 0;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
        if (convertView == null) {
        	// Passing false for attachToRoot lets the list add the row itself, while parent still
        	// supplies the layout parameters.
        	convertView = inflater.inflate(R.layout.qna_list_item,
				                      parent,
				                      false);
        }
        
        LinearLayout linearMore = (LinearLayout) convertView.findViewById(R.id.linearMore);

        TextView title = (TextView) convertView.findViewById(R.id.title);
     
        ImageView ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
        
        WebView content = (WebView) convertView.findViewById(R.id.content);
        
        RelativeLayout button = (RelativeLayout) convertView.findViewById(R.id.more);
        
        GetQnAListRes.QnA data = (GetQnAListRes.QnA) getItem(position);
        
        title.setText(data.getBoardTitle());
        
        // '%' is escaped before '#' so that the "%23" this produces is not escaped again into
        // "%2523"; without it, loadData would read '#' as the end of the data.
        content.loadData(data.getBoardContent().replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        
        // collapse a recycled row that was left expanded
        if(content.getVisibility() != View.GONE){
        	content.setVisibility(View.GONE);
        	button.setSelected(false);
        }
        
        // mark entries modified after the last visit as new
        if(latelyDate.compareTo(data.getModifyDateTime()) < 0){
        	ivNew.setVisibility(View.VISIBLE);
        }else{
        	ivNew.setVisibility(View.GONE);
        }
        
        // Rebinding the listener on every call ties the tap to this row's current views after
        // recycling.
        linearMore.setOnClickListener(new OnClickMore(content, button));
     
        return convertView;
    }
    
    private static class OnClickMore implements View.OnClickListener {
    	View content, button;
    	
    	public OnClickMore(View content,View button ){
    		this.content = content;
    		this.button = button;
    	}

		@Override
		public void onClick(View v) {
        	if(content.isShown()){
        		content.setVisibility(View.GONE);
        		button.setSelected(false);
        	}else{
        		content.setVisibility(View.VISIBLE);
        		button.setSelected(true);
        	}
		}
    	
    }
}
