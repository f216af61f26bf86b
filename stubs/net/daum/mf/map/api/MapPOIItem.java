/* Stand-in for the Daum map SDK (net.daum.mf.map.api, not available here): a marker ("POI item") for MapView.addPOIItem.
   It keeps what the app sets: name, tag, point, marker type, custom image, its anchor and the balloon flag. Equality is
   identity, so an item works as a map key. */
package net.daum.mf.map.api;

public class MapPOIItem {
    public enum MarkerType {
        BluePin, CustomImage
    }

    public enum CalloutBalloonButtonType {
        MainButton
    }

    private String itemName;
    private int tag;
    private MapPoint mapPoint;
    private MarkerType markerType = MarkerType.BluePin;
    private int customImageResourceId;
    private boolean customImageAutoscale = true;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private boolean showCalloutBalloonOnTouch = true;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public void setCustomImageResourceId(int resourceId) {
        this.customImageResourceId = resourceId;
    }

    public int getCustomImageResourceId() {
        return customImageResourceId;
    }

    public void setCustomImageAutoscale(boolean autoscale) {
        this.customImageAutoscale = autoscale;
    }

    public boolean isCustomImageAutoscale() {
        return customImageAutoscale;
    }

    /** (x, y) is the point of the image, as fractions of its width and height, that sits on the map point. */
    public void setCustomImageAnchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    float getAnchorX() {
        return anchorX;
    }

    float getAnchorY() {
        return anchorY;
    }

    public void setShowCalloutBalloonOnTouch(boolean show) {
        this.showCalloutBalloonOnTouch = show;
    }

    public boolean isShowCalloutBalloonOnTouch() {
        return showCalloutBalloonOnTouch;
    }
}
