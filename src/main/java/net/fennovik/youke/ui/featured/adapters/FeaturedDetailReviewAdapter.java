/*
 * Lists reviews as rows showing nickname, content, star rating, relative modify time, a like
 * button and a more button, plus an image pager when the review has pictures. Child views are
 * looked up once per inflated row and cached in a ViewHolder kept as the row's tag. The nickname,
 * like and more views share the caller's click listener and carry their row position as a tag, so
 * that listener can find the item in the same list it passed in.
 */
package net.fennovik.youke.ui.featured.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.ui.common.datas.CustomGallery;
import net.fennovik.youke.ui.common.views.CommonViewPager;
import net.fennovik.youke.ui.store.adapters.StoreDetailReViewImagePagerAdapter;

public class FeaturedDetailReviewAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, which getCount and getItem read.
     */
    private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener reviewItemClickListener;


    public FeaturedDetailReviewAdapter(Context context, View.OnClickListener reviewItemClickListener, ArrayList<GetStoreDetailReviewResListReviewItem> listData) {
        this.context = context;
        this.reviewItemClickListener = reviewItemClickListener;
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
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        TextView tvNickname;
        TextView tvRegDate;
        RatingBar ratingBar;
        TextView tvContent;
        Button btnLikeReview;
        Button btnReviewMore;
        ImageView ivContent;
        CommonViewPager mPager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row inflates the review layout, looks up its children and stores the holder as its
        // tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.store_detail_review_item, parent, false);

            holder = new ViewHolder();
            holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
            holder.btnLikeReview = (Button) convertView.findViewById(R.id.btnLikeReview);
            holder.btnReviewMore = (Button) convertView.findViewById(R.id.btnReviewMore);
            holder.ivContent = (ImageView) convertView.findViewById(R.id.ivContent);
            holder.mPager = (CommonViewPager) convertView.findViewById(R.id.pager);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetStoreDetailReviewResListReviewItem data = (GetStoreDetailReviewResListReviewItem) getItem(position);
        holder.tvNickname.setText(data.getNickname());
        // The position tag is rewritten on every bind, so a recycled row reports its current
        // position rather than the one it first showed.
        holder.tvNickname.setTag(position);
        holder.tvNickname.setOnClickListener(reviewItemClickListener);

        holder.tvContent.setText(data.getReviewContent());
        // The score goes through Integer.valueOf, so the bar is always set to a whole number of
        // stars.
        holder.ratingBar.setRating(Integer.valueOf(data.getScore()));

        holder.tvRegDate.setText(TimeUtils.getTimeStringFromNow(context, data.getModifyDateTime(),false));

        holder.btnLikeReview.setTag(position);
        holder.btnLikeReview.setOnClickListener(reviewItemClickListener);
        // The selected state mirrors the review's like flag and is reset on each bind.
        holder.btnLikeReview.setSelected(data.getLikeYn());

        holder.btnReviewMore.setTag(position);
        holder.btnReviewMore.setOnClickListener(reviewItemClickListener);

        ArrayList<CustomGallery> imageURL = data.getImageURL();
        // A new image pager adapter is built on every bind that has images. A null or empty list
        // hides the pager, so a recycled row never shows an earlier review's pictures.
        if(imageURL != null && imageURL.size() > 0) {

            final StoreDetailReViewImagePagerAdapter mPagerAdapter = new StoreDetailReViewImagePagerAdapter(context, imageURL);
            holder.mPager.setAdapter(mPagerAdapter);
            holder.mPager.setVisibility(View.VISIBLE);
        }else{
            holder.mPager.setVisibility(View.GONE);
        }

        return convertView;
    }
}
