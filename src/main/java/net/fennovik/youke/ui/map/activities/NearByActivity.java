/*
 * Hosts the nearby-store screen: it builds one store search request and shows a map fragment for
 * it in R.id.contentMap, with a store preview in R.id.content. onCreate must run init() first,
 * because init() fills the request defaults and wires the map-choice buttons and search field
 * before the first map is created. The Daum map fragment reads and changes the public storeReq
 * object directly. It calls back through its listener interface on marker taps, map taps and empty
 * or failed results. Category changes update storeReq and rebuild the map, while position changes
 * update storeReq and move the current map.
 */
package net.fennovik.youke.ui.map.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.map.views.NearByDaumMapFragment;
import net.fennovik.youke.ui.map.views.NearByGoogleMapFragment;
import net.fennovik.youke.ui.map.views.NearByOptionBar;
import net.fennovik.youke.ui.map.views.NearByStorePreviewFragment;
import net.fennovik.youke.ui.search.activities.SearchStoreActivity;

public class NearByActivity extends YoukeBaseActivity implements NearByGoogleMapFragment.OnHeadlineSelectedListener, NearByDaumMapFragment.OnHeadlineSelectedListener, NearByStorePreviewFragment.OnHeadlineSelectedListener{
	private static String TAG = NearByActivity.class.getSimpleName();
	/**
	 * These are the map choices stored in mapType. viewContent only tests for MAP_GOOGLE, so
	 * MAP_DAUM and MAP_NAVER both lead to the Daum fragment.
	 */
	private static int MAP_DAUM = 0;
	private static int MAP_GOOGLE = 1;
	private static int MAP_NAVER = 2;
	
