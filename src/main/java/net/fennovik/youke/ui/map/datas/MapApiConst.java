package net.fennovik.youke.ui.map.datas;

/**
 * Holds the key passed to MapView.setDaumMapApiKey when NearByDaumMapFragment builds its view.
 */
public class MapApiConst{

    //Daum Maps API key
    public static final String DAUM_MAPS_ANDROID_APP_API_KEY = "YOUR_DAUM_MAPS_API_KEY";    
}
