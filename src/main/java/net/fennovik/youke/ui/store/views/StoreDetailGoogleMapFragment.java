/*
 * Shows one store's location on a map. When the fragment is built with store details, creating its
 * view centres the camera on the store's coordinates and then requests the map asynchronously. The
 * ready callback then places a location marker at the same point. The coordinate must be computed
 * before the async request, because the callback reads it.
 */
package net.fennovik.youke.ui.store.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;

public class StoreDetailGoogleMapFragment extends SupportMapFragment implements OnMapReadyCallback {
	private GetStoreDetailRes.EntpDetail entpDetail;
    private GoogleMap map;

    public StoreDetailGoogleMapFragment() {
	}

    public StoreDetailGoogleMapFragment(GetStoreDetailRes.EntpDetail entpDetail) {
		this.entpDetail = entpDetail;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Without store details, nothing is centred and no ready callback is requested here, so no
		// marker is placed.
		if (entpDetail != null) {
			init(view);
		}
		return view;
	}
	
	private void init(View view) {
		map = this.getMap();
		// The Y coordinate becomes latitude and the X coordinate becomes longitude. Both arrive as
		// strings, so parseDouble throws on text that is not a number, and that happens outside
		// the try below.
		latLngVO = new LatLng(Double.parseDouble(entpDetail.getMapYCrdn()), Double.parseDouble(entpDetail.getMapXCrdn()));
		try {
			// Zooms to level 16 around the store; any exception from the camera move is caught and
			// ignored, so the view is still returned.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngVO, 16.0F));
		} catch (Exception e) {
		}

        this.getMapAsync(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

    private LatLng latLngVO;

    @Override
    public void onMapReady(GoogleMap map) {

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location));
        // Uses the point computed in init, which runs before getMapAsync registers this callback.
        markerOption.position(latLngVO);
        map.addMarker(markerOption);

    }
}
