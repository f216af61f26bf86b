/*
 * List adapter that renders My entries, each an icon resource, a text and a target activity class,
 * into my_list_item rows. It binds each row to a tap handler. On a tap the handler checks login
 * state: if logged in, the hosting activity opens the entry's class; otherwise a login
 * confirmation popup is shown.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;

public class MyAdapter extends BaseAdapter {

	Context contex;
	LayoutInflater inflater;
	
	/**
	 * The constructor replaces this empty list with the caller's list, keeping that same object
	 * rather than a copy.
	 */
	ArrayList<My> listData = new ArrayList<My>();
	
	public MyAdapter(Context context, ArrayList<My> list) {
		
		this.contex = context;
		this.listData = list;
		
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a null convertView is inflated; recycled rows are reused, and attachToRoot is false
		// because the list adds the row itself.
		if(convertView == null) {
			convertView = this.inflater.inflate(R.layout.my_list_item, parent, false);
		}
		
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		View layoutItem = convertView.findViewById(R.id.layoutItem);
		
		My data = (My) getItem(position);
		
		ivIcon.setImageResource(data.getIcon());
    	tvContent.setText(data.getContent());
		// A new listener is bound on every call, so a recycled row acts for the entry now at its
		// position, not the one it was first built for.
		layoutItem.setOnClickListener(new OnClickMore(data));
    	
		return convertView;
	}
	
	public static class My {
		int icon;
		String content;
		/**
		 * Activity class opened when the row is tapped while logged in.
		 */
		Class clazz;

		public My(int icon, String content, Class clazz) {
			this.icon = icon;
			this.content = content;
			this.clazz = clazz;
		}
		
		public int getIcon() {
			return icon;
		}

		public String getContent() {
			return content;
		}
		
		public Class getClazz() {
			return clazz;
		}
	}

	private static class OnClickMore implements View.OnClickListener {
		
		My my;
		
		public OnClickMore(My my) {
			this.my = my;
		}

		@Override
		public void onClick(View v) {
			// The row's context is the one it was inflated with, the context given to the
			// constructor.
			Context context = v.getContext();
			LoginMgr loginMgr = LoginMgr.getInstance(context);
			
			// 로그인 된 상태이면 해당클래스로 이동
			// 로그인 되지 않은 상태이면 alert를 띄운다
			if(loginMgr.isLogined()) {
				// That context must be a YoukeBaseActivity for this cast to succeed.
				YoukeBaseActivity baseActivity = (YoukeBaseActivity) context;
				baseActivity.gotoActivity(this.my.getClazz());
			} else {
				PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
				popupConfirmLogin.show();
			}
		}
	}
}
