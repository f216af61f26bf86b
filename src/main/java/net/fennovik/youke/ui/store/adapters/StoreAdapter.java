/*
 * Binds a list of stores to rows that show category icon, name, rating, photo, coupon area,
 * feature icons, badges and a like button. Rows are recycled through a ViewHolder kept in each
 * row's tag. Edit mode shows a per-row select button; selection lives in each Store's isSeleted
 * flag, and getSelected collects the chosen sequences. A like tap starts a like or unlike work and
 * remembers the tapped store in selectedData, and invalidateListCell later writes the result into
 * that same store and redraws, so it must follow a like tap.
 */
package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeStore;
import net.fennovik.youke.framework.works.store.WorkLikeStore;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class StoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ImageLoaderMgr imageLoaderMgr;

    /**
     * The constructor replaces this initial list with the caller's list, so changes the caller
     * makes to it show after notifyDataSetChanged.
     */
    private ArrayList<GetStoreListRes.Store> listData = new ArrayList<GetStoreListRes.Store>();

    public StoreAdapter(Context context, ArrayList<GetStoreListRes.Store> listData) {
        this.context = context;
        this.listData = listData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderMgr = new ImageLoaderMgr(context);
    }

    public View getView(int pos) {
        // Passing null for both convertView and parent always inflates a fresh row that is not
        // attached to any parent.
        return getView(pos, null, null);
    }

    @Override public int getCount() {
        return listData.size() ;
    }
    @Override public Object getItem(int position) {
        return listData.get(position) ;
    }
    @Override public long getItemId(int position) {
        return 0;
    }

    /**
     * Toggled by setEditMode; getView reads it to show or hide each row's select button.
     */
    private boolean isEditMode = false;
    public void setEditMode() {
        // Flags are cleared only when entering edit mode, so leaving it keeps the last selection
        // until the next entry.
        if(!isEditMode) {
            for (GetStoreListRes.Store data : listData) {
                data.isSeleted = false;
            }
        }
        isEditMode = !isEditMode ? true : false;
        notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    /**
     * Flips the flag and updates the select button directly, with no full redraw. v must be a row
     * built by getView, because its tag is read as a ViewHolder.
     */
    public void changeSelection(View v, int position){
        if(listData.get(position).isSeleted)
            listData.get(position).isSeleted = false;
        else
            listData.get(position).isSeleted = true;
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.btnQueueMultiSelected.setSelected(listData.get(position).isSeleted);
    }

    /**
     * Returns the selected stores' sequences in list order, or null rather than an empty array
     * when nothing is selected, so callers must check for null.
     */
    public String[] getSelected(){
        ArrayList<GetStoreListRes.Store> selectdData = new ArrayList<GetStoreListRes.Store>();
        for(int i=0; i<listData.size(); i++){
            if(listData.get(i).isSeleted)
                selectdData.add(listData.get(i));
        }

        if(selectdData.size()>0) {
            String[] seqIdxs = new String[selectdData.size()];
            for (int i = 0; i < selectdData.size(); i++) {
                seqIdxs[i] = selectdData.get(i).getEntpSeq();
            }
            return seqIdxs;
        }

        return null;
    }

    @Override public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its child views looked up once and cached in the tag; a recycled row
        // reuses that holder.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.store_list_item, parent, false) ;
            holder = new ViewHolder();
            holder.btnQueueMultiSelected = (Button) convertView.findViewById(R.id.btnQueueMultiSelected);
            holder.ivCategory = (ImageView) convertView.findViewById(R.id.ivCategory);
            holder.ivShop = (ImageView) convertView.findViewById(R.id.ivShop);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.tvEntpNm = (TextView) convertView.findViewById(R.id.tvEntpNm);
            holder.btnLike = (Button) convertView.findViewById(R.id.btnLike);

            holder.linearStarAndGood = (LinearLayout) convertView.findViewById(R.id.linearStarAndGood);
            holder.ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
            holder.ivGood = (ImageView) convertView.findViewById(R.id.ivGood);

            holder.linearBenefit = (LinearLayout) convertView.findViewById(R.id.linearBenefit);
            holder.ivBenefit = (ImageView) convertView.findViewById(R.id.ivBenefit);
            holder.tvBenefitState = (TextView) convertView.findViewById(R.id.tvBenefitState);
            holder.tvBenefit = (TextView) convertView.findViewById(R.id.tvBenefit);

            holder.ivWifi = (ImageView) convertView.findViewById(R.id.ivWifi);
            holder.ivTranslate = (ImageView) convertView.findViewById(R.id.ivTranslate);
            holder.iv24Open = (ImageView) convertView.findViewById(R.id.iv24Open);
            holder.ivUnionPay = (ImageView) convertView.findViewById(R.id.ivUnionPay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetStoreListRes.Store data = (GetStoreListRes.Store) getItem(pos);
        // A fresh listener per bind captures the store now shown, so a recycled row never acts on
        // the store it showed before.
        OnClickStoreItem onClickStoreItem = new OnClickStoreItem(context, data);

        int drawableCategory = 0;
        String category = data.getYoukeCategory();
        // Only a non-empty category updates ivCategory; the four known categories map to their
        // icons, and any other value passes 0.
        if(!StringUtils.isEmpty(category)) {
            if (category.equals(GetStoreListReq.YoukeCategory.Restaurant.toString())) {
                drawableCategory = R.drawable.icon_store_eat;
            } else if (category.equals(GetStoreListReq.YoukeCategory.Shopping.toString())) {
                drawableCategory = R.drawable.icon_store_shopping;
            } else if (category.equals(GetStoreListReq.YoukeCategory.Beverage.toString())) {
                drawableCategory = R.drawable.icon_store_drink;
            } else if (category.equals(GetStoreListReq.YoukeCategory.Entertainment.toString())) {
                drawableCategory = R.drawable.icon_store_play;
            }
            holder.ivCategory.setImageResource(drawableCategory);
        }
        holder.tvEntpNm.setText(data.getEntpNm());
        holder.ratingBar.setRating(data.getScoreAvg());
        imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), holder.ivShop, R.drawable.icon_placeholder);

        holder.btnLike.setOnClickListener(onClickStoreItem);
        // The like button's selected state mirrors the store's like flag; invalidateListCell
        // changes that flag and redraws.
        holder.btnLike.setSelected(data.getLikeYn());

        // 쿠폰 표시 영역
        String couponStatType = data.getCouponStatType();
        // An empty coupon state hides the whole benefit area. "LCT02" shows the state text instead
        // of the icon, and any other non-empty value shows the icon.
        if(StringUtils.isEmpty(couponStatType)) {
            holder.linearBenefit.setVisibility(View.GONE);
        } else {
            holder.linearBenefit.setVisibility(View.VISIBLE);
            if(couponStatType.equals("LCT02")) {
                holder.ivBenefit.setVisibility(View.GONE);
                holder.tvBenefitState.setVisibility(View.VISIBLE);
            } else {
                holder.ivBenefit.setVisibility(View.VISIBLE);
                holder.tvBenefitState.setVisibility(View.GONE);
            }

            holder.tvBenefit.setText(data.getCouponBenefit());
        }

        // Feature icons are always shown; each one's selected state marks whether the store has
        // that feature.
        holder.ivWifi.setSelected(data.getWifi());
        holder.ivTranslate.setSelected(data.getChinese());
        holder.iv24Open.setSelected(data.get_24hour());
        holder.ivUnionPay.setSelected(data.getUnionPay());

        boolean isStar = data.getStarBadge();
        String natvsRcmdYn = data.getNatvsRcmd();
        boolean isNatvsRcmdYn = false;
        if(!StringUtils.isEmpty(natvsRcmdYn)) {
            // The recommendation flag is converted only when present; an empty value counts as
            // false.
            isNatvsRcmdYn = StringUtils.getBoolean(natvsRcmdYn);
        }
        // INVISIBLE keeps the badge area's space even with no badges. For example, star true and
        // recommendation false keeps the area visible with only the star shown.
        if(!isStar && !isNatvsRcmdYn) {
            holder.linearStarAndGood.setVisibility(View.INVISIBLE);
        } else {
            holder.linearStarAndGood.setVisibility(View.VISIBLE);
        }
        holder.ivStar.setVisibility(isStar ? View.VISIBLE : View.GONE);
        holder.ivGood.setVisibility(isNatvsRcmdYn ? View.VISIBLE : View.GONE);

        // Both branches set visibility, so a recycled row never shows a select button left over
        // from an earlier mode.
        if(isEditMode) {
            holder.btnQueueMultiSelected.setVisibility(View.VISIBLE);
            holder.btnQueueMultiSelected.setSelected(data.isSeleted);
        } else {
            holder.btnQueueMultiSelected.setVisibility(View.GONE);
        }

        return convertView;
    }

    //Identifier for ViewHolder
    public class ViewHolder{
        /**
         * Cached child views of one row, stored in the row's tag so findViewById runs only when
         * the row is inflated.
         */
        Button btnQueueMultiSelected;
        ImageView ivCategory;
        ImageView ivShop;
        RatingBar ratingBar;
        TextView tvEntpNm;
        Button btnLike;

        LinearLayout linearStarAndGood;
        ImageView ivStar;
        ImageView ivGood;

        LinearLayout linearBenefit;
        ImageView ivBenefit;
        TextView tvBenefitState;
        TextView tvBenefit;

        ImageView ivWifi;
        ImageView ivTranslate;
        ImageView iv24Open;
        ImageView ivUnionPay;
    }

    /*****
     * Like Item Call Action (Only)
     */
    private class OnClickStoreItem implements View.OnClickListener {
        private Context context;
        private GetStoreListRes.Store data;

        public OnClickStoreItem(Context context, GetStoreListRes.Store data) {
            this.context = context;
            this.data = data;
        }
        @Override
        public void onClick(View v) {
            LoginMgr loginMgr = LoginMgr.getInstance(context);
            MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
            // 선택된 Item을 갱신할 이벤트에서 사용하기 위해 필드 멤버로 담아둠.
            selectedData = data;

            // 로그인 체크
            if(loginMgr.isLogined())
            {
                // 로그인 되었으므로, Like (또는 Unlike) 호출.
                if (!selectedData.getLikeYn()) { // false = 좋아요.
                    // 현재 점포에 좋아요 등록을 요청 한다.
                    new WorkLikeStore(selectedData, myProfileMgr.getYoukeId()).start();
                } else { // true = 좋아요 삭제.
                    // The delete work takes an array of sequences, the same shape getSelected
                    // returns, so a single sequence is wrapped in a one-element array.
                    String[] specificIdxs = {selectedData.getEntpSeq()};
                    new WorkDeleteLikeStore(specificIdxs, myProfileMgr.getYoukeId()).start();
                }

            } else {
                // 비로그인이므로 로그인 유도,
                PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
                popupConfirmLogin.show();
            }
        }
    }

    /**
     * Null until the first like tap; set only in OnClickStoreItem.onClick.
     */
    private GetStoreListRes.Store selectedData;
    /**
     * Writes the like result into the store tapped last and redraws, which updates its like
     * button. Calling it before any like tap throws, because selectedData is still null.
     */
    public void invalidateListCell(String likeCount, String likeYn) {
        selectedData.setLikeCount(likeCount);
        selectedData.setLikeYn(likeYn);
        notifyDataSetChanged();
    }
}
