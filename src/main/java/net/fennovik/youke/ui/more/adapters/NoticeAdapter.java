/*
 * Binds a list of notices to expandable rows, each with a title, a modification date, an HTML body
 * in a WebView that starts collapsed, and a new marker. The marker compares each notice's
 * modification time with a last-viewed timestamp that the constructor reads once from
 * NewContentsMgr, so that value stays fixed for the adapter's lifetime. The list is kept by
 * reference, so the owner can change it and then call notifyDataSetChanged. Tapping a row's header
 * shows or hides the body through OnClickMore.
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
import net.fennovik.youke.framework.protocols.GetNoticeListRes;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;

public class NoticeAdapter extends BaseAdapter {
	
    private ArrayList<GetNoticeListRes.Notice> listData = new ArrayList<GetNoticeListRes.Notice>();
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Compared with String.compareTo, so the order is chronological only while both strings share
	 * one zero-padded layout such as yyyy-MM-dd HH:mm:ss.
	 */
	private String latelyDate;
	
	public NoticeAdapter(Context context, ArrayList<GetNoticeListRes.Notice> listData) {
		this.context = context;
		this.listData = listData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(this.context);
        latelyDate = newContentsMgr.getNewNotice();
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
 
        // The list recycles rows, so every view below is rebound on each call, even when the row
        // was inflated earlier.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.notice_list_item, parent, false);
        }
        
        LinearLayout linearMore = (LinearLayout) convertView.findViewById(R.id.linearMore);

        TextView title = (TextView) convertView.findViewById(R.id.title);
     
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);

        ImageView ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
        
        WebView content = (WebView) convertView.findViewById(R.id.content);
        
        RelativeLayout button = (RelativeLayout) convertView.findViewById(R.id.more);
        
        GetNoticeListRes.Notice data = (GetNoticeListRes.Notice) getItem(position);
        
        title.setText(data.getBoardTitle());
        
        tvDate.setText(TimeUtils.getServerDateToString("yyyy-MM-dd", data.getModifyDateTime()));
        
        // loadData reads its string as URL-encoded, so a bare '#' would end the page and a bare
        // '%' would start an escape. '%' is escaped first: "50%#" becomes "50%25#" and then
        // "50%25%23". In the other order the "%23" would turn into "%2523".
        content.loadData(data.getBoardContent().replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        // collapse a recycled row that was left expanded
        if(content.getVisibility() == View.VISIBLE){
        	content.setVisibility(View.GONE);
        	button.setSelected(false);
        }
        
        // mark notices modified after the last visit as new
        if(latelyDate.compareTo(data.getModifyDateTime()) < 0){
        	ivNew.setVisibility(View.VISIBLE);
        }else{
        	ivNew.setVisibility(View.GONE);
        }
        
        // A new listener is set on every bind, so a recycled row toggles its own current views and
        // not those of the item it showed before.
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
        	// isShown is also false when an ancestor is hidden, and in that case a tap expands the
        	// body.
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
