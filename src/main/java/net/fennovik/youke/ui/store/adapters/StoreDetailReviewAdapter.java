/*
 * Binds store reviews to list rows and handles the actions on each row. getView fills a recycled
 * row through a ViewHolder, binds a new click handler to the row's review and adds a
 * three-per-page image pager when the review has images. The click handler stores the clicked
 * review in selectedData and shows a login popup to logged-out users. Otherwise it opens the
 * writer's review screen, starts a like or unlike request, or offers modify, declare or delete
 * popups. invalidateListCell later applies a like flag to selectedData. Edit mode shows a select
 * button per row, and getSelected returns the ids picked.
 */
package net.fennovik.youke.ui.store.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeReview;
import net.fennovik.youke.framework.works.store.WorkDeleteShopReview;
import net.fennovik.youke.framework.works.store.WorkLikeReview;
import net.fennovik.youke.ui.common.activities.DeclareActivity;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.datas.CustomGallery;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupStoreReviewChoice;
import net.fennovik.youke.ui.common.popup.PopupStoreReviewChoice.PopupStoreReviewChoiceType;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.views.CommonViewPager;
import net.fennovik.youke.ui.store.activities.StoreDetailModifyReviewActivity;
import net.fennovik.youke.ui.store.activities.StoreUserReviewActivity;

public class StoreDetailReviewAdapter extends BaseAdapter {


    /**
     * The list is kept by reference, so edit-mode selection flags are written into the caller's
     * items.
     */
    public StoreDetailReviewAdapter(Context context, ArrayList<GetStoreDetailReviewResListReviewItem> data) {
        this.context = context;
        this.listData = data;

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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setEditMode() {
        // Selections are cleared only when entering edit mode, so each edit session starts with
        // nothing picked. Leaving edit mode keeps the flags as they were.
        if (false == isEditMode) {
            for (GetStoreDetailReviewResListReviewItem item : listData) {
                item.isSeleted = false;
            }
        }

        // Toggles the mode; notifyDataSetChanged then redraws the rows so the select buttons
        // appear or disappear.
        isEditMode = !(isEditMode ? true : false);

        notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    /**
     * v must be a row view built by getView, since its tag is read as a ViewHolder. The item's
     * flag is flipped and mirrored on that row's button at once, without a full refresh.
     */
    public void changeSelection(View v, int position) {

        if (listData.get(position).isSeleted == true) {
            listData.get(position).isSeleted = false;
        } else {
            listData.get(position).isSeleted = true;
        }
        ((ViewHolder) v.getTag()).btnQueueMultiSelected.setSelected(listData.get(position).isSeleted);

    }


    /**
     * Collects checked items in list order and returns their review ids. With items 0 to 3 and
     * items 1 and 3 checked, it returns the ids of items 1 and 3.
     */
    public String[] getSelected() {
        ArrayList<GetStoreDetailReviewResListReviewItem> dataT = new ArrayList<GetStoreDetailReviewResListReviewItem>();

        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isSeleted) {
                dataT.add(listData.get(i));
            }
        }

        if (dataT.size() > 0) {

            String[] ss = new String[dataT.size()];

            for (int i = 0; i < dataT.size(); i++) {
                ss[i] = dataT.get(i).getShopReviewIdx();
            }

            return ss;
        }

        // With nothing checked the result is null, not an empty array, so callers must test for
        // null.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /* 코드 최적화를 위해 ViewHolder 적용 */
        ViewHolder holder;

        // 리스트가 길어지면서 현재 화면에 보이지 않는 아이템은 converView가 null인 상태로 들어 옴
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated against the parent but not attached, so the ListView's layout params apply
            // and the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.store_detail_review_item, parent, false);

            // 뷰 홀더의 설정 및 findViewByID 최초 1번만 한다.
            holder = new ViewHolder();
            holder.btnQueueMultiSelected = (Button) convertView.findViewById(R.id.btnQueueMultiSelected);
            holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
            holder.btnLikeReview = (Button) convertView.findViewById(R.id.btnLikeReview);
            holder.relativeReviewMore = (RelativeLayout) convertView.findViewById(R.id.relativeReviewMore);
            holder.mPager = (CommonViewPager) convertView.findViewById(R.id.pager);
            holder.ivUser = (ImageView) convertView.findViewById(R.id.ivUser);
            
            // The holder saved in the tag is what changeSelection reads back.
            convertView.setTag(holder);
        } else {
            // 최초 1번 이외는 getTag()를 활용한다.
            holder = (ViewHolder) convertView.getTag();
        }

