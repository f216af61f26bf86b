package net.fennovik.youke.framework.protocol;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Subclasses supply the API path and response type. All parameters accumulate in one
 * MultipartEntityBuilder for the life of the instance.
 */
public abstract class BaseProtocolReq {

    /**
     * Shared by every addParam and makeMultiPart call. Parts are never removed, so adding a key
     * twice sends two parts.
     */
    protected MultipartEntityBuilder builder;
    private Context mContext;

    private static final String DEFAULT_ENCODING = "UTF-8";
    private ArrayList<NameValuePair> listParam = new ArrayList<NameValuePair>();

    /**
     * Returns the field itself, so callers modify the same list.
     */
    public ArrayList<NameValuePair> getListParam() {
        return listParam;
    }

    protected String getBaseUrl() {
        return "https://api.example/";
    }

    public String getURL() {
        return getBaseUrl() + getApiPath();
    }

    protected abstract String getApiPath() ;

    public abstract Class<?> getResponseType();

    public BaseProtocolReq(Context context) {
        mContext = context;
        builder = MultipartEntityBuilder.create();
    }

    public MultipartEntityBuilder getMultiPartEntityBuilder () {
        return null;
    }

    /**
     * 이미지 전송을 위한 파일 파트 추가
     * @param file
     * @param imageKey
     * @return
     */
    public  MultipartEntityBuilder addParam(File file, String imageKey) {
        // A missing file is skipped without notice and an encoding failure is only logged. The
        // builder is returned either way.
        if (file.exists() == true) {
            try {
                // The file name is URL-encoded as UTF-8, so "my photo.jpg" is sent as
                // "my+photo.jpg".
                builder.addPart(imageKey, new FileBody(file, ContentType.create("application/octet-stream"), URLEncoder.encode(file.getName(), "UTF-8")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return builder;
    }


    /**
     * 비트맵을 멀티파트로 만들어준다.
     * @param bitmap
     * @param imageKey
     * @return
     */
    protected MultipartEntityBuilder makeMultiPart(Bitmap bitmap, String imageKey) {

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // The whole image is compressed at quality 100 into memory before the part is added.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout);
        builder.addPart(imageKey, new ByteArrayBody(bout.toByteArray(), ContentType.create("image/gif"), "tmp.jpg"));
        // Mode, boundary and charset belong to the whole builder, so they apply to every part,
        // including ones added before this call.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));

        return builder;
    }

    /**
     * Add the parameters for given map.
     *
     * @param parmsMap the parameters map
     *
     * @return the MultipartEntityBuilder
     */
    protected MultipartEntityBuilder addParam(Map<String, Object> parmsMap) {
        return addParam(parmsMap, DEFAULT_ENCODING);
    }

    /**
     * Add the parameters for given list.
     *
     * @param parmsList the parameters list
     * @return the MultipartEntityBuilder
     */
    protected MultipartEntityBuilder addParam(ArrayList<NameValuePair> parmsList) {
        return addParam(parmsList, DEFAULT_ENCODING);
    }

    /**
     * Add the parameters for given map and encoding, skipping File values.
     *
     * @param parmsMap the parameters map
     * @param encoding the encode
     * @return the MultipartEntityBuilder
     */
    public MultipartEntityBuilder addParam(Map<String, Object> parmsMap, String encoding) {
        // File values are skipped. Every other value must be a String, or the cast throws
        // ClassCastException.
        Set<Entry<String, Object>> set = parmsMap.entrySet();
        Iterator<Entry<String, Object>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, Object> entry = it.next();
            if( ( entry.getValue() instanceof File ) == false )
            addParam(entry.getKey(), (String)entry.getValue(), encoding);
        }
        return builder;
    }

    /**
     * Add the parameters for given list and encoding.
     *
     * @param parmsList the parameters list
     * @param encoding the encode
     * @return the MultipartEntityBuilder
     */
    public MultipartEntityBuilder addParam(ArrayList<NameValuePair> parmsList, String encoding) {

        Iterator<NameValuePair> it = parmsList.iterator();
        while( it.hasNext() ) {
            NameValuePair item = it.next();
            addParam(item.getName(), item.getValue(), encoding);
        }

        return builder;
    }

    /**
     * Add a single text parameter to the builder.
     *
     * @param key the part name
     * @param value the part value
     * @param encoding the encoding
     *
     * @return the MultipartEntityBuilder
     */
    public MultipartEntityBuilder addParam(String key, String value, String encoding) {
        // Every value becomes a text/plain part declared in the given encoding.
        builder.addPart(key, new StringBody(value, ContentType.create("text/plain", encoding)));
        return builder;
    }
}
