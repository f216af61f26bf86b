/*
 * Requests updates, on the main looper, from each of GPS and network that the device lists and has
 * enabled. It arms a main-thread timeout only if at least one request was made. The first fix and
 * the timeout both go through deliver, which lets only the first caller through, cancels the other
 * path and stops updates before calling the result. getLocation resets the result and the
 * delivered flag, so one MyLocation serves one request at a time.
 */
package net.fennovik.youke.ui.map.datas;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One-shot device location. getLocation asks the enabled providers (GPS and network) for a fix and
 * hands the first one to the LocationResult. When none arrives within LOCATION_TIMEOUT_MS it hands
 * over the newest last known location instead, which may be null.
 */
public class MyLocation {
    private static final long LOCATION_TIMEOUT_MS = 20000;

    /**
     * Bound to the main looper like the location updates, so the timeout and onLocationChanged run
     * on one thread and the delivered check needs no locking.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationResult locationResult;
    private boolean delivered;

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            deliver(getLastLocation());
        }
    };

    /**
     * Returns false, and never calls the result, when no provider is enabled or location access is
     * not permitted.
     */
    public boolean getLocation(Context context, LocationResult result) {
        locationResult = result;
        delivered = false;
        // The manager is fetched once and reused by later calls and by getLastLocation.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager == null) {
            return false;
        }

        boolean requested = false;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only providers the device lists and has switched on are asked; minTime and
                // minDistance of 0 ask for every update as it comes.
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            // If the second request is refused, this also undoes a first request that succeeded,
            // so no listener stays registered after returning false.
            locationManager.removeUpdates(locationListener);
            return false;
        }
        if (requested) {
            handler.postDelayed(timeout, LOCATION_TIMEOUT_MS);
        }
        return requested;
    }

    private Location getLastLocation() {
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    // Keeps the fix with the later timestamp: a GPS fix at time 1000 and a network
                    // fix at 2000 leave the network one. If neither provider has a last fix, the
                    // result gets null.
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private void deliver(Location location) {
        if (delivered) {
            return;
        }
        // The flag is set before anything else, so a fix that arrives after the timeout, or a
        // timeout after a fix, is ignored.
        delivered = true;
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(locationListener);
        locationResult.gotLocation(location);
    }
}
