/*
 * Renders the sections of one saved featured detail as list rows, each with an optional title,
 * image and text. getView hides whichever part has an empty value. Title and text are parsed as
 * HTML, so markup in the stored strings shows as styled text.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedDetailDVO;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.views.ScalableImageView;

public class MySaveAsDetailListAdapter extends BaseAdapter {

	ArrayList<FeaturedDetailDVO> listData = new ArrayList<FeaturedDetailDVO>();

	Context contex;
	LayoutInflater inflater;
	/**
	 * Created once in the constructor and reused for every row's image.
	 */
	ImageLoaderMgr imageLoaderMgr;

	public MySaveAsDetailListAdapter(Context context, ArrayList<FeaturedDetailDVO> listData) {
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
			convertView = inflater.inflate(R.layout.featured_detail_sub_item, parent, false);
		}

		TextView title = (TextView) convertView.findViewById(R.id.title);
		LinearLayout llTitle = (LinearLayout) convertView.findViewById(R.id.llTitle);
		// Each part sets visibility in both branches because rows are recycled. A row reused from
		// an item that had a title must hide llTitle when this item's title is empty.
		if (listData.get(position).getTitle().length() > 0) {
			llTitle.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(listData.get(position).getTitle()));
		} else {
			llTitle.setVisibility(View.GONE);
		}
		ScalableImageView image = (ScalableImageView) convertView.findViewById(R.id.image);
		// Visibility is decided by the length of getImageUrl, while the picture is loaded from
		// getImagePath with icon_placeholder passed as the fallback drawable.
		if (listData.get(position).getImageUrl().length() > 0) {
			image.setVisibility(View.VISIBLE);
			imageLoaderMgr.DisplayImageToPicasso(listData.get(position).getImagePath(), image,
					R.drawable.icon_placeholder);
		} else {
			image.setVisibility(View.GONE);
		}

		TextView text = (TextView) convertView.findViewById(R.id.text);
		// An empty content string collapses the text view rather than leaving a blank gap under
		// the image.
		if (listData.get(position).getContent().length() > 0) {
			text.setVisibility(View.VISIBLE);
			text.setText(Html.fromHtml(listData.get(position).getContent()));
		} else {
			text.setVisibility(View.GONE);
		}

		return convertView;
	}
}
