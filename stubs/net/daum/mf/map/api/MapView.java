/* Stand-in for the Daum map SDK (net.daum.mf.map.api, not available here): a plain View that keeps the centre point, zoom
   level (lower = closer; level L is Web Mercator zoom 19 - L), POI items and tracking mode, draws the items, and reports
   to the app's listeners: initialised (once attached), centre moved / zoom changed / move finished (posted on the main
   thread after a change, a burst of changes giving one report), drag started/ended, single tap, POI item selected.
   Tracking mode "on" follows the device's location from LocationManager. Tests can call tapPOIItem / tapMapPoint. */
package net.daum.mf.map.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends View {

    public enum CurrentLocationTrackingMode {
        TrackingModeOff, TrackingModeOnWithoutHeading
    }

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);

        void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint);

        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);

        void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);

        void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);

        void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);

        void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);

        void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);

        void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);

        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);

        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType);

        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint newMapPoint);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<MapPOIItem> items = new ArrayList<MapPOIItem>();
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
    private final float density;
    private final int touchSlop;
    private String apiKey;
    private MapViewEventListener mapViewEventListener;
    private POIItemEventListener poiItemEventListener;
    private CurrentLocationTrackingMode trackingMode = CurrentLocationTrackingMode.TrackingModeOff;
    private MapPoint center = MapPoint.mapPointWithGeoCoord(37.5665, 126.9780);
    private int zoomLevel = 4;
    private boolean initialized;
    private boolean centerMoved, zoomChanged, reportPending;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (trackingMode != CurrentLocationTrackingMode.TrackingModeOff) {
                moveTo(MapPoint.mapPointWithGeoCoord(location.getLatitude(), location.getLongitude()), zoomLevel);
            }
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

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE6));
        setClickable(true);
    }

    public void setDaumMapApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        this.mapViewEventListener = listener;
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        this.poiItemEventListener = listener;
    }

    /**
     * Tracking here only re-centres the map on each location fix and draws no current-location
     * marker, which the SDK shows while tracking is on.
     */
    public void setCurrentLocationTrackingMode(CurrentLocationTrackingMode mode) {
        trackingMode = mode;
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            lm.removeUpdates(locationListener);
            if (mode == CurrentLocationTrackingMode.TrackingModeOff) {
                return;
            }
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!lm.getAllProviders().contains(provider) || !lm.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                lm.requestLocationUpdates(provider, 1000, 1, locationListener, Looper.getMainLooper());
            }
            if (best != null) {
                moveTo(MapPoint.mapPointWithGeoCoord(best.getLatitude(), best.getLongitude()), zoomLevel);
            }
        } catch (SecurityException e) {
            // no location permission: the map stays where it is
        }
    }

    public CurrentLocationTrackingMode getCurrentLocationTrackingMode() {
        return trackingMode;
    }

    /**
     * The animated flag is ignored, so the centre and zoom always jump at once; the SDK moves the
     * camera gradually when animated is true.
     */
    public void setMapCenterPointAndZoomLevel(MapPoint mapPoint, int zoomLevel, boolean animated) {
        moveTo(mapPoint, zoomLevel);
    }

    public MapPoint getMapCenterPoint() {
        return center;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void removeAllPOIItems() {
        items.clear();
        invalidate();
    }

    public void addPOIItem(MapPOIItem item) {
        items.add(item);
        invalidate();
    }

    /** Stand-in only: the items now on the map, oldest first. */
    public List<MapPOIItem> getPOIItems() {
        return new ArrayList<MapPOIItem>(items);
    }

    /** Stand-in only: a tap on the item, reported as a selection. */
    public boolean tapPOIItem(MapPOIItem item) {
        if (!items.contains(item)) {
            return false;
        }
        if (poiItemEventListener != null) {
            poiItemEventListener.onPOIItemSelected(this, item);
        }
        return true;
    }

    /** Stand-in only: a single tap on the map where there is no item. */
    public void tapMapPoint(MapPoint point) {
        if (mapViewEventListener != null) {
            mapViewEventListener.onMapViewSingleTapped(this, point);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        initialized = true;
                        if (mapViewEventListener != null) {
                            mapViewEventListener.onMapViewInitialized(MapView.this);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(locationListener);
        }
    }

    private void moveTo(MapPoint point, int level) {
        MapPoint.GeoCoordinate a = center.getMapPointGeoCoord(), b = point.getMapPointGeoCoord();
        if (a.latitude != b.latitude || a.longitude != b.longitude) {
            centerMoved = true;
        }
        if (level != zoomLevel) {
            zoomChanged = true;
        }
        center = point;
        zoomLevel = level;
        invalidate();
        if (!reportPending && (centerMoved || zoomChanged)) {
            reportPending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportPending = false;
                    boolean moved = centerMoved, zoomed = zoomChanged;
                    centerMoved = zoomChanged = false;
                    if (mapViewEventListener == null) {
                        return;
                    }
                    if (moved) {
                        mapViewEventListener.onMapViewCenterPointMoved(MapView.this, center);
                    }
                    if (zoomed) {
                        mapViewEventListener.onMapViewZoomLevelChanged(MapView.this, zoomLevel);
                    }
                    if (!dragging) {
                        mapViewEventListener.onMapViewMoveFinished(MapView.this, center);
                    }
                }
            });
        }
    }

    // Web Mercator in pixels of a world 256 dp wide at zoom 0
    private double worldSize() {
        return 256.0 * density * Math.pow(2, 19 - zoomLevel);
    }

    private double[] world(MapPoint p) {
        double size = worldSize();
        MapPoint.GeoCoordinate g = p.getMapPointGeoCoord();
        double s = Math.sin(Math.toRadians(g.latitude));
        return new double[]{(g.longitude + 180.0) / 360.0 * size, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size};
    }

    private MapPoint fromScreen(float x, float y) {
        double size = worldSize();
        double[] c = world(center);
        double wx = c[0] + x - getWidth() / 2.0, wy = c[1] + y - getHeight() / 2.0;
        return MapPoint.mapPointWithGeoCoord(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size)))), wx / size * 360.0 - 180.0);
    }

    private Bitmap image(MapPOIItem item) {
        if (item.getMarkerType() != MapPOIItem.MarkerType.CustomImage || item.getCustomImageResourceId() == 0) {
            return null;
        }
        String key = item.getCustomImageResourceId() + "/" + item.isCustomImageAutoscale();
        if (!images.containsKey(key)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = item.isCustomImageAutoscale();
            images.put(key, BitmapFactory.decodeResource(getResources(), item.getCustomImageResourceId(), options));
        }
        return images.get(key);
    }

    private RectF bounds(MapPOIItem item) {
        double[] c = world(center), p = world(item.getMapPoint());
        float x = (float) (p[0] - c[0] + getWidth() / 2.0), y = (float) (p[1] - c[1] + getHeight() / 2.0);
        Bitmap bitmap = image(item);
        float w = bitmap != null ? bitmap.getWidth() : 20 * density;
        float h = bitmap != null ? bitmap.getHeight() : 30 * density;
        float left = x - w * item.getAnchorX(), top = y - h * item.getAnchorY();
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Only the POI items are drawn, as images or blue ovals on a flat background. Map tiles and
     * callout balloons, which the SDK draws, are not drawn here, and an item's
     * showCalloutBalloonOnTouch flag is never read.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MapPOIItem item : items) {
            if (item.getMapPoint() == null) {
                continue;
            }
            RectF r = bounds(item);
            Bitmap bitmap = image(item);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, r.left, r.top, paint);
            } else {
                paint.setColor(Color.BLUE);
                canvas.drawOval(r, paint);
            }
        }
    }

    /**
     * Handles a one-finger drag and a single tap only. There is no pinch or double-tap zoom,
     * unlike the SDK. onMapViewDoubleTapped, onMapViewLongPressed,
     * onCalloutBalloonOfPOIItemTouched and onDraggablePOIItemMoved are never called from this
     * class, where the SDK reports them for those gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (mapViewEventListener != null) {
                        mapViewEventListener.onMapViewDragStarted(this, center);
                    }
                }
                if (dragging) {
                    moveTo(fromScreen(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY)), zoomLevel);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (mapViewEventListener != null) {
                        mapViewEventListener.onMapViewDragEnded(this, center);
                        mapViewEventListener.onMapViewMoveFinished(this, center);
                    }
                    return true;
                }
                for (int i = items.size() - 1; i >= 0; i--) {
                    MapPOIItem item = items.get(i);
                    if (item.getMapPoint() != null && bounds(item).contains(event.getX(), event.getY())) {
                        tapPOIItem(item);
                        return true;
                    }
                }
                tapMapPoint(fromScreen(event.getX(), event.getY()));
                return true;
            default:
                return true;
        }
    }
}
