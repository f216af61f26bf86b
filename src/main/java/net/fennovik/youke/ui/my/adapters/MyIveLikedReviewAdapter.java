/*
 * Lists the reviews the user has liked, showing avatar, nickname, rating, text and relative
 * modification time, with an edit mode for picking several reviews at once. Selection is kept on
 * each ListMyLikeReview through its isSeleted flag rather than in a separate array, so it follows
 * the item when rows recycle. setEditMode toggles the mode, changeSelection flips one item and
 * updates its row, and getSelected reads back the chosen review ids. Taps on the avatar or
 * nickname open the reviewer's review screen when logged in, or a login prompt otherwise.
 */
package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetMyLikeReviewListRes.ListMyLikeReview;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.store.activities.StoreUserReviewActivity;

public class MyIveLikedReviewAdapter extends BaseAdapter {

	/**
	 * Used for image loading, time formatting and the click handlers, which cast it to
	 * YoukeBaseActivity.
	 */
	private Context contex;
	private LayoutInflater inflater;
	private ArrayList<ListMyLikeReview> listData = new ArrayList<ListMyLikeReview>();
	private ImageLoaderMgr imageLoaderMgr;
	private boolean isEditMode = false;

	public MyIveLikedReviewAdapter(Context context, ArrayList<ListMyLikeReview> list) {
		this.contex = context;
		this.listData = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0; rows are told apart only by position.
		return 0;
	}

	/**
	 * Toggles edit mode; selections are cleared only on entering it, so each edit session starts
	 * empty while leaving it keeps the flags.
	 */
	public void setEditMode() {
		if (isEditMode == false) {
			for (ListMyLikeReview item : listData) {
				item.isSeleted = false;
			}
		}
		isEditMode = (isEditMode == false) ? true : false;
		// Redraw so every row shows or hides its selection button.
		notifyDataSetChanged();
	}

	public boolean getEditMode() {
		return isEditMode;
	}

	/**
	 * v must be a row returned by getView, since its tag is read as a ViewHolder; the button is
	 * updated directly so the row changes without a full redraw.
	 */
	public void changeSelection(View v, int position) {
		if (listData.get(position).isSeleted) {
			listData.get(position).isSeleted = false;
		} else {
			listData.get(position).isSeleted = true;
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.btnQueueMultiSelected.setSelected(listData.get(position).isSeleted);
	}

	/**
	 * Returns the shop review ids of selected items in list order, or null rather than an empty
	 * array when none are selected; e.g. items 1 and 3 selected yield their two ids.
	 */
	public String[] getSelected() {
		ArrayList<ListMyLikeReview> dataT = new ArrayList<ListMyLikeReview>();
		String[] ss;
		for (int i = 0; i < listData.size(); i++) {
			if (listData.get(i).isSeleted) {
				dataT.add(listData.get(i));
			}
		}
		if (dataT.size() > 0) {
			ss = new String[dataT.size()];
			for (int i = 0; i < dataT.size(); i++) {
				ss[i] = dataT.get(i).getShopReviewIdx();
			}
		} else {
			return null;
		}

		return ss;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder is made once per inflated row and stored as its tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_iveliked_review_list_item, parent, false);

			holder = new ViewHolder();
			holder.ivUser = (ImageView) convertView.findViewById(R.id.ivUser);
			holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
			holder.btnQueueMultiSelected = (Button) convertView.findViewById(R.id.btnQueueMultiSelected);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ListMyLikeReview data = (ListMyLikeReview) getItem(position);

		// A fresh listener on every bind so the click uses the item now shown in this recycled
		// row.
		OnClickReviewItem onClickReviewItem = new OnClickReviewItem(contex, data);
		holder.tvNickname.setOnClickListener(onClickReviewItem);
		holder.ivUser.setOnClickListener(onClickReviewItem);

		// A null or empty URL falls back to the default profile icon, which is also passed as the
		// placeholder while loading.
		if (data.getUserImageURL() != null && !data.getUserImageURL().equals("")) {
			imageLoaderMgr.DisplayRoundImage(contex, data.getUserImageURL(), holder.ivUser, R.drawable.icon_profile);
		} else {
			holder.ivUser.setImageResource(R.drawable.icon_profile);
		}
		holder.tvNickname.setText(data.getNickname());
		holder.ratingBar.setRating(data.getScoreInt());
		holder.tvContent.setText(data.getReviewContent());
		holder.tvRegDate.setText(TimeUtils.getTimeStringFromNow(contex, data.getModifyDateTime(), false));

		// The button's selected state is set only in edit mode; outside it the button is hidden.
		if (isEditMode) {
			holder.btnQueueMultiSelected.setVisibility(View.VISIBLE);
			holder.btnQueueMultiSelected.setSelected(data.isSeleted);
		} else {
			holder.btnQueueMultiSelected.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView ivUser;
		TextView tvNickname, tvRegDate, tvContent;
		RatingBar ratingBar;
		Button btnQueueMultiSelected;
	}

	/**
	 * Converts the liked review into the item type the review screen reads from its intent extra.
	 */
	private class OnClickReviewItem implements OnClickListener {
		private Context context;
		private GetStoreDetailReviewResListReviewItem data = new GetStoreDetailReviewResListReviewItem();

		public OnClickReviewItem(Context context, ListMyLikeReview data) {
			this.context = context;
			this.data.setUserIdx(data.getUserIdx());
			this.data.setShopReviewIdx(data.getShopReviewIdx());
			this.data.setReviewContent(data.getReviewContent());
			this.data.setModifyDateTime(data.getModifyDateTime());
			this.data.setNickname(data.getNickname());
			this.data.setUserImageURL(data.getUserImageURL());
			this.data.setSeleted(data.isSeleted());
			this.data.setRownum(data.getRownum());
			this.data.setScore(data.getScore());
			// Follow state is not taken from the source item; it is always sent as N.
			this.data.setFollowingYn("N");
		}

		@Override
		public void onClick(View v) {

			LoginMgr loginMgr = LoginMgr.getInstance(context);
			MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
			// Avatar and nickname lead to the same screen with the same extra; any other view id
			// does nothing.
			if (loginMgr.isLogined() == true) {
				switch (v.getId()) {
				case R.id.ivUser:
					YoukeBaseActivity base = (YoukeBaseActivity) context;
					Intent intent = new Intent();
					intent.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, data);
					base.gotoActivity(StoreUserReviewActivity.class, intent);
					break;

				case R.id.tvNickname:
					YoukeBaseActivity base1 = (YoukeBaseActivity) context;
					Intent intent1 = new Intent();
					intent1.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, data);
					base1.gotoActivity(StoreUserReviewActivity.class, intent1);
					break;
				default:
					break;
				}
			} else {
				// Without a login the tap only shows the login prompt.
				PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
				popupConfirmLogin.show();
			}
		}
	}
}
