/*
 * Sends a request object to the server as a POST and turns the JSON reply into that request's
 * declared response class, alongside helpers for downloading a file, copying a stream and checking
 * connectivity. requestSync reads each BaseProtocolReq's URL, parameter list, optional multipart
 * builder and response type, adds headers from the UserAgentMgr singleton, and reports failure as
 * one of three checked exceptions: network, non-200 status or parse. The call is synchronous and
 * can block for up to the two 90-second limits it sets.
 */
package net.fennovik.youke.framework.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import net.fennovik.youke.framework.protocol.exception.YoukeNetworkErrorException;
import net.fennovik.youke.framework.protocol.exception.YoukeParseErrorException;
import net.fennovik.youke.framework.protocol.exception.YoukeServerErrorException;
import net.fennovik.youke.framework.protocol.https.HttpsFactory;
import net.fennovik.youke.framework.protocol.user_agent.UserAgent;
import net.fennovik.youke.framework.protocol.user_agent.UserAgentMgr;
import net.fennovik.youke.framework.utils.LogUtils;
import net.fennovik.youke.framework.utils.StringUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ProtocolMgr {
	private static String TAG = ProtocolMgr.class.getSimpleName();
	private static ProtocolMgr instance = null;
	
	public static ProtocolMgr getInstance(Context context) {
		if(instance == null)
			instance = new ProtocolMgr(context);
		return instance;
	}

	public ProtocolMgr(Context context) {

	}

	/**
	 * get Response from Server
	 */
	public BaseProtocolRes requestSync(BaseProtocolReq item) throws YoukeNetworkErrorException, YoukeServerErrorException, YoukeParseErrorException {
		BaseProtocolRes resItem = null;
		
		HttpClient client;
		
		client = HttpsFactory.getNewHttpsClient();

		// Both values are milliseconds: up to 90 seconds to connect, then up to 90 seconds of
		// socket silence before a read fails.
		int timeoutConnection = 90000;
		HttpConnectionParams.setConnectionTimeout(client.getParams(),timeoutConnection);
		int timeoutSocket = 90000;
		HttpConnectionParams.setSoTimeout(client.getParams(), timeoutSocket);

		HttpPost post = null;
		post = new HttpPost(item.getURL());
		post.setHeader("Cache-Control", "no-cache");
		// Passing null only works after UserAgentMgr was first created with a real Context;
		// otherwise its init calls getPackageManager on null.
		UserAgent useragent = UserAgentMgr.getInstance(null).getUserAgent();
		post.setHeader("appversion", useragent.getVersionCode());
		post.setHeader("os", useragent.getOs());
		post.setHeader("osversion", useragent.getOsVersion());
		
		
		// Gson writes the UserAgent fields by name, giving a header like
		// {"appversion":…,"os":"android","osversion":…}; the same Gson instance later parses the
		// reply.
		Gson gson = new Gson();
		String stringUserAgent = gson.toJson(useragent);
		
		post.setHeader("Youke.UserAgent", stringUserAgent);
		
		List<NameValuePair> nameValuePairs = item.getListParam();		

		HttpResponse httpResponse = null;
		LogUtils.LogD("httpRequest = "+item.getURL());
		
		//-- Print Post Data
		LogUtils.LogD(nameValuePairs.toString());
		
		
		//-- Print Get Data
		StringBuilder testUrl = new StringBuilder("Test URL= "+item.getURL());
		// For a URL without '?' and parameters a=1, b=2, the logged line ends in '?a=1&b=2';
		// values appear unencoded.
		if(item.getURL().contains("?")){
			testUrl.append(item.getURL());
		}else{
			testUrl.append("?");
		}
		for(int i=0; i<nameValuePairs.size(); i++){
			NameValuePair nameValuePair = nameValuePairs.get(i);
			testUrl.append(nameValuePair.getName()+"="+nameValuePair.getValue());
			if(i != nameValuePairs.size()-1)
				testUrl.append("&");
		}
		LogUtils.LogD(testUrl.toString());
		
		// A multipart builder takes precedence: the UTF-8 form body built from the parameter list
		// is set only when the builder is null.
		MultipartEntityBuilder builder = item.getMultiPartEntityBuilder();
		if (builder == null) {
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"utf-8"));
			} catch (UnsupportedEncodingException e) { 
				e.printStackTrace();
			}
		}
		
		if (builder != null) {
			HttpEntity entity = builder.build();
			post.setEntity(entity);
		}

		// Every failure inside execute, runtime exceptions included, is rethrown as
		// YoukeNetworkErrorException holding only the original exception's text.
		try {
			httpResponse = client.execute(post);
			LogUtils.LogD("http executed - url: " + post.getURI());
		} catch (ClientProtocolException e) { 
			LogUtils.LogD("Post Error,  " + e.toString());  
			throw new YoukeNetworkErrorException(e.toString());
		} catch (IOException e) {
			LogUtils.LogD("Post Error,  " + e.toString());
			throw new YoukeNetworkErrorException(e.toString());
		} catch (Exception e) {
			throw new YoukeNetworkErrorException(e.toString());
		}

		// Only exactly 200 goes on; any other code, even 201 or 204, becomes
		// YoukeServerErrorException with the number in its message.
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		
		if (statusCode == 200) {

		} else {
			// Error Code 별 예외처리 코드 추가 필요
			LogUtils.LogD("Request Error " + statusCode + ", " + item.getURL());
			throw new YoukeServerErrorException("Http Request Error : "+statusCode);
		}

		// With no entity the method returns null, so a 200 reply can still yield a null result.
		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {

			String t;
			try {
				t = EntityUtils.toString(entity, "utf-8");
				LogUtils.LogD(t);

				// getResponseType picks the Gson target; a read failure, malformed JSON or a
				// target that fails the BaseProtocolRes cast all become YoukeParseErrorException.
				Class<?> clazz = item.getResponseType();
				resItem = (BaseProtocolRes)gson.fromJson(t, clazz);
			} catch (Exception e) {
				throw new YoukeParseErrorException(e.toString());
			}
		}
		
		return resItem;
	}
	
	
	/**
	 * Returns false for an empty url or on any exception, and true once the copy completes.
	 */
	public boolean downloadFile(String url, String destFile) {
	    boolean retDownloaded = false;
	    if(StringUtils.isEmpty(url)) {
	        return retDownloaded;
	    }

	    InputStream is = null;
	    OutputStream os = null;
	    try {
	    	
	        // For a bare file name getParent is null, new File(null) throws and the method returns
	        // false; otherwise forceMkdir creates missing parent folders.
	        File f = new File(destFile);
	        File path = new File(f.getParent());
	        FileUtils.forceMkdir(path);
	        
	        is = new URL(url).openStream();
	        os = new FileOutputStream(f);
	        IOUtils.copy(is, os);
	        retDownloaded = true;
	    } catch(Exception ex) {
	    	ex.printStackTrace();
	    } finally {
	        // closeQuietly accepts null and ignores close errors, so both streams are released
	        // whichever step failed; a copy failing midway leaves the partial file behind.
	        IOUtils.closeQuietly(is);
	        IOUtils.closeQuietly(os);
	    }
	    return retDownloaded;
	}
	 
	/**
	 * Inputstream data write to outputstream
	 * @param is input
	 * @param os output
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		try{
			// Copies in 1024-byte chunks until read returns -1; neither stream is closed or
			// flushed here, so the caller owns both, and any exception just stops the copy unseen.
			byte[] bytes = new byte[1024];
	    
			while(true) {
				int count = is.read(bytes, 0, bytes.length);
				if(count == -1)
					break;
				os.write(bytes, 0, count);
			}
	    }catch(Exception ex){}
	}
	
    public boolean isNetworkStatus(Context context)
	{
        // True only when an active network exists and reports both available and connected;
        // otherwise false.
        ConnectivityManager cmgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cmgr != null)
		{
			NetworkInfo netInfo = cmgr.getActiveNetworkInfo();
			if(netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
				return true;
		}
		return false;
	}

	public boolean is3GInternetConnect(Context context) {
		boolean rtValue = false;
		// Checks the mobile network type alone, whether or not it is the active network; a null
		// NetworkInfo yields false.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);                                 
		NetworkInfo ni = null;
		if(cm != null){
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}

		if(ni != null){
			if(ni.isConnected())
				rtValue = true;
		}

		return rtValue;
	}

	public static boolean checkAsyncTaskExecute(){
		// True on SDK level 11 and above, false below it.
		if(Build.VERSION.SDK_INT>=11){
			return true;
		}else{
			return false;
		}
	}	
}
