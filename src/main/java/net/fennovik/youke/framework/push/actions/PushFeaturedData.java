/*
 * Push payload for a featured item. doAction opens the featured detail screen for the item's index
 * and title. doPopupShow chooses one of three popup screens from the push type and passes it the
 * item's index, title, description and image URL. The fields are filled through setters and stay
 * null until they are set; the title and description are read from the base class.
 */
package net.fennovik.youke.framework.push.actions;

import android.content.Context;
import android.content.Intent;

import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.ui.common.popup.PopupPushImage;
import net.fennovik.youke.ui.common.popup.PopupPushImageText;
import net.fennovik.youke.ui.common.popup.PopupPushText;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;

public class PushFeaturedData extends BasePushData {

	private String idx;
	private String category;
	private String imageUrl;
	private String pushType;
	
	
	public PushFeaturedData() {
		super();
	}
	
	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	@Override
	public void doAction(Context context) {
		
		// Builds a minimal featured record that holds only the index and title and passes it as
		// the intent extra the detail screen reads.
		GetFeaturedListRes.Featured data = new GetFeaturedListRes.Featured();
		data.setFeaturedIdx(idx);
		data.setTitle(this.getTitle());
		
		Intent intent = new Intent(context, FeaturedDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// REORDER_TO_FRONT brings an already running detail activity forward instead of stacking
		// another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, data);
		context.startActivity(intent);
	}

	@Override
	public void doPopupShow(Context context) {
		Intent popupIntent;
		// Push type "0" gives the text popup, "1" gives image plus text, and any other value gives
		// the image-only popup; pushType must be set before this call, because equals on a null
		// pushType throws.
		if(pushType.equals("0")) {
			popupIntent = new Intent(context, PopupPushText.class);
		} else if(pushType.equals("1")) {
			popupIntent = new Intent(context, PopupPushImageText.class);
		} else {
			popupIntent = new Intent(context, PopupPushImage.class);
		}
		
		popupIntent.putExtra("index", idx);
		popupIntent.putExtra("title", getTitle());
		popupIntent.putExtra("message", getDescription());
		popupIntent.putExtra("url", imageUrl);
		// New-task flag, because the context may not be an activity.
		popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(popupIntent);
	}
}
