/*
 * Adapts a list of stores into rows, each showing the store's image and its name. The image loads
 * through ImageLoaderMgr with an account icon as the placeholder. getCount, getItem and getView
 * all read the same listData by position, so the list must not be null and must not shrink between
 * a count and the views asked for. getItemId is the position itself, so an id follows the slot,
 * not the store, when the list is reordered.
 */
package net.fennovik.youke.ui.subway.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;

/**
 * One row per hot-place store: its image and name. The list is the caller's own, so its changes
 * show after notifyDataSetChanged.
 */
public class HotPlaceHorizontalListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoaderMgr imageLoaderMgr;
    private ArrayList<GetStoreListRes.Store> listData;

    public HotPlaceHorizontalListAdapter(Context context, ArrayList<GetStoreListRes.Store> listData) {
        this.listData = listData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is: only a null convertView inflates a new one, with
        // parent given for layout params but not attached (false), since the list attaches it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hot_place_horizontal_list_item, parent, false);
        }
        ImageView ivPlace = (ImageView) convertView.findViewById(R.id.ivPlace);
        TextView tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);

        GetStoreListRes.Store item = listData.get(position);
        // Every bind sets both the image and the text, so a reused row never keeps the previous
        // store's values.
        imageLoaderMgr.DisplayImageToPicasso(item.getImgUrl(), ivPlace, R.drawable.icon_account);
        tvPlace.setText(item.getEntpNm());

        return convertView;
    }
}
