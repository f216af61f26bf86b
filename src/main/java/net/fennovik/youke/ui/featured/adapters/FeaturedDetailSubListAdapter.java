/*
 * Binds a list of featured detail entries to list rows, one row per entry. getView inflates a row
 * or reuses a recycled one, then fills its three parts: a title, an image and HTML body text. Each
 * part is shown only when its field in the entry is non-empty. The constructor keeps the caller's
 * list by reference, so the adapter draws whatever that list holds when the list view asks for
 * rows.
 */
package net.fennovik.youke.ui.featured.adapters;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.views.ScalableImageView;

public class FeaturedDetailSubListAdapter extends BaseAdapter {
	
	ArrayList<GetFeaturedDetailRes.FeaturedDetail> listData = new ArrayList<GetFeaturedDetailRes.FeaturedDetail>();
	
	LayoutInflater inflater;
	Context contex;
	ImageLoaderMgr imageLoaderMgr;
	public FeaturedDetailSubListAdapter(Context context, ArrayList<GetFeaturedDetailRes.FeaturedDetail> listData) {
		this.contex = context;
		this.listData = listData;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0, so the list view cannot tell entries apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled row is reused as is; this is safe because every branch below sets its view's
		// visibility both ways, so no part keeps the previous entry's state.
		if (convertView == null) {
			view = inflater.inflate(R.layout.featured_detail_sub_item, parent, false);
		}
		
		LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.llTitle);
		// An empty title hides the whole llTitle container, not just the text view. The title text
		// is only rewritten when it will be shown.
		if(listData.get(position).getTitle().length() > 0)
		{
			llTitle.setVisibility(View.VISIBLE);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(Html.fromHtml(listData.get(position).getTitle()));
		}
		else
			llTitle.setVisibility(View.GONE);
		
		ScalableImageView image = (ScalableImageView) view.findViewById(R.id.image);
		if(listData.get(position).getImageURL().length() > 0)
		{
			image.setVisibility(View.VISIBLE);
			
			// The image loader fetches the URL into the view and is given
			// btn_not_img_cast_detail_normal as its fallback drawable.
			imageLoaderMgr.DisplayImageToPicasso(listData.get(position).getImageURL(), image, R.drawable.btn_not_img_cast_detail_normal);
			
		}
		else
			image.setVisibility(View.GONE);
		
		TextView text = (TextView) view.findViewById(R.id.text);
		if(listData.get(position).getContent().length() > 0)
		{
			text.setVisibility(View.VISIBLE);
			
			// Every <p> tag gets an inline justify style before HTML parsing; for example
			// "<p>Hi</p>" becomes "<p style=\"text-align:justify; width:200\">Hi</p>".
			String format = listData.get(position).getContent().replaceAll("<p>", "<p style=\"text-align:justify; width:200\">");
			
			text.setText(Html.fromHtml(format));
			// LinkMovementMethod lets the user tap links in the parsed HTML and scroll the text.
			text.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else
			text.setVisibility(View.GONE);
		
		return view;
	}

}
