/*
 * Shows a zoomable subway map with five pins and opens a store list for a neighborhood when its
 * pin is tapped. A single tap is turned into source-image coordinates and tested against a touch
 * box around each pin, whose size depends on the current zoom and the screen density. A hit is
 * mapped by pin index to an area value, wrapped in a store request, and shown in a
 * HotPlaceFragment placed in the content frame; a miss or a tap before the image is ready hides
 * that frame. The more view toggles its own visibility when clicked.
 */
package net.fennovik.youke.ui.subway.activities;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.sample.extension.views.PinView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.subway.views.HotPlaceFragment;

public class SubwayActivity extends YoukeBaseActivity {

    PinView imageView;
    private Fragment fragment;
    private GetStoreListReq.StoreReq storeReq = null;

    public static final float TOUCH_MARGIN = 0f;	// 핀 touch Magin
    public static float m_maxRatio = 10f; 			// 지하철 지도 zoom 최대값 설정 1 / 1/10

    /**
     * Pin positions in source-image pixels of the subway map; ptInMetaDataResult tests them in the
     * order Myeongdong, Dongdaemoon, Kangnam, Hongdae, Insadong, which matches the cases in
     * getCategory.
     */
    public static PointF MyeongdongPoint 	= new PointF(3072f, 1794f);	// 명동
    public static PointF DongdaemoonPoint	= new PointF(3252f, 1364f);	// 동대문
    public static PointF KangnamPoint 		= new PointF(3487f, 2961f);	// 강남
    public static PointF HongdaePoint		= new PointF(2288f, 1688f);	// 홍대
    public static PointF InsadongPoint 		= new PointF(2770f, 1490f);	// 인사동

    SubsamplingScaleImageView.OnImageEventListener il = new SubsamplingScaleImageView.OnImageEventListener() {
        @Override
        public void onImageLoaded() {
            // Zoom levels are set as multiples of the view's one-percent scale step: double-tap
            // zooms to 40 steps about the center, and the map opens at 20 steps around its current
            // center.
            float onePerGrade = imageView.get1PercentScalGrade();
            imageView.setDoubleTapZoomScale(onePerGrade * 40);
            imageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
            imageView.setScaleAndCenter(onePerGrade * 20, imageView.getCenter());
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onImageLoadError(Exception e) {

        }

        @Override
        public void onTileLoadError(Exception e) {

        }

        @Override
        public void onPreviewLoadError(Exception e) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subway_activity);
        init();
    }

    public void viewContent() {

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A new fragment is built for each tap that hits a pin and replaces whatever the content
        // frame held, so only the latest area's list is shown.
        fragment = new HotPlaceFragment(storeReq);

        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    private void init() {
        imageView = (PinView)findViewById(R.id.imageView);
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content);
                // Source coordinates are only valid once the image is ready; before that the frame
                // is hidden and the tap is still consumed.
                if (imageView.isReady()) {
                    PointF sCoord = imageView.viewToSourceCoord(e.getX(), e.getY());
                    storeReq = ptInMetaDataResult(sCoord.x, sCoord.y, imageView.getImageWidth(), imageView.getImageHeight());
                        if (storeReq != null) {
                            viewContent();
                            frameLayout.setVisibility(View.VISIBLE);
                        } else {
                            frameLayout.setVisibility(View.GONE);
                    }
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });

        imageView.setImage(ImageSource.resource(R.drawable.subway_map));
        imageView.setPin(HongdaePoint, MyeongdongPoint, KangnamPoint, DongdaemoonPoint, InsadongPoint);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch goes through the gesture detector, so only confirmed single taps
                // act; returning its result lets the view's own panning and zooming handle the
                // rest.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        imageView.setOnImageEventListener(il);
        View moreview = findViewById(R.id.moreview);
        moreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMoreView();
            }
        });
    }

    private GetStoreListReq.StoreReq ptInMetaDataResult(float x, float y, float width, float height) {

        Log.d("DDDDDD", "\n\n( " + x + ", " + y + " ) " + imageView.getScale());

        // scaleFraction is the position of the current scale between min and max, from 0 at min to 1 at max.
        // For example, with min 0.5, max 5 and scale 2.75, scaleFraction is 0.5 and scaleRatio is 0.5.
        float scaleRange = imageView.getMaxScale() - imageView.getMinScale();
        float scaleAboveMin = imageView.getScale() - imageView.getMinScale();
        float scaleFraction = scaleAboveMin / scaleRange;

        // 1.0 at minimum zoom, 0.0 at maximum zoom
        float scaleRatio = 1.0f - scaleFraction;

        // The order of this array sets the index passed to getCategory, so it must stay aligned
        // with the cases there.
        PointF[] point = {MyeongdongPoint, DongdaemoonPoint, KangnamPoint, HongdaePoint, InsadongPoint};
        // 화면의 density 를 알아냄.
        float densityDpi = getResources().getDisplayMetrics().densityDpi;

        for (int i = 0; i < point.length; i++) {

            // touch area above each pin, shrinking as the map is zoomed in
            float upX = point[i].x - (scaleRatio != 0.0f ? scaleRatio :0.1f) * (imageView.getWidth() / (4.0f * (densityDpi / 420.0f)));
            float upY = point[i].y - (scaleRatio != 0.0f ? scaleRatio :0.1f) * (imageView.getHeight() / (8.0f * (densityDpi / 420.0f)));

            float downX = point[i].x + (scaleRatio != 0.0f ? scaleRatio :0.1f) * (imageView.getWidth() / (4.0f * (densityDpi / 420.0f)));
            // The box ends at the pin's own y, so only taps on or above the pin point count, and
            // it reaches up by an eighth of the view height scaled the same way.
            float downY = point[i].y + 0.0f;

            // The first pin whose box contains the tap wins, so with overlapping boxes the earlier
            // entry in the array is chosen.
            if(x >= upX && y >= upY && x <= downX && y <= downY) {
                return getCategory(i);
            }
        }

        return null;
    }

    private GetStoreListReq.StoreReq getCategory(int i) {

        GetStoreListReq.YoukeCupnAreaSeq mArea = null;
        GetStoreListReq.StoreReq mStoreReq = null;

        switch (i){
            case 0 :
                mArea = GetStoreListReq.YoukeCupnAreaSeq.Myeongdong;
                break;
            case 1 :
                mArea = GetStoreListReq.YoukeCupnAreaSeq.Dongdaemun;
                break;
            case 2 :
                mArea = GetStoreListReq.YoukeCupnAreaSeq.Gangnam;
                break;
            case 3 :
                mArea = GetStoreListReq.YoukeCupnAreaSeq.Hongik;
                break;
            case 4 :
                mArea = GetStoreListReq.YoukeCupnAreaSeq.Insadong;
                break;
        }

        // The area's string form becomes the store request's area value.
        if(mArea.toString() != null) {
            mStoreReq = new GetStoreListReq.StoreReq();
            mStoreReq.setYoukeCupnAreaSeq(mArea.toString());

            return mStoreReq;
        }
        else{
            return mStoreReq;
        }
    }

    public void setMoreView() {

        TopToolBarView topToolBar = (TopToolBarView) findViewById(R.id.topToolBar);
        View more = findViewById(R.id.moreview);

        // isShown also checks ancestors, so the more view is made visible again if any parent is
        // hidden, not only when the view itself is gone.
        if (more.isShown() == true)
            more.setVisibility(View.GONE);
        else
            more.setVisibility(View.VISIBLE);

    }

}
