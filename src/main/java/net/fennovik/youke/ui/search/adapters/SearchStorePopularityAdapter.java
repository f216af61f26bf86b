/*
 * Adapter over the caller's list of ListShop entries. Each row reuses or inflates
 * search_store_popularity_list_item, then writes the entry's getNum into tvNum and its
 * getSearchesName into tvKeyword.
 */
package net.fennovik.youke.ui.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetSearchStorePopularityListRes;

/**
 * Lists the popular search keywords, each row showing its rank and the keyword.
 */
public class SearchStorePopularityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<GetSearchStorePopularityListRes.ListShop> listData;

    public SearchStorePopularityAdapter(Context context, ArrayList<GetSearchStorePopularityListRes.ListShop> listData) {
        // Keeps the caller's list itself, so the caller's clear/addAll show after notifyDataSetChanged.
        this.listData = listData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position serves as the id, so an entry's id changes when the list is reordered or
        // shortened above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the layout; both of its texts are overwritten below, so
        // nothing from the earlier entry remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_store_popularity_list_item, parent, false);
        }
        TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        TextView tvKeyword = (TextView) convertView.findViewById(R.id.tvKeyword);

        GetSearchStorePopularityListRes.ListShop item = listData.get(position);
        tvNum.setText(item.getNum());
        tvKeyword.setText(item.getSearchesName());

        return convertView;
    }
}
