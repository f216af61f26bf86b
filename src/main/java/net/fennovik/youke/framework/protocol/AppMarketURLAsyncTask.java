/*
 * Fetches an app-store URL for a store index from a remote endpoint on a background thread and
 * writes it into the matching Constants field. doInBackground makes up to two GET attempts and
 * returns the raw body, which getMessage reads as UTF-8 text. onPostExecute then parses that body
 * as JSON into AppMarketURLRes. The static URL fields in Constants are the only shared state, and
 * they are overwritten in place.
 */
package net.fennovik.youke.framework.protocol;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;

import net.fennovik.youke.framework.protocols.AppMarketURLRes;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMarketURLAsyncTask extends AsyncTask<String, String, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... strData) {
		String resMessage = null;
		String out_url = "https://store-api.example/rest/rest/storeurl";

		// The first argument is required and is appended as-is to the query string; with no
		// arguments this line throws before any request is made.
		out_url += "?storeIdx=" + strData[0];

		// Any exception, or a response with no entity, falls through to a second try; after two
		// misses resMessage stays null.
		for (int i = 0; i < 2; i++) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
                httpClient = new DefaultHttpClient();
                HttpParams httpPrameters = new BasicHttpParams();
                // The 2500 ms connect and read timeouts apply to each attempt separately.
                HttpConnectionParams.setConnectionTimeout(httpPrameters, 2500);
                HttpConnectionParams.setSoTimeout(httpPrameters, 2500);
                httpClient.setParams(httpPrameters);

                HttpGet get = new HttpGet(out_url);
                HttpResponse response = httpClient.execute(get);

				// Check Response Entity
				if (response != null) {
					HttpEntity resEntity = response.getEntity();
					if (resEntity != null) {
						// Get Data from server
						resMessage = getMessage(resEntity);
						// Any entity ends the loop whatever the HTTP status, so an error page body
						// is returned too.
						break;
					}
				}
			} catch (Exception e) {
				// 실패 시 다시 시도
			}

		}

		return resMessage;
	}

	/**
	 * Copies the entity stream into memory in 512-byte chunks and decodes it as UTF-8; for
	 * example, a 1200-byte body is read as 512, 512 and 176 bytes. Returns the text "Error" for a
	 * null entity or a read failure.
	 */
	public static String getMessage(HttpEntity resEntity) {
		String message = "Error";

		if (resEntity != null) {

			DataInputStream in = null;
			ByteArrayOutputStream out = null;

			try {

				in = new DataInputStream(resEntity.getContent());
				byte chunk[] = new byte[512];

				out = new ByteArrayOutputStream();

				while (true) {
					int inCount = in.read(chunk);
					if (inCount == -1)
						break;
					out.write(chunk, 0, inCount);
				}
				message = new String(out.toByteArray(), "UTF-8");

			} catch (ParseException e) {
				message = "Error";
			} catch (IOException e) {
				message = "Error";
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (Throwable e) {

					}
				if (out != null)
					try {
						out.close();
					} catch (Throwable e) {

					}
			}
		}

		return message;
	}

	@Override
	protected void onPostExecute(String rtnMsg) {
		if (rtnMsg == null)
			return;

		try {
			Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			// Parsing with JSONObject first means that a body which is not a JSON object, such as
			// the "Error" text from getMessage, throws JSONException and is ignored, with no field
			// changed.
			JSONObject metadataObj = new JSONObject(rtnMsg);
			AppMarketURLRes contentInfo = gson.fromJson(metadataObj.toString(), AppMarketURLRes.class);
			
	        if (contentInfo != null) {
	        	String appMarketUrl = contentInfo.getStoreURL();
	        	
	        	// APP_STORE_NAME is "2", equal to APP_STORE_BAIDU, so only APP_STORE_BAIDU_URL is
	        	// replaced; a name matching no branch leaves every URL field unchanged.
	        	if (Constants.APP_STORE_NAME.equals(Constants.APP_STORE_PLAYSTORE)) {
	        		Constants.APP_STORE_ANDROIDMARKET_URL = appMarketUrl;
	        	} else if (Constants.APP_STORE_NAME.equals(Constants.APP_STORE_XIAOMI)) {
	        		Constants.APP_STORE_XIAOMI_URL = appMarketUrl;
	        	} else if (Constants.APP_STORE_NAME.equals(Constants.APP_STORE_BAIDU)) {
	        		Constants.APP_STORE_BAIDU_URL = appMarketUrl;
	        	} else if (Constants.APP_STORE_NAME.equals(Constants.APP_STORE_BAIDU91)) {
	        		Constants.APP_STORE_BAIDU91_URL = appMarketUrl;
	        	} else if (Constants.APP_STORE_NAME.equals(Constants.APP_STORE_ANZHUO)) {
	        		Constants.APP_STORE_ANZHUO_URL = appMarketUrl;
	        	} else if (Constants.APP_STORE_NAME.equals(Constants.APP_STORE_360)) {
	        		Constants.APP_STORE_360_URL = appMarketUrl;
	        	}
	        	
	        }
		} catch (JSONException e) {

		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