        GetStoreDetailReviewResListReviewItem data = (GetStoreDetailReviewResListReviewItem) getItem(position);

        // A new handler on each bind ties clicks to this position's review, so a recycled row
        // never acts on the review it showed before.
        OnClickReviewItem onClickReviewItem = new OnClickReviewItem(context, data);
        // 데이터를 받아 동적으로 뷰들을 설정한다.
        holder.tvNickname.setText(data.getNickname());
        holder.tvNickname.setOnClickListener(onClickReviewItem);
        holder.ivUser.setOnClickListener(onClickReviewItem);
        holder.tvContent.setText(data.getReviewContent());
        holder.ratingBar.setRating(data.getScoreInt());
        holder.tvRegDate.setText(TimeUtils.getTimeStringFromNow(context, data.getModifyDateTime(), false));
        holder.btnLikeReview.setOnClickListener(onClickReviewItem);
        // The selected state marks a review the current user has liked.
        holder.btnLikeReview.setSelected(data.getLikeYn());

        holder.relativeReviewMore.setOnClickListener(onClickReviewItem);


        // pagerAdapter
        ArrayList<CustomGallery> imageURL = data.getImageURL();

        // A new image adapter is made on each bind. Rows without images hide the pager with GONE
        // so it takes no space.
        if (imageURL != null && imageURL.size() > 0) {
            StoreDetailReViewImagePagerAdapter mPagerAdapter = new StoreDetailReViewImagePagerAdapter(context, imageURL);
            holder.mPager.setAdapter(mPagerAdapter);
            holder.mPager.setVisibility(View.VISIBLE);
        } else {
            holder.mPager.setVisibility(View.GONE);
        }

        // 편집모드일 경우 멀티셀렉트 버튼을 표시한다.
        if (isEditMode) {
            holder.btnQueueMultiSelected.setVisibility(Button.VISIBLE);
            // Set on every bind in edit mode, because a recycled row may carry another item's
            // selected state.
            holder.btnQueueMultiSelected.setSelected(data.isSeleted);
        } else {
            holder.btnQueueMultiSelected.setVisibility(Button.GONE);
        }

