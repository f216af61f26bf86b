/*
 * Uploads one file to the server as an UploadImageReq and, when the response code equals
 * Constants.RESPONSE_OK, hands the response to the subclass's doAfterUploadFile. Unlike the
 * no-argument super() used by the other works, its constructor passes WorkerUpload.class to the
 * base class. The response stays readable through getResponse once the work has run.
 */
package net.fennovik.youke.framework.works;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.UploadImageReq;
import net.fennovik.youke.framework.protocols.UploadImageRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.workers.WorkerUpload;

public abstract class WorkUploadImage extends WorkWithSynch {
	private static String TAG = WorkUploadImage.class.getSimpleName();
	
    private static Map<String, Integer> progressTotal = new HashMap<>();	

	private Context            				context;
    private File    				   	        file;
	private UploadImageReq.UploadType 		        uploadType;
    private String          			    division;

	private UploadImageRes                 respone 	= new UploadImageRes();
    private int                 progressIndex;
	
	
	public WorkUploadImage(Context context, File file, UploadImageReq.UploadType fileType, String division) {
		super(WorkerUpload.class);
		
		this.context        	    = context;
		this.file                 	= file;
        this.uploadType       	    = fileType;
        this.division     	        = division;
	}


	@Override
	public void doSynchWork() {
		// This application context, not the one given to the constructor, is used for the request
		// and passed on to doAfterUploadFile.
		Context 		context 		= YoukeApplication.getContext();
		ProtocolMgr 	protocolMgr 	= ProtocolMgr.getInstance(context);
		
		try{
			UploadImageReq 				req 		= new UploadImageReq(context, file, uploadType, division);
			respone 													= (UploadImageRes) protocolMgr.requestSync(req);
		}
		catch(Exception	e){
			setException(e);
			e.printStackTrace();
		}

        // The check runs after an exception too, against whatever the field then holds. That is
        // the initial UploadImageRes if the request threw.
        if(respone.getCode() == Constants.RESPONSE_OK){			// File Upload 성공.
			doAfterUploadFile(context, respone);
		}
	}

	/**
	 * Called directly from doSynchWork, and only after a response code equal to RESPONSE_OK.
	 */
	protected abstract void doAfterUploadFile(Context context, UploadImageRes respone2);

	public UploadImageRes getResponse() {
		return respone;
	}


}
