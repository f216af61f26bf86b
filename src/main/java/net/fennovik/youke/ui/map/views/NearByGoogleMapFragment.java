/*
 * Shows a Google map centred on the host activity's shared store request and keeps that request's
 * latitude and longitude in step with the camera and device location. Each position change with a
 * positive radius starts a WorkGetStoreList HTTP job. The result comes back through a WorkerHttp
 * listener that is registered in onStart and removed in onStop, replaces listData and is redrawn
 * as markers. Marker clicks record the selected store's entpSeq and redraw so that pin gets its
 * alternate icon; map clicks clear the selection. The host must be a NearByActivity that
 * implements OnHeadlineSelectedListener.
 */
package net.fennovik.youke.ui.map.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
import net.fennovik.youke.ui.map.datas.MyLocation;

public class NearByGoogleMapFragment extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, LocationListener, GoogleMap.OnMapClickListener {

    /**
     * Callbacks to the host activity; onAttach casts the attaching activity to this type and fails
     * if it does not implement it.
     */
    public interface OnHeadlineSelectedListener {
        void onMarkerClick(GetStoreListRes.Store store);

        /**
         * Invoked when a store response is empty or its code is not RESPONSE_OK.
         */
        void onShowPlacePopup();

        void onMapClick();
    }

    private Context context;
    private OnHeadlineSelectedListener customListener;
    private Handler handler = new Handler();
    /**
     * Stores from the latest successful response; the worker listener clears it before
     * invalidateList appends, so it is replaced rather than accumulated.
     */
    private ArrayList<GetStoreListRes.Store> listData = new ArrayList<>();

    /**
     * Same object as NearByActivity.storeReq (a reference assignment), so the setLat/setLon calls
     * made here are visible to the activity.
     */
    private GetStoreListReq.StoreReq storeReq;

    /**
     * Rebuilt on every addMarker pass so that a clicked Marker can be mapped back to its store.
     */
    private Map<Marker, GetStoreListRes.Store> mapMarkerStore = new HashMap<>();
    private LocationManager locM;
    private String bestProvider;
    /**
     * While true, onLocationChanged recentres the map on each device fix.
     */
    private boolean myPosition = true;

    /**
     * Empty means no store is selected; addMarker compares each store's entpSeq against it.
     */
    private String selectedEntpSeq = "";

    /**
     * When false, init cancels the location updates it has just requested.
     */
    private boolean startMode = true;

    public NearByGoogleMapFragment() {
    }

    /**
     * Only storeReq and the mode are taken here; the context field is assigned later in init from
     * the inflated view.
     */
    public NearByGoogleMapFragment(Context context, boolean start) {
        this.storeReq = ((NearByActivity) context).storeReq;

        this.startMode = start;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map view must exist before init can read its context and the GoogleMap.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        init(view);

        return view;
    }

    private void init(View view) {
        context = view.getContext();

        // storeReq must already be set, either by the two-argument constructor or by onAttach, or
        // this dereference fails.
        LatLng startingPoint = new LatLng(storeReq.getLat(), storeReq.getLon());

        GoogleMap map = getMap();
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(startingPoint, 16));
            map.setOnMarkerClickListener(new NearByMarkerClickListener(getActivity()));
            map.setOnCameraChangeListener(this);
            map.setOnMapClickListener(this);

            // The onMapReady callback draws the current listData once the map is ready.
            getMapAsync(this);

