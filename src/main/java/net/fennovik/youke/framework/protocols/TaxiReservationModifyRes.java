/*
 * Holds the reply to a taxi reservation change, its result typed as the same TaxiReservationItem
 * the modify request was built from.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class TaxiReservationModifyRes extends BaseProtocolRes {

	
	private GetTaxiListRes.TaxiReservationItem result;  //필수	서비스명, 응답서비스 결과(서비스명,서비스결과코드,서비스결과메세지 TaxiList 스키마 같이 쓰임.)

	public GetTaxiListRes.TaxiReservationItem getResult() {
		return result;
	}

	public void setResult(GetTaxiListRes.TaxiReservationItem result) {
		this.result = result;
	}

	

}
