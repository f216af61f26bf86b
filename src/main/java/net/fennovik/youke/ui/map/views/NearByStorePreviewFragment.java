/*
 * Shows one store from a store-list response as a preview card over the map. The store comes in
 * through the two-argument constructor or from saved state, and onCreateView inflates the layout
 * and calls init to fill it. Tapping the close button reports back to the hosting activity through
 * OnHeadlineSelectedListener, which onAttach requires the activity to implement. Tapping anywhere
 * else on the card opens the store detail screen and finishes the host.
 */
package net.fennovik.youke.ui.map.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

public class NearByStorePreviewFragment extends Fragment {
	/**
	 * The store this card shows; it is also written to and read back from the saved-state bundle
	 * under INTENT_STORE_RES_ITEM.
	 */
	private GetStoreListRes.Store store;
	private ImageLoaderMgr imageLoaderMgr;
	private Fragment currentMap;

	/**
	 * Used when the map creates the card for a chosen store; map is kept in currentMap.
	 */
	public NearByStorePreviewFragment(GetStoreListRes.Store store, Fragment map){
		super();
		this.store = store;
		this.currentMap = map;
	}

	/**
	 * The constructor the system uses when it recreates the fragment, so store stays unset until
	 * onCreateView reads it back from saved state.
	 */
	public NearByStorePreviewFragment(){
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// A card that the system recreates gets its store back from the state saved below.
		if (savedInstanceState != null) store = savedInstanceState.getParcelable(GetStoreListRes.INTENT_STORE_RES_ITEM);
		// The root is inflated unattached (false) because the container adds it itself; init reads
		// every child view from mainView, so mainView must be set before init runs.
		mainView = inflater.inflate(R.layout.nearby_store_preview_fragment2, container, false);
		imageLoaderMgr	=  new ImageLoaderMgr(mainView.getContext());
		init();
		return mainView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the store here is what lets the no-argument recreation path in onCreateView find
		// it again.
		outState.putParcelable(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
	}

	/**
	 * Holds the card's child views once they are looked up; init fills one instance and attaches
	 * it to the root view as its tag.
	 */
	public class ViewHolder {
		ImageView ivCategory;
		Button btnQueueMultiSelected;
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
	/**
	 * Reads store directly, so store must already be set by the constructor or by restored state
	 * before this runs.
	 */
	private void init(){
		Button closebtn;
		View convertView  = mainView;
		ViewHolder holder = new ViewHolder();
		holder.btnQueueMultiSelected = (Button)convertView.findViewById(R.id.btnQueueMultiSelected);
		holder.ivCategory = (ImageView)convertView.findViewById(R.id.ivCategory);
		holder.ivShop = (ImageView)convertView.findViewById(R.id.ivShop);
		holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
		holder.tvEntpNm = (TextView)convertView.findViewById(R.id.tvEntpNm);
		holder.btnLike = (Button)convertView.findViewById(R.id.btnLike);

		holder.linearStarAndGood = (LinearLayout)convertView.findViewById(R.id.linearStarAndGood);
		holder.ivStar = (ImageView)convertView.findViewById(R.id.ivStar);
		holder.ivGood = (ImageView)convertView.findViewById(R.id.ivGood);
		holder.linearBenefit = (LinearLayout)convertView.findViewById(R.id.linearBenefit);
		holder.ivBenefit = (ImageView)convertView.findViewById(R.id.ivBenefit);
		holder.tvBenefitState = (TextView)convertView.findViewById(R.id.tvBenefitState);
		holder.tvBenefit = (TextView)convertView.findViewById(R.id.tvBenefit);

		holder.ivWifi = (ImageView)convertView.findViewById(R.id.ivWifi);
		holder.ivTranslate = (ImageView)convertView.findViewById(R.id.ivTranslate);
		holder.iv24Open = (ImageView)convertView.findViewById(R.id.iv24Open);
		holder.ivUnionPay = (ImageView)convertView.findViewById(R.id.ivUnionPay);
		// Attaches the holder to the root so the lookups can be reused from the view's tag.
		convertView.setTag(holder);

		// The like button is always hidden on this preview card.
		holder.btnLike.setVisibility(View.GONE);
		GetStoreListRes.Store data = store;
		String category = data.getYoukeCategory();
		if(!StringUtils.isEmpty(category)){
			// A non-empty category that matches none of the four YoukeCategory names keeps 0, and
			// setImageResource(0) leaves the icon empty.
			int drawableCategory = 0;

			if(category.equals(GetStoreListReq.YoukeCategory.Restaurant.toString())){
				drawableCategory = R.drawable.icon_store_eat;
			}else if (category.equals(GetStoreListReq.YoukeCategory.Shopping.toString())) {
				drawableCategory = R.drawable.icon_store_shopping;
			}else if (category.equals(GetStoreListReq.YoukeCategory.Beverage.toString())) {
				drawableCategory = R.drawable.icon_store_drink;
			}else if (category.equals(GetStoreListReq.YoukeCategory.Entertainment.toString())) {
				drawableCategory = R.drawable.icon_store_play;
			}
			holder.ivCategory.setImageResource(drawableCategory);
		}
		holder.tvEntpNm.setText(data.getEntpNm());
		holder.ratingBar.setRating(data.getScoreAvg());
		imageLoaderMgr.DisplayImageToPicasso(data.getImgUrl(), holder.ivShop, R.drawable.icon_placeholder);
		String couponStatType = data.getCouponStatType();
		// Without a coupon status the whole benefit row is removed; otherwise the row is shown and
		// the benefit text is set.
		if(StringUtils.isEmpty(couponStatType)){
			holder.linearBenefit.setVisibility(View.GONE);
		}else{

			holder.linearBenefit.setVisibility(View.VISIBLE);
			// For this one status code, the state text replaces the benefit icon; any other
			// non-empty code shows the icon instead.
			if(couponStatType.equals("LCT02")){
				holder.ivBenefit.setVisibility(View.GONE);
				holder.tvBenefitState.setVisibility(View.VISIBLE);
			}else{
				holder.ivBenefit.setVisibility(View.VISIBLE);
				holder.tvBenefitState.setVisibility(View.GONE);
			}
			holder.tvBenefit.setText(data.getCouponBenefit());
		}
		// The amenity icons are always visible and only switch their selected state, so the
		// layout's selected styling shows which amenities apply.
		holder.ivWifi.setSelected(data.getWifi());
		holder.ivTranslate.setSelected(data.getChinese());
		holder.iv24Open.setSelected(data.get_24hour());
		holder.ivUnionPay.setSelected(data.getUnionPay());
		
		boolean isStar = data.getStarBadge();
		// Tracks whether the recommendation flag was missing, which is kept apart from the flag's
		// value.
		boolean isNullNatVsRcmd = false;
		
		String natvsRcmdYn = data.getNatvsRcmd();
		boolean isNatvsRcmdYn = false;
		if(StringUtils.isEmpty(natvsRcmdYn)){
			isNullNatVsRcmd = true;
		}else{
			isNatvsRcmdYn = StringUtils.getBoolean(natvsRcmdYn);
		}
		
		// The badge row shows when the store has a star badge or carries any recommendation flag
		// at all. For example, no star and a flag that StringUtils.getBoolean reads as false still
		// shows the row, with both icons gone.
		if(isStar || !isNullNatVsRcmd){
			holder.linearStarAndGood.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE, so the empty row still takes up its space in the card.
			holder.linearStarAndGood.setVisibility(View.INVISIBLE);
		}
		
		if(isStar){
			holder.ivStar.setVisibility(View.VISIBLE);
		}else{
			holder.ivStar.setVisibility(View.GONE);
		}
		
		holder.ivGood.setVisibility(isNatvsRcmdYn? View.VISIBLE : View.GONE);

		closebtn = (Button)mainView.findViewById(R.id.ivClose);
		closebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// customListener is set in onAttach, so the host activity gets the close event and
				// decides how the preview goes away.
				customListener.onPreviewClose();
			}
		});

		// 가게 클릭 시 상세 페이지로 넘어가게 이벤트 추가
		mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click handler assumes the card sits inside a YoukeBaseActivity, because it
				// needs gotoActivity.
				YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();
				Intent intent = new Intent();
				// intent에 Store정보 등록 후 상세 페이지로 넘어가게 
				intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
				intent.putExtra("MapMode", true);
				base.gotoActivity(StoreDetailActivity.class, intent);
				// The activity hosting the map is finished right after the detail screen is
				// started.
				NearByStorePreviewFragment.this.getActivity().finish();
			}
		});

	}

	private View mainView;
	/**
	 * The host activity, cast in onAttach; only the close button uses it.
	 */
	private OnHeadlineSelectedListener customListener;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// Container Activity must implement this interface
	public interface OnHeadlineSelectedListener {
		public void onPreviewClose();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The cast fails if the host does not implement the interface, and the rethrown
			// exception names the activity.
			customListener = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
}
