/*
 * Binds each FeaturedDetail to a recycled featured_detail_event_item row. Title and content are
 * rendered as HTML, and the main image and the link image are loaded through ImageLoaderMgr. Any
 * part whose string is empty is hidden. One OnClickLink per row carries the link URL, and getView
 * attaches it to at most one of the two images.
 */
package net.fennovik.youke.ui.featured.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.views.ScalableImageView;

/**
 * Rows of an event-type featured item: title, image and content like FeaturedDetailSubListAdapter,
 * plus the event's link image. Tapping the link image (or the image, when there is no link image)
 * opens the link URL with ACTION_VIEW.
 */
public class FeaturedDetailEventAdapter extends BaseAdapter {

	ArrayList<GetFeaturedDetailRes.FeaturedDetail> listData = new ArrayList<GetFeaturedDetailRes.FeaturedDetail>();
	LayoutInflater inflater;
	ImageLoaderMgr imageLoaderMgr;

	public FeaturedDetailEventAdapter(Context context, ArrayList<GetFeaturedDetailRes.FeaturedDetail> listData) {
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
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.featured_detail_event_item, parent, false);
		}
		GetFeaturedDetailRes.FeaturedDetail data = listData.get(position);
		// An empty link URL yields a null listener, which clears any click handler a recycled row
		// still has.
		View.OnClickListener onClickLink = TextUtils.isEmpty(data.getLinkURL()) ? null : new OnClickLink(data.getLinkURL());

		TextView title = (TextView) view.findViewById(R.id.title);
		// Visibility is set on every bind, in both directions, because a recycled row keeps the
		// visibility left by the item it showed before.
		title.setVisibility(TextUtils.isEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(data.getTitle())) title.setText(Html.fromHtml(data.getTitle()));

		ScalableImageView image = (ScalableImageView) view.findViewById(R.id.image);
		image.setVisibility(TextUtils.isEmpty(data.getImageURL()) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(data.getImageURL())) imageLoaderMgr.DisplayImageToPicasso(data.getImageURL(), image, R.drawable.btn_not_img_cast_detail_normal);

		TextView text = (TextView) view.findViewById(R.id.text);
		text.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(data.getContent())) text.setText(Html.fromHtml(data.getContent()));

		ImageView ivLink = (ImageView) view.findViewById(R.id.ivLink);
		// With a link image, only the link image is tappable and the main image's listener is
		// cleared; without one, the main image takes the link instead. Both branches reset click
		// state, so no listener from an earlier item survives recycling.
		if (!TextUtils.isEmpty(data.getLinkImageURL())) {
			ivLink.setVisibility(View.VISIBLE);
			imageLoaderMgr.DisplayImageToPicasso(data.getLinkImageURL(), ivLink, R.drawable.btn_not_img_cast_detail_normal);
			ivLink.setOnClickListener(onClickLink);
			image.setOnClickListener(null);
		} else {
			ivLink.setVisibility(View.GONE);
			image.setOnClickListener(onClickLink);
		}
		return view;
	}

	private static class OnClickLink implements View.OnClickListener {
		String url;

		public OnClickLink(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			// The URL is parsed as given, and the tapped view's context starts the ACTION_VIEW
			// intent, so whichever app handles that URI opens it.
			v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
