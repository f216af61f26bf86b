/*
 * Holds the reply to the featured save request. Its result type is an empty class, so the result
 * carries no fields, only whether it is null.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class SaveAsAggregateFeaturedRes extends BaseProtocolRes {

	private SaveAsAggregate result;  //필수	서비스명, 응답서비스 결과(서비스명,서비스결과코드,서비스결과메세지 SaveAsAggregate 스키마 같이 쓰임.)

	
	public SaveAsAggregate getResult() {
		return result;
	}


	public void setResult(SaveAsAggregate result) {
		this.result = result;
	}


	public static class SaveAsAggregate{}

}
