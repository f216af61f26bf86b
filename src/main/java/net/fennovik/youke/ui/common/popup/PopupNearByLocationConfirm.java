/*
 * Asks the user to pick one of six fixed areas and reports the pick through okListener when OK is
 * pressed. Each area button only records its position, 0 to 5 in the order they are wired below,
 * and copies its own label into the message text; nothing is sent until OK. The store flag picks
 * one of two starting looks: with it set, an extra bar, a warning icon and a no-results message;
 * otherwise the bar is hidden and a plain heading is shown. Close dismisses without calling the
 * listener at all.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennovik.youke.R;

public class PopupNearByLocationConfirm extends Dialog {

    Context context;
    DialogInterface.OnClickListener okListener;
    String title;
    String message;
    boolean store;

    /**
     * Selected area index; it stays -1 until an area button is tapped, and this value, not a
     * button constant, is what OK passes as which.
     */
    int position = -1;

    //***********************************************************
	//	지도위치 선택 팝업 콘스트럭터
	//
    //	@param Context context 컨텍스트
	// 	@param String title 타이틀
	// 	@param String message 메세지
	// 	@param boolean store 스토어 없을시 안내화면 네비게이션 보여주기 여부
	// 	@param OnClickListener okListener 버튼 선택시 리스너
	//***********************************************************
    public PopupNearByLocationConfirm(Context context, String title, String message, boolean store, DialogInterface.OnClickListener okListener) {
        // The transparent theme plus the dim flag set below leave only the layout's own panel
        // visible over a darkened screen.
        super(context, R.style.Theme_Transparent);
        this.context = context;
        this.title = title;
        this.message = message;
        this.store = store;
        this.okListener = okListener;
        initComponent();
    }

    private void initComponent() {
        //팝업 백그라운드를 투명하도록 flag와 투명도 설정
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_nearby_location_serch);

        LinearLayout ll_notstorebar = (LinearLayout) findViewById(R.id.ll_notstorebar);
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // Declared final because the area button handlers below capture it to replace the message
        // with the chosen area's label.
        final TextView tvMessage = (TextView) findViewById(R.id.txt_message);

        //스토어 리스트가 없는경우엔 선택된 지역을 네비게이션으로 안내한다.
        if (store == true) {
            // Both branches set the bar visibility, text and icon, so the starting look depends
            // only on the store argument and not on layout defaults.
            ll_notstorebar.setVisibility(View.VISIBLE);
            tvMessage.setText(getContext().getString(R.string.nearby_category_select_nonsearch));
            iv_icon.setBackgroundResource(R.drawable.icon_exclamation_mark);
        } else {
            ll_notstorebar.setVisibility(View.GONE);
            tvMessage.setText(getContext().getString(R.string.nearby_main_title));
            iv_icon.setBackgroundResource(R.drawable.icon_area);
        }

        TextView tvTitle = (TextView) findViewById(R.id.txt_title);
        tvTitle.setText(title);

        Button btn0 = (Button) findViewById(R.id.btn_ok);
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK is the only path that reaches the listener; pressing it before any area
                // button sends -1.
                dismiss();
                if (okListener != null)
                    okListener.onClick(PopupNearByLocationConfirm.this, position);
            }
        });

        //명동 선택시
        final Button btnMyeongdong = (Button) findViewById(R.id.btnMyeongdong);
        btnMyeongdong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping another area later just overwrites position, so OK reports the last area
                // tapped; e.g. the third button and then the sixth yields 5.
                position = 0;
                tvMessage.setText(btnMyeongdong.getText());
            }
        });

        //동대문 선택시
        final Button btnDongdaemun = (Button) findViewById(R.id.btnDongdaemun);
        btnDongdaemun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 1;
                tvMessage.setText(btnDongdaemun.getText());
            }
        });

        //강남 선택시
        final Button btnGangnam = (Button) findViewById(R.id.btnGangnam);
        btnGangnam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 2;
                tvMessage.setText(btnGangnam.getText());
            }
        });

        //홍익대 선택시
        final Button btnHongik = (Button) findViewById(R.id.btnHongik);
        btnHongik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 3;
                tvMessage.setText(btnHongik.getText());
            }
        });

        //인사동 선택시
        final Button btnInsadong = (Button) findViewById(R.id.btnInsadong);
        btnInsadong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 4;
                tvMessage.setText(btnInsadong.getText());
            }
        });

        //제주 선택시
        final Button btnJeju = (Button) findViewById(R.id.btnJeju);
        btnJeju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 5;
                tvMessage.setText(btnJeju.getText());
            }
        });

        // 닫기 버튼 선택시
        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback here, unlike OK, so the caller is not told when the user closes the
                // popup this way.
                dismiss();
            }
        });
    }
}
