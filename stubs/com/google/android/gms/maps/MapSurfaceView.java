/* Stand-in for Google Maps (com.google.android.gms.maps, not available here): the plain view a SupportMapFragment shows.
   It projects the camera with Web Mercator (256 dp tiles), draws each marker's icon with its bottom centre on the spot,
   pans on drag and turns a tap into GoogleMap.tapMarker / tapMap. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

class MapSurfaceView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();
    private final float density;
    private final int touchSlop;
    private GoogleMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    MapSurfaceView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only this flat background is drawn, with no map tiles, unlike the Google Maps view,
        // which shows map imagery under the markers.
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    void setMap(GoogleMap map) {
        this.map = map;
    }

    private double worldSize(float zoom) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    private static double worldX(LatLng p, double size) {
        return (p.longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(LatLng p, double size) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
    }

    PointF toScreen(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        double size = worldSize(c.zoom);
        return new PointF((float) (worldX(p, size) - worldX(c.target, size) + getWidth() / 2.0),
                (float) (worldY(p, size) - worldY(c.target, size) + getHeight() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        CameraPosition c = map.getCameraPosition();
        double size = worldSize(c.zoom);
        double wx = worldX(c.target, size) + x - getWidth() / 2.0;
        double wy = worldY(c.target, size) + y - getHeight() / 2.0;
        double lng = wx / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(lat, lng);
    }

    private Bitmap icon(Marker marker) {
        int res = marker.getIcon() != null ? marker.getIcon().getResourceId() : 0;
        Bitmap bitmap = icons.get(res);
        if (bitmap == null && res != 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), res);
            icons.put(res, bitmap);
        }
        return bitmap;
    }

    private RectF bounds(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Bitmap bitmap = icon(marker);
        float w = bitmap != null ? bitmap.getWidth() : 20 * density;
        float h = bitmap != null ? bitmap.getHeight() : 30 * density;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        for (Marker marker : map.getMarkers()) {
            RectF r = bounds(marker);
            Bitmap bitmap = icon(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, r.left, r.top, paint);
            } else {
                // A marker without an icon is drawn as a plain red oval about 20 by 30 dp, where
                // Google Maps draws its default pin.
                paint.setColor(Color.RED);
                canvas.drawOval(r, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    LatLng target = fromScreen(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                    map.setCamera(new CameraPosition(target, map.getCameraPosition().zoom));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    List<Marker> markers = map.getMarkers();
                    for (int i = markers.size() - 1; i >= 0; i--) {
                        if (bounds(markers.get(i)).contains(event.getX(), event.getY())) {
                            map.tapMarker(markers.get(i));
                            return true;
                        }
                    }
                    map.tapMap(fromScreen(event.getX(), event.getY()));
                }
                return true;
            // Every other action, second-finger ones included, is consumed and does nothing, so
            // this view has no pinch zoom or rotation, unlike the Google Maps view, whose zoom
            // gestures are on by default.
            default:
                return true;
        }
    }
}