            MyLocation myLocation = new MyLocation();
            // When getLocation returns false and a radius search is active, a confirm popup
            // appears; its positive button opens the system location settings screen.
            if (!myLocation.getLocation(context, locationResult)) {
                if (storeReq.getRadius() > 0) {
                    PopupConfirmCancel popup = new PopupConfirmCancel(getActivity(), "", getString(R.string.nearby_gps_setting_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    break;
                            }
                        }
                    });
                    popup.show();
                }
            }

            /*-- 구글맵에 현재 위치 정보 제공 --*/
            getMap().setMyLocationEnabled(true);
        }

        locM = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 현재 위치를 얻어오기 위해 최상의 Criteria 선언(gps가 가능한 경우)
        bestProvider = locM.getBestProvider(new Criteria(), true);
        // getBestProvider with enabledOnly true returns null when no provider is enabled, so
        // updates are requested only when one is available, at 1000 ms or 1 m intervals.
        if (bestProvider != null) {
            locM.requestLocationUpdates(bestProvider, 1000, 1, this);
        }

        if (startMode == false) {
            locM.removeUpdates(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with removeListener in onStop so store results are delivered only while the
        // fragment is started.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);

        if (locM != null) {
            locM.removeUpdates(this);
        }

    }

    /**
     * Clears the map, then delegates to moveCamera, which resets myPosition to false and removes
     * updates, so a single fix recentres the map only once.
     */
    private void drawMyMarker(Location location) {
        myPosition = true;

        if (getMap() != null) {
            getMap().clear();
        }

        moveCamera(location.getLatitude(), location.getLongitude());
    }

    /**
     * Does nothing while the map is null; otherwise it stops location tracking, removes every
     * marker, jumps to the point at zoom 16 and then animates to zoom 16 over 2000 ms.
     */
    public void moveCamera(double latitude, double longitude) {
        if (getMap() != null) {
            if (locM != null) {
                locM.removeUpdates(this);
            }

            myPosition = false;

            getMap().clear();

            LatLng currentPosition = new LatLng(latitude, longitude);

            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 16));
            getMap().animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
        }
    }

    /**
     * Re-queries using whatever position and radius storeReq currently holds; the results arrive
     * in mWorkResultListener.
     */
    public void dataSetChanged() {
        new WorkGetStoreList(storeReq, GetStoreListReq.URLType.Store, true).start();
    }

    @Override
    public void onStop() {
        super.onStop();

        WorkerHttp.getInstance().removeListener(mWorkResultListener);

        if (locM != null) {
            locM.removeUpdates(this);
        }
    }

    /**
     * An empty list still notifies the host, and addMarker then redraws with whatever listData
     * holds.
     */
    private void invalidateList(ArrayList<GetStoreListRes.Store> listStore) {
        if (listStore.size() <= 0) {
            customListener.onShowPlacePopup();
        }

        listData.addAll(listStore);

        addMarker();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        addMarker();
    }

    /**
     * The marker lookup is cleared even when the map is null, so stale markers never resolve to
     * stores.
     */
    private void addMarker() {
        mapMarkerStore.clear();

        GoogleMap map = getMap();
        if (map != null) {
            map.clear();

            for (GetStoreListRes.Store store : listData) {
                double latitude = StringUtils.getDouble(store.getLat());
                double longitude = StringUtils.getDouble(store.getLng());

                LatLng latLng = new LatLng(latitude, longitude);

                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);

                String category = store.getYoukeCategory();
                // Restaurant, Shopping, Beverage and Entertainment stores get a category icon,
                // with a second variant when the store's entpSeq equals selectedEntpSeq (for
                // example, a selected Shopping store gets pin_shopping_02). Any other category
                // keeps the default marker.
                if (category.equals(GetStoreListReq.YoukeCategory.Restaurant.toString()) && store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_restaurant_02));
                }
                else if (category.equals(GetStoreListReq.YoukeCategory.Restaurant.toString()) && !store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_restaurant_01));
                }
                else if (category.equals(GetStoreListReq.YoukeCategory.Shopping.toString()) && store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_shopping_02));
                }
                else if (category.equals(GetStoreListReq.YoukeCategory.Shopping.toString()) && !store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_shopping_01));
                }
                // Etc-Category 제어 없음
                else if (category.equals(GetStoreListReq.YoukeCategory.Beverage.toString()) && !store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.btn_beverage_normal));
                }
                else if (category.equals(GetStoreListReq.YoukeCategory.Beverage.toString()) && store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.btn_beverage_pressed));
                }
                else if (category.equals(GetStoreListReq.YoukeCategory.Entertainment.toString()) && !store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.btn_entertainment_normal));
                }
                else if (category.equals(GetStoreListReq.YoukeCategory.Entertainment.toString()) && store.getEntpSeq().equals(selectedEntpSeq)) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.btn_entertainment_pressed));
                }

                markerOption.title(store.getEntpNm());

                Marker marker = map.addMarker(markerOption);
                mapMarkerStore.put(marker, store);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            customListener = (OnHeadlineSelectedListener) activity;
            if (storeReq == null) {
                // Covers the no-argument constructor path, where storeReq has not been set yet.
                storeReq = ((NearByActivity) activity).storeReq;
            }
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        double latitude = cameraPosition.target.latitude;
        double longitude = cameraPosition.target.longitude;

        // A difference above 0.00002 degrees on either axis counts as the user moving the map. For
        // example, a stored latitude of 37.00000 against a camera latitude of 37.00003 differs by
        // 0.00003, so device tracking stops.
        if (Math.abs(storeReq.getLat() - latitude) > 0.00002 || Math.abs(storeReq.getLon() - longitude) > 0.00002) { // Current position vs CameraChange position
            myPosition = false;

            if (locM != null) {
                locM.removeUpdates(this);
            }
        }

        // The camera target becomes the new request position, so the next comparison is against
        // the latest camera position rather than the device fix.
        storeReq.setLat(latitude);
        storeReq.setLon(longitude);

        if (storeReq.getRadius() > 0) {
            new WorkGetStoreList(storeReq, GetStoreListReq.URLType.Store, true).start();
        }
    }

    /**
     * Receives the fix from MyLocation; a null location is ignored, and any non-zero radius
     * triggers a store query.
     */
    MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
        @Override
        public void gotLocation(Location location) {
            if (location != null) {
                drawMyMarker(location);
                storeReq.setLat(location.getLatitude());
                storeReq.setLon(location.getLongitude());

                if (storeReq.getRadius() != 0) {
                    new WorkGetStoreList(storeReq, GetStoreListReq.URLType.Store, true).start();
                }
            }
        }
    };

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
            // Only the Stop state of store-list work is handled; other works and states are
            // ignored.
            if (work instanceof WorkGetStoreList) {
                if (state == WorkerResultListener.State.Stop) {
                    WorkGetStoreList theWork = (WorkGetStoreList) work;

                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetStoreListRes.Store> listStore = theWork.getResponse().getResult().getListShop();
                        listData.clear();
                        invalidateList(listStore);
                    }
                    else {
                        customListener.onShowPlacePopup();
                    }
                }
            }
        }
    };

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are used only until the camera is moved away or moveCamera runs.
        if (myPosition == true) {
            drawMyMarker(location);
        }
    }

    private class NearByMarkerClickListener implements GoogleMap.OnMarkerClickListener {
        Context context;

        public NearByMarkerClickListener(Context context) {
            super();
            this.context = context;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // The marker must come from the latest addMarker pass, or the lookup returns null.
            GetStoreListRes.Store store = mapMarkerStore.get(marker);

            selectedEntpSeq = store.getEntpSeq();

            customListener.onMarkerClick(store);

            // Redrawing swaps the newly selected store's icon; returning true consumes the click,
            // so the map's default marker handling does not run.
            addMarker();

            return true;
        }
    }

    @Override
    public void onMapClick(LatLng latlng) {
        // Clearing the selection and redrawing returns every pin to its unselected icon.
        customListener.onMapClick();

        selectedEntpSeq = "";

        addMarker();
    }
}
