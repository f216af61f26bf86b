/*
 * Binds a user's reviews to list rows, each showing store name, score, rating, relative time and
 * like state. A row shows a date header only when its date text differs from the previous row's,
 * so consecutive reviews from one date share one header. Every click is forwarded to a listener
 * supplied by the caller. The like and more buttons carry their row position as a tag so that
 * listener can find the review.
 */
package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.TimeUtils;

public class StoreUserReviewAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so changes to it show in the rows after notifyDataSetChanged.
     */
    public StoreUserReviewAdapter(Context context, View.OnClickListener reviewItemClickListener, ArrayList<GetStoreDetailReviewResListReviewItem> data) {
        this.contex = context;
        this.reviewItemClickListener = reviewItemClickListener;
        this.listData = data;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoaderMgr = new ImageLoaderMgr(context);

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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        ViewHolder holder;

        // 리스트가 길어지면서 현재 화면에 보이지 않는 아이템은 converView가 null인 상태로 들어 옴
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.store_user_review_item, parent, false);

            // 뷰 홀더의 설정 및 findViewByID 최초 1번만 한다.
            holder = new ViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
            holder.btnLikeReview = (Button) convertView.findViewById(R.id.btnLikeReview);
            holder.btnReviewMore = (Button) convertView.findViewById(R.id.btnReviewMore);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            holder.tvEntpNm = (TextView) convertView.findViewById(R.id.tvEntpNm);

            convertView.setTag(holder);
        } else {
            // 최초 1번 이외는 getTag()를 활용한다.
            holder = (ViewHolder) convertView.getTag();
        }

        GetStoreDetailReviewResListReviewItem data = (GetStoreDetailReviewResListReviewItem) getItem(position);

        // Example: dates A, A, B show the header on rows 0 and 2 and hide it on row 1. The first
        // row always shows it.
        if (position > 0) {
            GetStoreDetailReviewResListReviewItem tempData = (GetStoreDetailReviewResListReviewItem) getItem(position - 1);
            if (data.getModifyDateTimeToSubString().equals(tempData.getModifyDateTimeToSubString())){
                // Visibility is set in every branch because a recycled row may arrive with the
                // header in either state.
                holder.tvDate.setVisibility(View.GONE);
            }else{
                holder.tvDate.setText(data.getModifyDateTimeToSubString());
                holder.tvDate.setVisibility(View.VISIBLE);
            }
        }else{
            holder.tvDate.setText(data.getModifyDateTimeToSubString());
            holder.tvDate.setVisibility(View.VISIBLE);
        }

        // 데이터를 받아 동적으로 뷰들을 설정한다.
        holder.tvNickname.setText(data.getNickname());
        // The nickname gets no position tag, so the listener cannot read a row index from it.
        holder.tvNickname.setOnClickListener(reviewItemClickListener);
        holder.tvContent.setText(data.getReviewContent());
        holder.ratingBar.setRating(data.getScoreInt());
        holder.tvRegDate.setText(TimeUtils.getTimeStringFromNow(contex, data.getModifyDateTime(),false));
        holder.btnLikeReview.setSelected(data.getLikeYn());
        // The position tag lets the shared listener tell which row's button was pressed, since the
        // same listener serves every row.
        holder.btnLikeReview.setTag(position);
        holder.btnLikeReview.setOnClickListener(reviewItemClickListener);

        holder.btnReviewMore.setTag(position);
        holder.btnReviewMore.setOnClickListener(reviewItemClickListener);

        holder.tvScore.setText(data.getScoreAvg());
        holder.tvEntpNm.setText(data.getEntpNm());



        return convertView;
    }

    private Context contex;
    private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<GetStoreDetailReviewResListReviewItem>();
    private LayoutInflater inflater = null;
    private ImageLoaderMgr imageLoaderMgr;
    private View.OnClickListener reviewItemClickListener;

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {

        TextView tvDate;
        TextView tvNickname;
        TextView tvContent;
        RatingBar ratingBar;
        TextView tvRegDate;
        Button btnLikeReview;
        Button btnReviewMore;
        TextView tvScore;
        TextView tvEntpNm;
    }
}
