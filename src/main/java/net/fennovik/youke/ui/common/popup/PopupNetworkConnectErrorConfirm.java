/*
 * Supplies the no-network title and message; the inherited onCreate reads both to fill its layout,
 * and OK, Back and touch handling come from PopupNetworkErrorConfirm.
 */
package net.fennovik.youke.ui.common.popup;

import net.fennovik.youke.R;

//***********************************************************
//	네트워크 연결 에러 확인 팝업 (no network)
//***********************************************************
public class PopupNetworkConnectErrorConfirm extends PopupNetworkErrorConfirm {

    @Override
    int getTitleId() {
        return R.string.popup_network_connect_error_title;
    }

    @Override
    int getMessageId() {
        return R.string.popup_network_connect_error_message;
    }
}
