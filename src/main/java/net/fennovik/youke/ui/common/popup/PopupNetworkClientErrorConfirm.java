package net.fennovik.youke.ui.common.popup;

import net.fennovik.youke.R;

//***********************************************************
//	앱 내부 에러 확인 팝업 (an error inside the app)
//***********************************************************
public class PopupNetworkClientErrorConfirm extends PopupNetworkErrorConfirm {

    @Override
    int getTitleId() {
        return R.string.popup_network_client_error_title;
    }

    @Override
    int getMessageId() {
        return R.string.popup_network_client_error_message;
    }
}
