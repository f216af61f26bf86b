/*
 * Fetches a code list from the server for one code id: doSynchWork builds a GetCodeListReq and
 * sends it through ProtocolMgr.requestSync. The result is kept in a field that callers read with
 * getResponse after the work has run. If the request throws, the exception goes to setException
 * and the initial empty response stays in place.
 */
package net.fennovik.youke.framework.works;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCodeListReq;
import net.fennovik.youke.framework.protocols.GetCodeListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetCommonCode extends WorkWithSynch {
	private static String TAG = WorkGetCommonCode.class.getSimpleName();
	
	/**
	 * Known code ids. The constructor takes a plain String, so a caller passes, for example,
	 * CodeId.Declare.getValue(), which is "D001".
	 */
	public 	enum 		CodeId 						{ Declare("D001");
																				
													  private final String value; 
												   	  private CodeId(final String value) {this.value = value;} 
												   	  public String getValue() {return value;}
												   	 };
	
	/**
	 * Starts as a fresh object, so getResponse returns a non-null object before doSynchWork runs
	 * or when the request throws.
	 */
	GetCodeListRes 		response 		= new GetCodeListRes();
    private String 		codeId;  	
	
	
	public WorkGetCommonCode(String codeId) {
		super();
		
		this.codeId 		= codeId;
	}


	@Override
	public void doSynchWork() {
		Context 		context 		= YoukeApplication.getContext();
		ProtocolMgr 	protocolMgr 	= ProtocolMgr.getInstance(context);
		
		try{
			GetCodeListReq				req 		= new GetCodeListReq(context, codeId);
			response 													= (GetCodeListRes) protocolMgr.requestSync(req);
		}
		catch(Exception	e){
			setException(e);
			e.printStackTrace();
		}
	}


	public GetCodeListRes getResponse() {
		return response;
	}

	
	
}
