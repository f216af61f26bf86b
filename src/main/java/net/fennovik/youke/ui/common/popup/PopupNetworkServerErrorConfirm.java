package net.fennovik.youke.ui.common.popup;

import net.fennovik.youke.R;

//***********************************************************
//	서버 에러 확인 팝업 (the server failed or did not answer)
//***********************************************************
public class PopupNetworkServerErrorConfirm extends PopupNetworkErrorConfirm {

    @Override
    int getTitleId() {
        return R.string.popup_network_server_error_title;
    }

    @Override
    int getMessageId() {
        return R.string.popup_network_server_error_message;
    }
}
