/*
 * Shows nearby stores on a Daum MapView and reports marker and map taps to the hosting activity.
 * The store request is NearByActivity's storeReq held by reference, so moving the map here changes
 * the activity's position too. dataSetChanged starts a WorkGetStoreList, and its result arrives
 * through mWorkResultListener. That listener is registered with the WorkerHttp singleton only
 * between onStart and onStop. Results are turned into markers by invalidateList and
 * createCustomMarker. mapMarkerStore links each marker back to its store, and selectedEntpSeq
 * decides which pin is drawn highlighted.
 */
package net.fennovik.youke.ui.map.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;
import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkGetStoreList;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.map.activities.NearByActivity;
import net.fennovik.youke.ui.map.datas.MapApiConst;

public class NearByDaumMapFragment extends Fragment implements MapView.MapViewEventListener, MapView.POIItemEventListener {
    private MapView mMapView;
    /**
     * The host activity, set in onAttach; it receives tap callbacks and the empty or failed result
     * popup request.
     */
    private OnHeadlineSelectedListener customListener;    
    private Handler handler = new Handler();
    private ArrayList<GetStoreListRes.Store> listData = new ArrayList<GetStoreListRes.Store>();
	/**
	 * Keyed by marker instance; rebuilt from listData on every createCustomMarker call.
	 */
	private Map<MapPOIItem, GetStoreListRes.Store> mapMarkerStore = new HashMap<MapPOIItem, GetStoreListRes.Store>();
	/**
	 * Set when a marker is chosen and reset on a single map tap; only the store with this entpSeq
	 * gets the highlighted pin.
	 */
	private String selectedEntpSeq = "";
	/**
	 * When true, onMapViewInitialized turns on location tracking so the map follows the device.
	 */
	private boolean startMode = true;
	private GetStoreListReq.StoreReq storeReq;

	/**
	 * Used by the system when it recreates the fragment. storeReq is taken from the host
	 * NearByActivity in onAttach.
	 */
	public NearByDaumMapFragment(){
	}
	
	/**
	 * context must be a NearByActivity, or the cast throws ClassCastException. storeReq is the
	 * activity's object itself, not a copy.
	 */
	public NearByDaumMapFragment(Context context, boolean start){
    	storeReq = ((NearByActivity)context).storeReq;
    	startMode = start;
	}    

