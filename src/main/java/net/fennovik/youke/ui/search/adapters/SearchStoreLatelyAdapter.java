/*
 * Shows the stored recent search keywords as list rows, each with the keyword, its last-modified
 * time and a delete area. The list passed to the constructor becomes the adapter's data, so its
 * owner and the adapter work on one shared list. A tap on a row's delete area goes through
 * OnClickDelete to deleteItem. deleteItem removes the keyword from the database through
 * SearchStoreMgr and from the shared list, then notifies observers so the list redraws.
 */
package net.fennovik.youke.ui.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.SearchStoreKeywordDVO;
import net.fennovik.youke.ui.search.scenarios.SearchStoreMgr;

public class SearchStoreLatelyAdapter extends BaseAdapter {


    private Context contex; 
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, so rows always come from the
     * caller's list.
     */
    private List<SearchStoreKeywordDVO> listData = new ArrayList<>();

    public SearchStoreLatelyAdapter(Context context, List<SearchStoreKeywordDVO> listData) {
        this.contex = context;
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
        return 0;
    }

    /**
     * Static nested listener that holds the row's item and the adapter, so one listener instance
     * serves exactly one bound row.
     */
    private static class OnClickDelete implements View.OnClickListener{
        private SearchStoreKeywordDVO data;
        private SearchStoreLatelyAdapter searchStoreLatelyAdapter;

        public OnClickDelete(SearchStoreKeywordDVO data, SearchStoreLatelyAdapter searchStoreLatelyAdapter) {
            this.data = data;
            this.searchStoreLatelyAdapter = searchStoreLatelyAdapter;
        }

        @Override
        public void onClick(View v) {
            searchStoreLatelyAdapter.deleteItem(data);
        }
    }

    /**
     * Database and list removal must both happen: the database row is deleted by its index, while
     * the list entry is removed with List.remove, which matches by equals; notifyDataSetChanged
     * then lets observers such as the fragment's empty-view logic react.
     */
    public void deleteItem(SearchStoreKeywordDVO data){
        SearchStoreMgr searchStoreMgr = SearchStoreMgr.getInstance(contex);
        searchStoreMgr.deleteSearchStoreToDB(data);
        listData.remove(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is; only a null convertView is inflated, and the text
        // and listener are rebound below in both cases.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_store_lately_list_item, parent, false);
        }
        TextView tvKeyword = (TextView) convertView.findViewById(R.id.tvKeyword);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        RelativeLayout relativeDelete = (RelativeLayout)convertView.findViewById(R.id.relativeDelete);

        SearchStoreKeywordDVO item = listData.get(position);



        tvKeyword.setText(item.getKeyword());
        tvDate.setText(item.getModifyDateTime());
        // A new listener is set on every bind, so a recycled row deletes the item it currently
        // shows and not the one it showed before.
        relativeDelete.setOnClickListener(new OnClickDelete(item, this));

        return convertView;
    }

}
