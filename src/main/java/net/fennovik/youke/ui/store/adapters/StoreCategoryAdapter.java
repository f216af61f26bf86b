/*
 * Lists store categories, one row per entry, showing the name and a check mark when the entry
 * reports itself checked. The checked state is read from each StoreCategoryDVO; the adapter never
 * changes it. Recycled rows are reused, but their child views are looked up again on every bind.
 */
package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.StoreCategoryDVO;

public class StoreCategoryAdapter extends BaseAdapter {
    Context contex;
    LayoutInflater inflater;
    ArrayList<StoreCategoryDVO> listData = new ArrayList<StoreCategoryDVO>();

    public StoreCategoryAdapter(Context context, ArrayList<StoreCategoryDVO> listData) {
        this.contex = context;
        // Keeps the caller's list by reference, so changes made to it, such as check flags, show
        // on the next redraw.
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

    int checkIndex = 0;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every bind below must reset all the state it
        // shows.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.store_category_list_item, parent, false) ;
        }

        TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
        ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);

        StoreCategoryDVO data = (StoreCategoryDVO) getItem(position);
        tvText.setText(data.getStoreCategoryName());
        // Both branches set the text's selected state and the check mark's visibility, so a
        // recycled row never keeps the check state of the entry it showed before.
        if(data.getCheck()) {
            tvText.setSelected(true);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            tvText.setSelected(false);
            ivCheck.setVisibility(View.GONE);
        }

        return convertView;
    }
}
