/*
 * Provides a bar with a location button and a category button that forward the user's choices to
 * the host NearByActivity. The location button opens a confirm popup of preset areas; a chosen
 * index sets fixed coordinates and the button label, then calls positionChange. The category
 * button opens a picker built from the store_business array and calls setCategory with the chosen
 * index. The view's context must be a NearByActivity, because both callbacks cast it.
 */
package net.fennovik.youke.ui.map.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupNearByCategory;
import net.fennovik.youke.ui.common.popup.PopupNearByLocationConfirm;
import net.fennovik.youke.ui.map.activities.NearByActivity;

public class NearByOptionBar extends LinearLayout {

    public static String CURRENT_TAB = "tab";


    /**
     * One entry per store_business string, with its index equal to the array position, so the
     * picker's which value indexes this list directly.
     */
    ArrayList<PopupCategory> categoryList = new ArrayList<>();

    View inflateView;

    Button btnLocation;
    Button btnCategory;

    /**
     * Kept so that showLocationDialog can skip creating a second dialog while one is showing.
     */
    PopupNearByLocationConfirm popup;

    /**
     * The one- and two-argument constructors chain here, so init runs exactly once per instance.
     */
    public NearByOptionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public NearByOptionBar(Context context) {
        this(context, null);
    }

    public NearByOptionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflateSvc);
        // With attachToRoot true the layout's children are added to this bar, and the button
        // lookups search that tree.
        inflateView = li.inflate(R.layout.nearby_optionbar_view, this, true);

        btnLocation = (Button) inflateView.findViewById(R.id.btnLocation);
        btnCategory = (Button) inflateView.findViewById(R.id.btnCategory);

        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLocationDialog(false);
            }
        });

        String[] store_business = getResources().getStringArray(R.array.store_business);
        for (int i = 0; i < store_business.length; i++) {
            PopupCategory item = new PopupCategory();
            item.setIndex(i);
            item.setName(store_business[i]);
            // Only the first category starts checked.
            item.setCheck(i == 0);//첫번째 체크

            categoryList.add(item);
        }

        btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupNearByCategory popup = new PopupNearByCategory(getContext(), getContext().getString(R.string.nearby_category_select), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Negative values are dialog button codes; only list indices reach
                        // setCategory and categoryList.get.
                        if (which >= 0) {
                            ((NearByActivity) getContext()).setCategory(which);
                            btnCategory.setText(categoryList.get(which).getName());
                        }
                    }
                }, categoryList);
                popup.show();
            }
        });
    }

    /**
     * A new popup is built only when none exists or the previous one is hidden; reShow is passed
     * straight through to the popup.
     */
    public void showLocationDialog(boolean reShow) {
        if (popup == null || popup.isShowing() == false) {
            popup = new PopupNearByLocationConfirm(getContext(), getContext().getString(R.string.nearby_location_select), getContext().getString(R.string.nearby_main_title), reShow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    double latitude = 0.0;
                    double longitude = 0.0;

                    // The positive button returns with nothing changed; indices 0 to 5 set that
                    // case's coordinates and button label; any other value leaves 0.0/0.0 and the
                    // label unchanged.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            return;
                        case 0:
                            latitude = 37.5609735;
                            longitude = 126.9864814;
                            btnLocation.setText(R.string.store_list_myeongdong);
                            break;
                        case 1:
                            latitude = 37.5708989;
                            longitude = 127.0092582;
                            btnLocation.setText(R.string.store_list_dongdaemun);
                            break;
                        case 2:
                            latitude = 37.4979502;
                            longitude = 127.0276368;
                            btnLocation.setText(R.string.store_list_gangnam);
                            break;
                        case 3:
                            latitude = 37.5568476;
                            longitude = 126.9237910;
                            btnLocation.setText(R.string.store_list_hongik);
                            break;
                        case 4:
                            latitude = 37.5765653;
                            longitude = 126.9854900;
                            btnLocation.setText(R.string.store_list_insadong);
                            break;
                        case 5:
                            latitude = 33.5071250;
                            longitude = 126.4937630;
                            btnLocation.setText(R.string.store_list_jeju);
                            break;
                        default:
                            break;
                    }

                    // Android button codes are negative (BUTTON_POSITIVE is -1), so only list
                    // indices reach positionChange; for example, which = 2 passes the case-2
                    // coordinates.
                    if (which > -1) {
                        ((NearByActivity) getContext()).positionChange(latitude, longitude);
                    }
                }
            });
            popup.show();
        }
    }
}
