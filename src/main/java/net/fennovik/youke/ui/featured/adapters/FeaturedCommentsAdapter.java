/*
 * Lists a featured post's comments as rows with the author's avatar, nickname, relative modify
 * time, text and a "more" button. getView binds one FeaturedComment per row and attaches a fresh
 * OnClickMore that holds that comment. On click, OnClickMore compares the signed-in user's id from
 * MyProfileMgr with the comment author's user index to pick the My or Board popup type. The chosen
 * popup entry either opens the edit or report screen with the comment as an intent extra, or asks
 * for confirmation and then starts the delete work. The caller's list is kept by reference, so the
 * adapter reads whatever it holds at bind time.
 */
package net.fennovik.youke.ui.featured.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsDelete;
import net.fennovik.youke.ui.common.activities.DeclareActivity;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupFeaturedCommentChoice;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailModifyCommentActivity;

public class FeaturedCommentsAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced in the constructor by the caller's list, which getCount, getItem
	 * and getView all read directly.
	 */
	private ArrayList<GetFeaturedCommentListRes.FeaturedComment> listData = new ArrayList<>();
	private LayoutInflater inflater;
	private Context contex;
	private ImageLoaderMgr imageLoaderMgr;

	public FeaturedCommentsAdapter(Context contex,ArrayList<GetFeaturedCommentListRes.FeaturedComment> listData) {
		this.contex = contex;
		this.listData = listData;
		// The inflater and the image loader are built once per adapter and shared by every row.
		inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0, so row ids carry no meaning for this list.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so each child view is looked up again on every bind,
		// and every field below is rewritten so that a reused row shows nothing from its previous
		// comment.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.featured_detail_comments_item, parent, false);
		}

		ImageView ivUser = (ImageView) convertView.findViewById(R.id.ivUser);
		// A null or empty URL falls back to the profile icon. Setting that icon explicitly also
		// clears an avatar left over from a recycled row, while the placeholder only covers the
		// time a round image is loading.
		if(listData.get(position).getImageUrl() != null && !listData.get(position).getImageUrl().equals("")) {
			imageLoaderMgr.DisplayRoundImage(contex, listData.get(position).getImageUrl(), ivUser, R.drawable.icon_placeholder);
		}else{
			ivUser.setImageResource(R.drawable.icon_profile);
		}
		
		TextView tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
		tvNickname.setText(listData.get(position).getNickName());

		TextView tvRegDate = (TextView) convertView.findViewById(R.id.tvRegDate);
		// The time shown is the comment's modify time, written relative to now.
		tvRegDate.setText(TimeUtils.getTimeStringFromNow(contex, listData.get(position).getModifyDateTime(),false));

		TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		tvContent.setText(listData.get(position).getContent());

		Button btnCommentMore = (Button) convertView.findViewById(R.id.btnCommentMore);
		// A new listener on each bind ties the button to this position's comment object and
		// replaces any listener left from the row's earlier use.
		btnCommentMore.setOnClickListener(new OnClickMore(contex, listData.get(position)));
		return convertView;
	}

	/**
	 * Static, so it keeps no reference to the adapter. The choice type is written in onClick and
	 * read later by the popup's listener, so it always reflects the most recent tap on this
	 * button.
	 */
	static class OnClickMore implements View.OnClickListener {
		Context contex;
		GetFeaturedCommentListRes.FeaturedComment data;
		PopupFeaturedCommentChoice.PopupFeaturedCommnetChoiceType popupFeaturedCommnetChoiceType;

		public OnClickMore(Context contex, GetFeaturedCommentListRes.FeaturedComment data) {
			this.contex = contex;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(contex);
			// Equal ids mean the signed-in user wrote the comment, which gives the My menu; any
			// other author gives the Board menu.
			if (myProfileMgr.getYoukeId().equals(data.getUserIdx())) {
				popupFeaturedCommnetChoiceType = PopupFeaturedCommentChoice.PopupFeaturedCommnetChoiceType.My;
			} else {
				popupFeaturedCommnetChoiceType = PopupFeaturedCommentChoice.PopupFeaturedCommnetChoiceType.Board;
			}

			PopupFeaturedCommentChoice popup = new PopupFeaturedCommentChoice(contex, popupFeaturedCommnetChoiceType, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0: {
							//수정 or 신고 하기
							if (popupFeaturedCommnetChoiceType == PopupFeaturedCommentChoice.PopupFeaturedCommnetChoiceType.My) {
								// Both branches cast the context to YoukeBaseActivity, so the
								// adapter must be built with such an activity or a tap throws
								// ClassCastException. The comment travels as the
								// INTENT_FEATURED_DETAIL_COMMENT_ITEM extra to the modify screen
								// for My, or to the declare screen otherwise.
								YoukeBaseActivity base = (YoukeBaseActivity) contex;

								Intent intent = new Intent();
								intent.putExtra(GetFeaturedCommentListRes.INTENT_FEATURED_DETAIL_COMMENT_ITEM, data);
								base.gotoActivity(FeaturedDetailModifyCommentActivity.class, intent);
							}else{
								YoukeBaseActivity base = (YoukeBaseActivity) contex;

								Intent intent = new Intent();
								intent.putExtra(GetFeaturedCommentListRes.INTENT_FEATURED_DETAIL_COMMENT_ITEM, data);
								base.gotoActivity(DeclareActivity.class, intent);
							}
							break;
						}

						// Index 1 does not delete at once. It shows a confirm popup, and only that
						// popup's positive button starts WorkGetFeaturedDetailCommentsDelete with
						// the comment's index; any other button just closes the popup.
						case 1: {
							PopupConfirmCancel popup = new PopupConfirmCancel(contex, "", contex.getResources().getString(R.string.store_detail_review_my_delete_confirm),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
												case DialogInterface.BUTTON_POSITIVE: {
													new WorkGetFeaturedDetailCommentsDelete(data.getFeaturedCommentIdx()).start();
													break;
												}
												default:
													break;
											}
										}
									});
							popup.show();
							break;
						}

						default:
							break;
					}
				}
			});

			popup.show();
		}
	}
}
