/*
 * Shows one store's location on a Daum MapView as a single custom-image marker. The marker is
 * built in onCreateView only when the fragment was constructed with store detail, so the
 * no-argument constructor leaves a bare map.
 */
package net.fennovik.youke.ui.store.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;
import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.utils.StringUtils;

public class StoreDetailDaumMapFragment extends Fragment {
	
	public MapView mMapView;
	
	private GetStoreDetailRes.EntpDetail entpDetail;
	
	public StoreDetailDaumMapFragment() {
	}
	
	public StoreDetailDaumMapFragment(GetStoreDetailRes.EntpDetail entpDetail) {
		this.entpDetail = entpDetail;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.storedetail_daummap_fragment, container, false);
		
		mMapView = (MapView)view.findViewById(R.id.mapview);
        mMapView.setDaumMapApiKey("YOUR_DAUM_MAP_API_KEY");
        
        if (entpDetail != null) {
            createCustomMarker();
        }
        
		return view;
	}
	
	private void createCustomMarker() {
        // remove marker in map
        mMapView.removeAllPOIItems();

        // The Y coordinate string is read as latitude and the X coordinate as longitude.
        double latitude = StringUtils.getDouble(entpDetail.getMapYCrdn());
        double longitude  = StringUtils.getDouble(entpDetail.getMapXCrdn());
        
        MapPoint MARKER_POINT = MapPoint.mapPointWithGeoCoord(latitude, longitude);

        MapPOIItem customMarker = new MapPOIItem();
        customMarker.setItemName(entpDetail.getEntpNm());
        customMarker.setMapPoint(MARKER_POINT);
        customMarker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
        customMarker.setCustomImageResourceId(R.drawable.icon_map_location);
        customMarker.setCustomImageAutoscale(true);
        // Anchor (0.5, 1.0) puts the bottom centre of the image on the point, so the tip of the
        // pin marks the store.
        customMarker.setCustomImageAnchor(0.5f, 1.0f);
        // Touching the marker opens no callout balloon.
        customMarker.setShowCalloutBalloonOnTouch(false);

        // Centres on the same point at zoom level 1, animated.
        mMapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(latitude, longitude), 1, true);

        mMapView.addPOIItem(customMarker);
        mMapView.invalidate();
        
    }
}