	/**
	 * Turns tracking off first so the device location doesn't pull the view away. It then centers
	 * on storeReq at zoom level 1 with animation and reloads stores for that point. Does nothing
	 * before onCreateView has built the map.
	 */
	public void moveCamera(){
		if(mMapView != null){
			mMapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOff); 
			mMapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(storeReq.getLat(), storeReq.getLon()), 1, true);			
			dataSetChanged();
		}
	}	
    /**
     * Only starts the request; markers update later, when mWorkResultListener sees the work stop.
     * If that happens while the fragment is stopped, the listener is not registered and this
     * fragment does not show the result.
     */
    public void dataSetChanged(){   
		new WorkGetStoreList(storeReq, GetStoreListReq.URLType.Store, true).start();   
	
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LocationManager lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		
		// When GPS is off, the user is offered the location settings screen; the view is built
		// either way.
		if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			PopupConfirmCancel popup = new PopupConfirmCancel(getActivity(), "", getString(R.string.nearby_gps_setting_confirm),
		            new DialogInterface.OnClickListener(){ 
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    switch(which){
		                        case DialogInterface.BUTTON_POSITIVE:
		                        	startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),0);
		                            break;
		                        default:
		                            break;
		                    }
		                }
		            }); 
		    popup.show();
			
		}
		
		
		View view = inflater.inflate(R.layout.nearby_daummap_fragment, container, false);
		mMapView = (MapView) view.findViewById(R.id.mapview);
		mMapView.setDaumMapApiKey(MapApiConst.DAUM_MAPS_ANDROID_APP_API_KEY);
		mMapView.setMapViewEventListener(this);
		mMapView.setPOIItemEventListener(this);
		Button btn = (Button)view.findViewById(R.id.btnCenter);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-centers on the device by turning tracking on; onMapViewDragStarted turns it
				// off again.
				mMapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeading);				
			}
		});
		// First load for the current storeReq position and category.
		dataSetChanged();	
	        
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);	
		
	}
	@Override
	public void onResume() {
		super.onResume(); 
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// Removed before super.onStop, so results stop reaching this fragment once it is stopped.
		WorkerHttp.getInstance().removeListener(mWorkResultListener); 
		super.onStop();
	}

	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetStoreList) {
				if (state == State.Stop) { 
					WorkGetStoreList theWork = (WorkGetStoreList)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK){
						ArrayList<GetStoreListRes.Store> listStore = theWork.getResponse().getResult().getListShop();
						// listData is emptied here and refilled in invalidateList.
						listData.clear();
						invalidateList(listStore);
					}else{
						customListener.onShowPlacePopup();
					} 
				} 
			}
		}
	};

	/**
	 * An empty result asks the host for the place popup but still redraws, which clears all
	 * markers.
	 */
	private void invalidateList(ArrayList<GetStoreListRes.Store> listStore) {  
		if(listStore.size() <= 0){
			customListener.onShowPlacePopup();
		}  
        listData.addAll(listStore);
        createCustomMarker();
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
		try{
			customListener = (OnHeadlineSelectedListener)activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
		if(storeReq == null){
			storeReq = ((NearByActivity)activity).storeReq;
		}
	}
	@Override
	public void onMapViewInitialized(MapView mapView) {
		// Centers on storeReq at zoom level 1. With startMode set, tracking then takes over and
		// follows the device location.
		if (mMapView != null) {
			MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(storeReq.getLat(), storeReq.getLon());
			mMapView.setMapCenterPointAndZoomLevel(mapPoint, 1, true);
		}
		if(startMode){
			mMapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeading);
		}
	}
	/**
	 * Rebuilds every marker from listData. It runs after each load, selection and map tap, so the
	 * highlighted pin follows selectedEntpSeq. Each store's entpSeq must parse as an int for the
	 * tag, or Integer.parseInt throws NumberFormatException.
	 */
	private void createCustomMarker(){
		mMapView.removeAllPOIItems();
		mapMarkerStore.clear();
        for (GetStoreListRes.Store store: listData) {            
        	double latitude = StringUtils.getDouble(store.getLat()); 
        	double longitude = StringUtils.getDouble(store.getLng()); 

            MapPOIItem markerRed = new MapPOIItem();
            MapPoint MARKER_POINT = MapPoint.mapPointWithGeoCoord(latitude, longitude);
            markerRed.setItemName(store.getEntpNm());
            markerRed.setTag(Integer.parseInt(store.getEntpSeq()));
            markerRed.setMapPoint(MARKER_POINT);
            markerRed.setMarkerType(MapPOIItem.MarkerType.CustomImage);

            // pin image depends on category and on whether the store is the selected one
            String category = store.getYoukeCategory();
            if(category.equals(GetStoreListReq.YoukeCategory.Restaurant.toString()) && store.getEntpSeq().equals(selectedEntpSeq)){
            	markerRed.setCustomImageResourceId(R.drawable.pin_restaurant_02);            	
            }else if(category.equals(GetStoreListReq.YoukeCategory.Restaurant.toString()) && !store.getEntpSeq().equals(selectedEntpSeq) ){
            	markerRed.setCustomImageResourceId(R.drawable.pin_restaurant_01);                        	
            }else if(category.equals(GetStoreListReq.YoukeCategory.Shopping.toString()) && store.getEntpSeq().equals(selectedEntpSeq)){
            	markerRed.setCustomImageResourceId(R.drawable.pin_shopping_02);            	
            }else if(category.equals(GetStoreListReq.YoukeCategory.Shopping.toString()) && !store.getEntpSeq().equals(selectedEntpSeq) ){
            	markerRed.setCustomImageResourceId(R.drawable.pin_shopping_01);                        	
            }else if(category.equals(GetStoreListReq.YoukeCategory.Beverage.toString()) && store.getEntpSeq().equals(selectedEntpSeq)){
            	markerRed.setCustomImageResourceId(R.drawable.btn_beverage_pressed);            	
            }else if(category.equals(GetStoreListReq.YoukeCategory.Beverage.toString()) && !store.getEntpSeq().equals(selectedEntpSeq) ){
            	markerRed.setCustomImageResourceId(R.drawable.btn_beverage_normal);                        	
            }else if(category.equals(GetStoreListReq.YoukeCategory.Entertainment.toString()) && store.getEntpSeq().equals(selectedEntpSeq)){
            	markerRed.setCustomImageResourceId(R.drawable.btn_entertainment_pressed);            	
            }else if(category.equals(GetStoreListReq.YoukeCategory.Entertainment.toString()) && !store.getEntpSeq().equals(selectedEntpSeq) ){
            	markerRed.setCustomImageResourceId(R.drawable.btn_entertainment_normal);                        	
            } 
            markerRed.setCustomImageAutoscale(true);
            // Anchors the image's bottom center at the store point, so the pin's tip marks the
            // location.
            markerRed.setCustomImageAnchor(0.5f, 1.0f);
            // Balloons are off; a tap goes to onPOIItemSelected and opens the preview instead.
            markerRed.setShowCalloutBalloonOnTouch(false);
            
            mMapView.addPOIItem(markerRed);
            mapMarkerStore.put(markerRed, store); 
            mMapView.invalidate();
        }		
	}
	
	
	/**
	 * Records the selection and tells the host to show the preview. It then redraws so the chosen
	 * pin switches to its selected image.
	 */
	private void selectedPOIItem(GetStoreListRes.Store store){
		selectedEntpSeq = store.getEntpSeq();
		customListener.onMarkerClick(store);			
		createCustomMarker();
	}
	@Override
	public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) {		
		double lat = mapPoint.getMapPointGeoCoord().latitude;		
		double lon = mapPoint.getMapPointGeoCoord().longitude;
		// Skips while the stored lat or lon is zero or negative. Otherwise it reloads only when
		// the center moved more than 0.001 degrees in latitude or longitude. From 37.5174572 to
		// 37.5186 the difference is 0.0011, so storeReq takes the new center and reloads. To
		// 37.5180 the difference is 0.0005, so nothing happens if longitude also moved less.
		if(storeReq.getLat()>0 && storeReq.getLon()>0){
			
			// reload only when the center moved noticeably
			if(Math.abs(lat-storeReq.getLat())>0.001 || Math.abs(lon-storeReq.getLon())>0.001){
				storeReq.setLat(lat);
				storeReq.setLon(lon);
				dataSetChanged();
			}
		} 
	}

	@Override
	public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel) {

	}

	@Override
	public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {
		// Hides the preview, clears the selection and redraws so no pin stays highlighted.
		customListener.onMapClick();	
		selectedEntpSeq = "";
		createCustomMarker();
	}

	@Override
	public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {
		// A drag stops tracking so the view isn't pulled back to the device.
		mMapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOff);			
	}

	@Override
	public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem) {
		// Looks up the store by marker instance, and if none is found, compares each entpSeq with
		// the tag. The tag came from Integer.parseInt(entpSeq), so an entpSeq such as "007"
		// becomes tag 7, reads back as "7" and does not match. Every store that matches is
		// selected in turn.
		GetStoreListRes.Store store = mapMarkerStore.get(mapPOIItem);
		if(store == null){					
			for(GetStoreListRes.Store storePOIItem : listData) { 
				if(storePOIItem.getEntpSeq().equals(String.valueOf(mapPOIItem.getTag()))){
					selectedPOIItem(storePOIItem); 
				}
			}
		}else{
			selectedPOIItem(store);
		}	
	}

	@Override
	public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {

	}

	@Override
	public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType) {

	}

	@Override
	public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem, MapPoint mapPoint) {

	}

    /**
     * Callbacks the host activity must implement; onAttach enforces this with a
     * ClassCastException.
     */
    public interface OnHeadlineSelectedListener {
    	void onMarkerClick(GetStoreListRes.Store store);
    	void onShowPlacePopup();
    	void onMapClick();
    }
	
}
