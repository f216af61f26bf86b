/* Stand-in for Google Maps (com.google.android.gms.maps, not available here): told once the map of a SupportMapFragment exists. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
