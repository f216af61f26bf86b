/*
 * Shows FeaturedCommentDVO items in the comment row layout without a per-row menu. Each bind fills
 * the avatar, nickname, relative modification time and text. Views are looked up again on every
 * bind because no holder is kept.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedCommentDVO;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.TimeUtils;

public class MySaveAsCommentsAdapter extends BaseAdapter {

	ArrayList<FeaturedCommentDVO> listData = new ArrayList<FeaturedCommentDVO>();

	Context contex;
	LayoutInflater inflater;
	/**
	 * Created once in the constructor and reused for every avatar load.
	 */
	ImageLoaderMgr imageLoaderMgr;

	public MySaveAsCommentsAdapter(Context context, ArrayList<FeaturedCommentDVO> listData) {
		this.contex = context;
		this.listData = listData;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(context);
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
			convertView = inflater.inflate(R.layout.featured_detail_comments_item, parent, false);
		}
		final ImageView ivUser = (ImageView) convertView.findViewById(R.id.ivUser);

		// A null or empty image path falls back to the icon_profile drawable directly. Otherwise
		// the path is loaded as a round image, with the same drawable passed as its default.
		if (listData.get(position).getImagePath() == null || listData.get(position).getImagePath().equals("")) {
			ivUser.setImageResource(R.drawable.icon_profile);
		} else {
			imageLoaderMgr.DisplayRoundImage(contex, listData.get(position).getImagePath(), ivUser,
					R.drawable.icon_profile);
		}

		TextView tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
		tvNickname.setText(listData.get(position).getNickName());

		TextView tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
		tvRegDate.setText(TimeUtils.getTimeStringFromNow(contex, listData.get(position).getModifyDateTime(), false));

		TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		tvContent.setText(listData.get(position).getContent());

		Button btnCommentMore = (Button) convertView.findViewById(R.id.btnCommentMore);
		// Hidden on every bind, so the layout's more button never appears in this list.
		btnCommentMore.setVisibility(View.GONE);

		return convertView;
	}
}
