/*
 * Lays out translate categories two to a row. Each list row holds two TranslateCategoryItemView
 * slots, and row p shows items 2p and 2p+1. getCount reports rows rather than items, and getView
 * hides any slot whose item index falls past the end of the list.
 */
package net.fennovik.youke.ui.translate.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes;
import net.fennovik.youke.ui.translate.views.TranslateCategoryItemView;

public class TranslateCategoryAdapter extends BaseAdapter {

	ArrayList<GetTranslateCategoryListRes.TranslateCategory> listData = new ArrayList<GetTranslateCategoryListRes.TranslateCategory>();
	Context context;
	LayoutInflater inflater;

	public TranslateCategoryAdapter(Context context, ArrayList<GetTranslateCategoryListRes.TranslateCategory> listData) {
		super();
		this.context = context;
		this.listData = listData;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int count = listData.size();
		if(count != 0){
			// The row count is half the items rounded up. For example, 5 items give 2 + 1.0 = 3
			// rows and 4 items give 2 rows; the cast drops the fraction.
			count = (int) (count / 2 + count % 2 * 1.0);
		}
		return count;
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
			convertView = inflater.inflate(R.layout.translate_category_list_item, parent, false);
		}

		TranslateCategoryItemView item1 = (TranslateCategoryItemView) convertView
				.findViewById(R.id.item1);
		TranslateCategoryItemView item2 = (TranslateCategoryItemView) convertView
				.findViewById(R.id.item2);

		GetTranslateCategoryListRes.TranslateCategory data1 = null;
		GetTranslateCategoryListRes.TranslateCategory data2 = null;

		int item1Position = position * 2;
		int item2Position = position * 2 + 1;

		// These bounds checks stop the last row of an odd-sized list from reading past the end.
		// With 5 items, row 2 puts index 4 in item1, and index 5 does not exist.
		if (listData.size() > item1Position) {
			data1 = listData.get(item1Position);
		}
		if (listData.size() > item2Position) {
			data2 = listData.get(item2Position);
		}

		if (data1 != null) {
			item1.setVisibility(View.VISIBLE);
			item1.setData(data1);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space in the layout. The slot is
			// reset here because a recycled row may have shown it as visible before.
			item1.setVisibility(View.INVISIBLE);
		}

		if (data2 != null) {
			item2.setVisibility(View.VISIBLE);
			item2.setData(data2);
		} else {
			item2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