        // A null or empty user image URL falls back to the local profile icon; otherwise the image
        // is loaded as a round picture.
        if (null == listData.get(position).getUserImageURL()
                || "".equals(listData.get(position).getUserImageURL())) {
            holder.ivUser.setImageResource(R.drawable.icon_profile);
        } else {
            imageLoaderMgr.DisplayRoundImage(context, listData.get(position).getUserImageURL(), holder.ivUser, R.drawable.icon_placeholder);
        }
        return convertView;
    }

    /**
     * Applies the like flag to the review last clicked in this adapter, so a row click must have
     * set selectedData first. The redraw then updates that row's like button.
     */
    public void invalidateListCell(String likeYn) {
        selectedData.setLikeYn(likeYn);
        this.notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so it can write the adapter's selectedData and read it later from
     * popup callbacks.
     */
    private class OnClickReviewItem implements View.OnClickListener {


        public OnClickReviewItem(Context context, GetStoreDetailReviewResListReviewItem data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            LoginMgr loginMgr = LoginMgr.getInstance(context);
            MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);

            // Recorded before the login check, so a logged-out tap still changes which review
            // invalidateListCell updates.
            selectedData = data;

            if (loginMgr.isLogined()) {
                switch (v.getId()) {
                    // The avatar and the nickname both open the writer's review screen with the
                    // full review item.
                    case R.id.ivUser: {
                        YoukeBaseActivity base = (YoukeBaseActivity) context;
                        Intent intent = new Intent();
                        intent.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, data);
                        base.gotoActivity(StoreUserReviewActivity.class, intent);
                    }
                    break;
                    case R.id.tvNickname: {
                        YoukeBaseActivity base = (YoukeBaseActivity) context;
                        Intent intent = new Intent();
                        intent.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, data);
                        base.gotoActivity(StoreUserReviewActivity.class, intent);
                    }
                    break;
                    case R.id.btnLikeReview: {
                        // Liking or removing a like only starts background work. The button is not
                        // changed here; invalidateListCell is the path that updates it.
                        if (false == selectedData.getLikeYn()) {
                            //좋아요 요청
                            WorkLikeReview workLikeReview = new WorkLikeReview(selectedData, myProfileMgr.getYoukeId());
                            workLikeReview.start();
                        } else {
                            // The removal request takes an array of ids, here holding only this
                            // review's id.
                            String[] specificIdxs = new String[1];
                            specificIdxs[0] = selectedData.getShopReviewIdx();
                            //좋아요 삭제
                            WorkDeleteLikeReview workDeleteLikeReview = new WorkDeleteLikeReview(specificIdxs, myProfileMgr.getYoukeId());
                            workDeleteLikeReview.start();
                        }
                    }
                    break;
                    case R.id.relativeReviewMore: {

                        // The owner check picks the popup type: My for the current user's own
                        // review, Board otherwise. The type is kept in a field so the popup
                        // callback can read it later.
                        if (myProfileMgr.getYoukeId().equals(selectedData.getUserIdx())) {
                            popupStoreReviewChoiceType = PopupStoreReviewChoiceType.My;
                        } else {
                            popupStoreReviewChoiceType = PopupStoreReviewChoiceType.Board;
                        }
                        PopupStoreReviewChoice popup = new PopupStoreReviewChoice(context, popupStoreReviewChoiceType,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0: {
                                                // Choice 0 opens the modify screen for one's own
                                                // review and DeclareActivity for another user's
                                                // review; both screens receive the review item.
                                                if (popupStoreReviewChoiceType == PopupStoreReviewChoiceType.My) {
                                                    YoukeBaseActivity base = (YoukeBaseActivity) context;
                                                    Intent intent = new Intent();
                                                    intent.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, data);
                                                    base.gotoActivity(StoreDetailModifyReviewActivity.class, intent);
                                                } else {
                                                    YoukeBaseActivity base = (YoukeBaseActivity) context;
                                                    Intent intent = new Intent();
                                                    intent.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, data);
                                                    base.gotoActivity(DeclareActivity.class, intent);
                                                }
                                            }
                                            break;
                                            // Choice 1 asks for confirmation before deleting.
                                            case 1: {
                                                 // 셀 삭제 컨펌창
                                                PopupConfirmCancel popup = new PopupConfirmCancel(context, "",
                                                       context.getResources().getString(R.string.store_detail_review_my_delete_confirm),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                switch (which) {
                                                                    // Only the positive button deletes. The id is read
                                                                    // from selectedData at that moment, which the last
                                                                    // row click set.
                                                                    case DialogInterface.BUTTON_POSITIVE: {
                                                                        String[] shopReviewIdx = new String[1];
                                                                        shopReviewIdx[0] = selectedData.getShopReviewIdx();

                                                                        //리뷰 삭제 요청
                                                                        WorkDeleteShopReview workDeleteShopReview = new WorkDeleteShopReview(shopReviewIdx, myProfileMgr.getYoukeId());
                                                                        workDeleteShopReview.start();
                                                                    }
                                                                    break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                        }
                                                );
                                                popup.show();
                                            }
                                            break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                        popup.show();
                    }
                    break;
                    default:

                        break;
                }
            } else {

                // Logged-out users get the login prompt for every action on the row.
                PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
                popupConfirmLogin.show();
            }
        }

        private PopupStoreReviewChoiceType popupStoreReviewChoiceType;
        private Context context;
        private GetStoreDetailReviewResListReviewItem data;


    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {

        CommonViewPager mPager;
        Button btnQueueMultiSelected;
        TextView tvNickname;
        TextView tvContent;
        RatingBar ratingBar;
        TextView tvRegDate;
        Button btnLikeReview;
        RelativeLayout relativeReviewMore;
        ImageView ivUser;
    }

    private Context context;
    private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<GetStoreDetailReviewResListReviewItem>();
    /**
     * The review from the most recent row click; null until a row is clicked.
     */
    private GetStoreDetailReviewResListReviewItem selectedData;
    /**
     * When true, rows show the multi-select button with each item's selected state.
     */
    private boolean isEditMode = false;
    private ImageLoaderMgr imageLoaderMgr;


}