	private Button googleBtn;
	private Button daumBtn;
	private Button naverBtn;
	/**
	 * Holds the map fragment last placed by viewContent. positionChange and setCategory dispatch
	 * on its runtime type, and previewContent hands it to the preview.
	 */
	private Fragment currentMap;	
	private NearByStorePreviewFragment previewFragment;
	/**
	 * A single request object, shared by reference with each Daum map fragment. The fragment reads
	 * its position and writes a new one when the map center moves.
	 */
	public GetStoreListReq.StoreReq storeReq = new GetStoreListReq.StoreReq();
	private int mapType = MAP_DAUM;
	FrameLayout preView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_activity);
		init();
        // getExtras() is dereferenced directly, so the starting intent must carry extras. Lat/lng
        // arrive as strings, and a non-numeric value throws NumberFormatException. A store's
        // position replaces the default one init() set.
        GetStoreListRes.Store item = getIntent().getExtras().getParcelable(GetStoreListRes.INTENT_STORE_RES_ITEM);
        if(item != null){
			storeReq.setLat(Double.parseDouble(item.getLat()));
			storeReq.setLon(Double.parseDouble(item.getLng()));  
        }
		// start=true is passed only here, on first display; the button and category handlers pass
		// false.
		viewContent(storeReq, true);
	}
	
	
	private void init(){
		// Defaults are a radius search in all categories, ordered by distance, with radius 10000.
		storeReq.setSearchby(GetStoreListReq.SearchBy.Radius.toString());
		storeReq.setYoukeCategory(GetStoreListReq.YoukeCategory.Total.toString());
		storeReq.setRadius(10000D);
		storeReq.setOrderby(GetStoreListReq.StoreOrderby.Distance.toString());
		// default search position
		storeReq.setLat(37.5174572D);
		storeReq.setLon(127.0187412D);
		
		daumBtn = (Button)findViewById(R.id.btnDaumMapChange);
		daumBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each map button handler selects itself and clears the other two, so only one is
				// selected. It then rebuilds the map from the current storeReq, so position and
				// category carry over.
				googleBtn.setSelected(false);
				naverBtn.setSelected(false);
				daumBtn.setSelected(true);
				mapType = MAP_DAUM;
				viewContent(storeReq, false);
				
			}
		});  
		googleBtn = (Button)findViewById(R.id.btnGoogleMapChange);
		googleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				googleBtn.setSelected(true);
				naverBtn.setSelected(false);
				daumBtn.setSelected(false);
				mapType = MAP_GOOGLE;
				viewContent(storeReq, false);				
			}
		});  
		naverBtn = (Button)findViewById(R.id.btnNaverMapChange);
		naverBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				googleBtn.setSelected(false);
				naverBtn.setSelected(true);
				daumBtn.setSelected(false);
				mapType = MAP_NAVER;
				viewContent(storeReq, false);
			}
		});  	
		// Matches the initial mapType of MAP_DAUM.
		daumBtn.setSelected(true);
		
		View search = findViewById(R.id.edtSearch);
		// Not focusable, so a tap runs the click listener and opens SearchStoreActivity instead of
		// starting text entry.
		search.setFocusable(false);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoActivity(SearchStoreActivity.class);				
			}
		});
		
	}
    /**
     * The Google fragment gets the coordinates as arguments, but the Daum fragment reads them from
     * storeReq, which is why the fields are set first. Any other fragment type only gets the new
     * request values.
     */
    public void positionChange(double lat, double lon){    	
    	storeReq.setLat(lat);
    	storeReq.setLon(lon);    	
    	   
    	if(currentMap instanceof NearByGoogleMapFragment){
    		NearByGoogleMapFragment googleMap = (NearByGoogleMapFragment)currentMap;
    		if(googleMap != null){
    			googleMap.moveCamera(storeReq.getLat(), storeReq.getLon());
    		}
    	}else if(currentMap instanceof NearByDaumMapFragment){
    		NearByDaumMapFragment daumMap = (NearByDaumMapFragment)currentMap;
    		if(daumMap != null){
    			daumMap.moveCamera();    			
    		}    		
    	}     	
    }
	
	/**
	 * Maps 0 to 4 onto Total, Restaurant, Beverage, Entertainment and Shopping. Any other value
	 * leaves the category unchanged but still reloads. The current map first starts a store
	 * request, then viewContent replaces it with a fresh fragment; a new Daum fragment starts its
	 * own request in onCreateView.
	 */
	public void setCategory(int category){
		if(category == 0){
			storeReq.setYoukeCategory(GetStoreListReq.YoukeCategory.Total.toString());
		}else if(category == 1){
			storeReq.setYoukeCategory(GetStoreListReq.YoukeCategory.Restaurant.toString());
		}else if(category == 2){
			storeReq.setYoukeCategory(GetStoreListReq.YoukeCategory.Beverage.toString());
		}else if(category == 3){
			storeReq.setYoukeCategory(GetStoreListReq.YoukeCategory.Entertainment.toString());
		}else if(category == 4){
			storeReq.setYoukeCategory(GetStoreListReq.YoukeCategory.Shopping.toString());
		} 
		
		if(currentMap instanceof NearByGoogleMapFragment){
    		NearByGoogleMapFragment googleMap = (NearByGoogleMapFragment)currentMap;
    		if(googleMap != null){
    			googleMap.dataSetChanged();
    		}
    	}else if(currentMap instanceof NearByDaumMapFragment){
    		NearByDaumMapFragment daumMap = (NearByDaumMapFragment)currentMap;
    		if(daumMap != null){
    			daumMap.dataSetChanged();    			
    		}    		
    	}  

		
		viewContent(storeReq, false);
		
	}
	
	 
	/**
	 * req is only checked for null; the new fragment takes its request from this activity's
	 * storeReq. In the Daum branch, any fragment tagged "daum" is removed in the same transaction
	 * as the replace. The new fragment gets the same tag so the next call can find it.
	 */
	public void viewContent(GetStoreListReq.StoreReq req, boolean start) {
		if (req != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if(mapType == MAP_GOOGLE){
				currentMap = new NearByGoogleMapFragment(this, start);
				ft.replace(R.id.contentMap, currentMap);
				ft.commit();				
			}else{
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("daum");
				if(fragment != null)
					ft.remove(fragment);				
				currentMap = new NearByDaumMapFragment(this, start);
				ft.replace(R.id.contentMap, currentMap, "daum");
				ft.commit();			
			}         
		}
	}


	@Override
	public void onMarkerClick(GetStoreListRes.Store store) {
		previewContent(store);
	}
	@Override
	public void onMapClick() { 
		// Hides the preview container; the preview fragment stays attached until previewContent
		// replaces it.
		preView = (FrameLayout)findViewById(R.id.content);
		preView.setVisibility(View.GONE);		
	}


	@Override
	public void onShowPlacePopup() {
		// Asks the option bar to show its location dialog. The Daum map calls this when a store
		// load fails or returns no stores.
		NearByOptionBar optionBar = (NearByOptionBar)findViewById(R.id.optionBar);
		optionBar.showLocationDialog(true);
	}

	@Override
	public void onPreviewClose() {
		preView = (FrameLayout)findViewById(R.id.content);
		preView.setVisibility(View.GONE);		
	}
	/**
	 * Null stores are ignored. Each call shows the container and swaps in a new preview fragment
	 * for the store, passing along the current map.
	 */
	public void previewContent(GetStoreListRes.Store store) {
		if (store != null) {
			preView = (FrameLayout)findViewById(R.id.content);
			preView.setVisibility(View.VISIBLE);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction(); 
			previewFragment = new NearByStorePreviewFragment(store, currentMap);
			ft.replace(R.id.content, previewFragment);
			ft.commit();			
			        
		}
	} 
}
