/*
 * Inflates one tutorial_viewpager_item per page. Each page takes its image from the resource id
 * list and its text from the string list at the same position. The page is added to the pager when
 * created, and destroyItem removes it again.
 */
package net.fennovik.youke.ui.more.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;

/**
 * Tutorial pages: page i shows image listImgData[i] above text listTextData[i]. Both lists have
 * one entry per page.
 */
public class TutorialViewPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Integer> listImgData;
	private ArrayList<String> listTextData;

	public TutorialViewPagerAdapter(Context context, ArrayList<Integer> listImgData, ArrayList<String> listTextData) {
		mInflater = LayoutInflater.from(context);
		this.listImgData = listImgData;
		this.listTextData = listTextData;
	}

	@Override
	public int getCount() {
		// The count comes from the image list alone, so the text list must be at least as long, or
		// get throws for the missing position.
		return listImgData.size();
	}

	@Override
	public Object instantiateItem(ViewGroup pager, int position) {
		View v = mInflater.inflate(R.layout.tutorial_viewpager_item, pager, false);
		((ImageView) v.findViewById(R.id.image)).setImageResource(listImgData.get(position));
		((TextView) v.findViewById(R.id.tvText)).setText(listTextData.get(position));
		pager.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup pager, int position, Object view) {
		pager.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		// The first argument is the page view; it matches only the view that instantiateItem
		// returned for that page.
		return pager == obj;
	}
}
