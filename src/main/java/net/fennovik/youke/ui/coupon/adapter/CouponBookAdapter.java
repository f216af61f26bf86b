/*
 * Binds a list of coupon books to rows that show an image, a title and a count, and turns row
 * clicks into navigation. getView inflates couponbook_list_item only for a fresh view and caches
 * its children in a ViewHolder kept as the view's tag. It then fills the row from the CouponBook
 * at that position. Each row gets two listeners that capture that CouponBook. The button opens the
 * store detail screen, and the rest of the item opens CouponBookDetailActivity, both through the
 * hosting YoukeBaseActivity's gotoActivity.
 */
package net.fennovik.youke.ui.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetCouponBookListRes.CouponBook;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes.Store;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.coupon.activities.CouponBookDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

public class CouponBookAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context contex;
    private ImageLoaderMgr imageLoaderMgr;
    private ArrayList<CouponBook> listData = new ArrayList<CouponBook>();
    
    public class ViewHolder {
    	LinearLayout layoutItem;
    	ImageView image;
    	TextView title;
    	TextView count;
		RelativeLayout button;
	}
    
    public CouponBookAdapter( Context context,ArrayList<CouponBook> couponListItems) {
        this.contex = context;
        // The caller's list itself is kept, replacing the field's initial empty list. Later
        // changes to it show after notifyDataSetChanged, and a null argument would fail on the
        // first getCount.
        this.listData = couponListItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderMgr = new ImageLoaderMgr(contex);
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
    	ViewHolder holder;
        // Only a fresh view is inflated and searched. A recycled view returns its holder through
        // the tag, which avoids repeated findViewById calls on every scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.couponbook_list_item, parent, false);
    		holder = new ViewHolder();
    		holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layoutItem);
    		holder.image = (ImageView) convertView.findViewById(R.id.image);
    		holder.title = (TextView) convertView.findViewById(R.id.title);
    		holder.count = (TextView) convertView.findViewById(R.id.count);
    		holder.button = (RelativeLayout) convertView.findViewById(R.id.button);
    		convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        CouponBook data = (CouponBook) getItem(position);
		if (data.getBookNm() != null && !data.getBookNm().equals("")) {
			imageLoaderMgr.DisplayRoundImage(contex, data.getListImgUrl(),holder.image,R.drawable.icon_placeholder);
		}else{
			holder.image.setImageResource(R.drawable.img_store_placeholder);
		}
		holder.title.setText(data.getBookNm());
		holder.count.setText(data.getBkCupnCnt());
		// Listeners are replaced on every bind. Otherwise a recycled row would keep acting on the
		// book it showed before.
		holder.button.setOnClickListener(new OnClickStore(data));
		holder.layoutItem.setOnClickListener(new OnClickDetail(data));
       return convertView;
    }
    
    private static class OnClickStore implements OnClickListener {
		CouponBook data;
		public OnClickStore(CouponBook data){
			this.data = data;
		}
		@Override
		public void onClick(View view) {
			// This adapter sets only the enterprise sequence on the Store it hands to
			// StoreDetailActivity.
			Store store = new Store();
			store.setEntpSeq(data.getEntprSeq());
			// The cast holds only while the list sits in a YoukeBaseActivity. Any other context
			// throws ClassCastException here.
			YoukeBaseActivity base= ((YoukeBaseActivity) view.getContext());
			Intent intent = new Intent();
			intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
			base.gotoActivity(StoreDetailActivity.class, intent);
		}
	}
    
    private static class OnClickDetail implements OnClickListener {
		CouponBook data;
		public OnClickDetail(CouponBook data){
			this.data = data;
		}
		@Override
		public void onClick(View view) {
			YoukeBaseActivity base= ((YoukeBaseActivity) view.getContext());
			Intent intent = new Intent();
			// These keys must match the ones CouponBookDetailActivity reads in onCreate.
			intent.putExtra("bookSeq", data.getBookSeq());
			intent.putExtra("bookNeme", data.getBookNm());
			base.gotoActivity(CouponBookDetailActivity.class, intent);
		}
	}
}
