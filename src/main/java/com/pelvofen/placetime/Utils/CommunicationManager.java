/*
 * Turns the server's JSON replies into one comma-separated line of place data, and builds and
 * posts the JSON requests that produce those replies. receiveData and receiveAddressData read the
 * same top-level keys with the same fallbacks, join the entries of "app_list" with "|", and choose
 * the leading field from "result". They differ only in the seventh field, which comes from
 * "is_bltooth" in one and from "is_sound" in the other. requestServer gets its body from
 * buildRequestBody, which encrypts the location values with CryptPlaceTime.placeEnc, then POSTs it
 * and returns the raw reply text. No state is kept between calls.
 */
package com.pelvofen.placetime.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationManager
{
    /**
     * Returns null only when recv_data is null; otherwise it gives an 11-field line: lead, stname,
     * ap_id, row, app ids, acts, is_bltooth, pattern, baddress, max_rssi, limit_rssi. A "row"
     * value that is not an integer string makes parseInt throw NumberFormatException, which the
     * JSONException handler below does not catch.
     */
    public static String receiveData(String recv_data)
    {
        String    place_data = null;
        String    s_result, s_code, s_ap_id, s_stname, s_pattern, s_baddress, s_max_rssi, s_limit_rssi, s_is_bltooth, s_app_id, s_act;

        int       n_row;

        if (recv_data != null)
        {
            // These fields start as null so that the catch block may legally read them. A field
            // that was not reached before a JSON error is printed as the text "null".
            s_result       = null;
            s_code         = null;
            s_ap_id        = null;
            s_stname       = null;
            s_pattern      = null;
            s_baddress     = null;
            s_max_rssi     = null;
            s_limit_rssi   = null;
            s_is_bltooth   = null;
            s_app_id       = null;
            s_act          = null;

            n_row          = 0;

            try
            {
                JSONObject jsonobj = new JSONObject(recv_data);

                // A reply with no "result" gets "ERROR", so it takes the final else branch.
                if (jsonobj.has("result"))       s_result     = jsonobj.getString("result");
                else  s_result     = "ERROR";

                // The code appears only in the E000 line. A missing code prints as "null".
                if (jsonobj.has("code"))         s_code       = jsonobj.getString("code");
                else  s_code       = null;

                if (jsonobj.has("ap_id"))        s_ap_id      = jsonobj.getString("ap_id");
                else  s_ap_id      = null;

                if (jsonobj.has("stname"))       s_stname     = jsonobj.getString("stname");
                else  s_stname     = "none";

                if (jsonobj.has("pattern"))      s_pattern    = jsonobj.getString("pattern");
                else  s_pattern    = "none";

                if (jsonobj.has("baddress"))     s_baddress   = jsonobj.getString("baddress");
                else  s_baddress   = "none";

                // The RSSI fallbacks stay strings, so the output shows "-100" for a missing value.
                if (jsonobj.has("max_rssi"))     s_max_rssi   = jsonobj.getString("max_rssi");
                else  s_max_rssi   = "-100";

                if (jsonobj.has("limit_rssi"))   s_limit_rssi = jsonobj.getString("limit_rssi");
                else  s_limit_rssi = "-100";

                if (jsonobj.has("is_bltooth"))   s_is_bltooth = jsonobj.getString("is_bltooth");
                else  s_is_bltooth = "N";

                if (jsonobj.has("row"))          n_row        = Integer.parseInt(jsonobj.getString("row"));
                else  n_row        = 0;

                // The count in "row" drives the loop, not the array size. If app_list has fewer
                // entries than row, getJSONObject throws JSONException and the catch line is
                // returned. Extra entries beyond row are ignored.
                if (n_row > 0)
                {
                    // "app_list" is read as a string and parsed again, so it is expected to hold
                    // JSON array text.
                    JSONArray jsonary = new JSONArray(jsonobj.getString("app_list"));

                    for (int i = 0; i < n_row; ++i)
                    {
                        JSONObject recObj = jsonary.getJSONObject(i);

                        if (i == 0)
                        {
                            // The first entry starts both lists. If it lacks a key, that list is
                            // null and later appends begin with "null|".
                            if (recObj.has("app_id")) s_app_id = recObj.getString("app_id").trim();
                            else  s_app_id = null;

                            if (recObj.has("act"))    s_act    = recObj.getString("act").trim();
                            else  s_act    = null;
                        }
                        else
                        {
                            // A later entry that lacks a key is skipped for that list, so the app
                            // and act lists can end up with different lengths.
                            if (recObj.has("app_id")) s_app_id = s_app_id + "|" + recObj.getString("app_id").trim();
                            if (recObj.has("act"))    s_act    = s_act    + "|" + recObj.getString("act").trim();
                        }
                    }
                }
                else
                {
                    s_app_id = null;
                    s_act    = null;
                }

                // s_result cannot be null here because it falls back to "ERROR". Example: E000,
                // code "C1", stname "St", ap_id "A9", row 2, apps x/1 and y/0, no optional keys
                // gives "C1,St,A9,2,x|y,1|0,N,none,none,-100,-100".
                if (s_result.equals("E000"))
                {
                    place_data = s_code + "," + s_stname + "," + s_ap_id   + "," +
                                          n_row  + "," + s_app_id  + "," +
                                          s_act  + "," + s_is_bltooth + "," +
                                          s_pattern  + "," + s_baddress +  "," + s_max_rssi + "," + s_limit_rssi;
                }
                else if (s_result.equals("E001"))
                {
                    // E001 keeps every field, but the literal "E001" takes the place of the server
                    // code.
                    place_data = "E001,"  + s_stname + "," + s_ap_id   + "," +
                                           n_row  + "," + s_app_id  + "," +
                                           s_act  + "," + s_is_bltooth + "," +
                                           s_pattern  + "," + s_baddress +  "," + s_max_rssi + "," + s_limit_rssi;
                }
                else
                {
                    place_data = "ERROR," + s_stname + "," + s_ap_id   + "," +
                                            n_row  + "," + s_app_id  + "," +
                                            s_act  + "," + s_is_bltooth + "," +
                                            s_pattern  + "," + s_baddress +  "," + s_max_rssi + "," + s_limit_rssi;
                }
            }
            catch (JSONException jsone)
            {
                // When the text is not valid JSON at all, every string is still null and the
                // result is "ERROR,null,null,0,null,null,null,null,null,null,null".
                place_data = "ERROR," + s_stname + "," + s_ap_id + "," +
                                        n_row  + "," + s_app_id + "," +
                                        s_act  + "," + s_is_bltooth + "," +
                                        s_pattern  + "," + s_baddress + "," + s_max_rssi + "," + s_limit_rssi;
            }
        }

        return place_data;
    }

    /**
     * Does the same parsing as receiveData, but puts "is_sound" (default "N") in the seventh
     * field.
     */
    public static String receiveAddressData(String recv_data)
    {
        String    place_data = null;
        String    s_result, s_code, s_ap_id, s_stname, s_pattern, s_baddress, s_max_rssi, s_limit_rssi, s_is_sound, s_app_id, s_act;

        int       n_row;

        // Null input gives null. Any other input gives a line, unless "row" is not numeric.
        if (recv_data == null)
            return null;

        s_result       = null;
        s_code         = null;
        s_ap_id        = null;
        s_stname       = null;
        s_pattern      = null;
        s_baddress     = null;
        s_max_rssi     = null;
        s_limit_rssi   = null;
        s_is_sound     = null;
        s_app_id       = null;
        s_act          = null;

        n_row          = 0;

        try
        {
            JSONObject jsonobj = new JSONObject(recv_data);

            if (jsonobj.has("result"))       s_result     = jsonobj.getString("result");
            else  s_result     = "ERROR";

            if (jsonobj.has("code"))         s_code       = jsonobj.getString("code");
            else  s_code       = null;

            if (jsonobj.has("ap_id"))        s_ap_id      = jsonobj.getString("ap_id");
            else  s_ap_id      = null;

            if (jsonobj.has("stname"))       s_stname     = jsonobj.getString("stname");
            else  s_stname     = "none";

            if (jsonobj.has("is_sound"))     s_is_sound   = jsonobj.getString("is_sound");
            else  s_is_sound   = "N";

            if (jsonobj.has("pattern"))      s_pattern    = jsonobj.getString("pattern");
            else  s_pattern    = "none";

            if (jsonobj.has("baddress"))     s_baddress   = jsonobj.getString("baddress");
            else  s_baddress   = "none";

            if (jsonobj.has("max_rssi"))     s_max_rssi   = jsonobj.getString("max_rssi");
            else  s_max_rssi   = "-100";

            if (jsonobj.has("limit_rssi"))   s_limit_rssi = jsonobj.getString("limit_rssi");
            else  s_limit_rssi = "-100";

            if (jsonobj.has("row"))          n_row        = Integer.parseInt(jsonobj.getString("row"));
            else  n_row        = 0;

            if (n_row > 0)
            {
                JSONArray jsonary = new JSONArray(jsonobj.getString("app_list"));

                for (int i = 0; i < n_row; ++i)
                {
                    JSONObject recObj = jsonary.getJSONObject(i);

                    if (i == 0)
                    {
                        if (recObj.has("app_id")) s_app_id = recObj.getString("app_id").trim();
                        else  s_app_id = null;

                        if (recObj.has("act"))    s_act    = recObj.getString("act").trim();
                        else  s_act    = null;
                    }
                    else
                    {
                        if (recObj.has("app_id")) s_app_id = s_app_id + "|" + recObj.getString("app_id").trim();
                        if (recObj.has("act"))    s_act    = s_act    + "|" + recObj.getString("act").trim();
                    }
                }
            }
            else
            {
                s_app_id = null;
                s_act    = null;
            }

            if (s_result.equals("E000"))
            {
                place_data = s_code + "," + s_stname + "," + s_ap_id   + "," +
                                      n_row  + "," + s_app_id  + "," +
                                      s_act  + "," + s_is_sound   + "," +
                                      s_pattern  + "," + s_baddress +  "," + s_max_rssi + "," + s_limit_rssi;
            }
            else if (s_result.equals("E001"))
            {
                place_data = "E001,"  + s_stname + "," + s_ap_id   + "," +
                                       n_row  + "," + s_app_id  + "," +
                                       s_act  + "," + s_is_sound   + "," +
                                       s_pattern  + "," + s_baddress +  "," + s_max_rssi + "," + s_limit_rssi;
            }
            else
            {
                place_data = "ERROR," + s_stname + "," + s_ap_id   + "," +
                                        n_row  + "," + s_app_id  + "," +
                                        s_act  + "," + s_is_sound   + "," +
                                        s_pattern  + "," + s_baddress +  "," + s_max_rssi + "," + s_limit_rssi;
            }
        }
        catch (JSONException jsone)
        {
            // Like the other error line, fields read before the failure keep their values and
            // unread ones print "null".
            place_data = "ERROR," + s_stname + "," + s_ap_id + "," +
                                    n_row  + "," + s_app_id + "," +
                                    s_act  + "," + s_is_sound + "," +
                                    s_pattern  + "," + s_baddress + "," + s_max_rssi + "," + s_limit_rssi;
        }

        return place_data;
    }

    /**
     * Request to the server and receive the result
     *
     * @return the server response, or null on failure
     */
    public static String requestServer(boolean is_test, String if_code, String s_spat, int mac_cnt,
                                String[] arr_mac_address, int[] arr_rssi_value, String s_core_mj, String s_core_mn, int rssi_value,
                                String user_value)
    {
        // is_test picks the development endpoint over the production one.
        String server_serv = (is_test) ? "http://dev.server.example/api.php" : "https://server.example/api.php";
        String request_body_string;
        String read_line = null, json_result_string = "";

        URL url = null;
        URLConnection urlConnection;
        OutputStreamWriter out;
        BufferedReader bufferedReader;

        try
        {
            // The body is built before any connection is opened. A null body means building
            // failed, so the method returns null without touching the network.
            request_body_string = buildRequestBody(if_code, s_spat, mac_cnt, arr_mac_address, arr_rssi_value, s_core_mj, s_core_mn, rssi_value, user_value);

            if (request_body_string == null)
            {
                return null;
            }

            url = new URL(server_serv);
            // The casts assume both endpoints open an HttpURLConnection, which holds for http and
            // https URLs.
            urlConnection = url.openConnection();
            ((HttpURLConnection) urlConnection).setRequestMethod("POST");
            ((HttpURLConnection) urlConnection).setRequestProperty("Content-Type", "application/json");
            // setDoOutput must be set before getOutputStream, or the request body cannot be
            // written.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            // The body is written and closed before the response is read. getInputStream is what
            // sends the request and waits for the reply.
            out = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            out.write(request_body_string);
            out.flush();
            out.close();

            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            // readLine drops line breaks, so a multi-line reply is joined into one string with no
            // separators. JSON still parses this way.
            while ((read_line = bufferedReader.readLine()) != null)
            {
                json_result_string += read_line;
            }

            bufferedReader.close();
        }
        catch (Exception e)
        {
            // Any failure, including an HTTP error status (getInputStream throws IOException for
            // those), returns null rather than a partial reply.
            return null;
        }

        // An empty reply body gives "" rather than null.
        return json_result_string;
    }


    /**
     * Builds {"header":…, "body":…}. The header has fixed codes plus if_code and s_user. The body
     * has fixed library fields plus if_code-specific encrypted values: 1010 sends spt; 1020/1021
     * send one mac; 1022/1023 send macCnt and macList; 1030/1031 send mj, mn and rssi. Any other
     * code sends no extra fields. Any exception yields null.
     */
    private static String buildRequestBody(String if_code, String s_spat, int mac_cnt, String[] mac_address, int[] rssi_value,
                                                    String s_core_mj, String s_core_mn, int n_rssi, String s_user)
    {
        JSONObject req_jsonObject = new JSONObject();
        JSONObject header_jsonObject = new JSONObject();
        JSONObject body_jsonObject = new JSONObject();
        JSONArray kv_jsonArray = new JSONArray();

        String ret_str;
        String ret_mac;
        String ret_rssi;

        String encrypted_mac = null;
        String encrypted_rssi = null;

        int    i;

        String client_body = null;

        try
        {
            header_jsonObject.put("ifCd", if_code);
            header_jsonObject.put("ifCtyCd", "410");
            header_jsonObject.put("ifMstCd", "POPC");
            header_jsonObject.put("ifPatCd", "CLT000000002");
            header_jsonObject.put("ifBrdCd", "CLT000000002");
            header_jsonObject.put("ifUval", s_user);

            body_jsonObject.put("libCd", "CHN000000200");
            body_jsonObject.put("libVer", "1.0.0.0.BS");
            body_jsonObject.put("os", "1");

            // A null if_code throws NullPointerException here, which is caught, so the method
            // returns null.
            if (if_code.equals("1010"))
            {
                ret_str = CryptPlaceTime.placeEnc(s_spat);
                body_jsonObject.put("spt", ret_str);
            }
            else if (if_code.equals("1020") || if_code.equals("1021"))
            {
                // Only index 0 is used, but rssi_value[0] is also read for the log, so both arrays
                // need at least one element.
                ret_mac = CryptPlaceTime.placeEnc(mac_address[0]);
                body_jsonObject.put("mac", ret_mac);
                GlobVar.Log("==== mac : " + mac_address[0] + ", rssi : " + rssi_value[0] + " ====");
            }
            else if (if_code.equals("1022") || if_code.equals("1023"))
            {
                body_jsonObject.put("macCnt", mac_cnt);

                // mac_cnt must not exceed either array's length, or the index exception leaves the
                // body null.
                for (i = 0; i < mac_cnt; i++)
                {
                    JSONObject mac_rssi_jsonObject = new JSONObject();

                    encrypted_mac  = CryptPlaceTime.placeEnc(mac_address[i]);
                    // RSSI is encrypted as its decimal text, so -67 is encrypted as "-67".
                    encrypted_rssi = CryptPlaceTime.placeEnc(String.valueOf(rssi_value[i]));

                    mac_rssi_jsonObject.put("mac", encrypted_mac);
                    mac_rssi_jsonObject.put("rssi", encrypted_rssi);

                    kv_jsonArray.put(mac_rssi_jsonObject);

                    GlobVar.Log("==== mac[" + i + "] : " + mac_address[i] + ", rssi[" + i + "] : " + rssi_value[i] + " ====");
                }
                body_jsonObject.put("macList", kv_jsonArray);
            }
            else if (if_code.equals("1030") || if_code.equals("1031"))
            {
                ret_mac = CryptPlaceTime.placeEnc(s_core_mj);
                body_jsonObject.put("mj" , ret_mac);

                ret_mac = CryptPlaceTime.placeEnc(s_core_mn);
                body_jsonObject.put("mn" , ret_mac);

                // n_rssi is used only for the 1030/1031 codes, separately from the per-MAC
                // rssi_value array.
                ret_rssi = CryptPlaceTime.placeEnc(String.valueOf(n_rssi));
                body_jsonObject.put("rssi", ret_rssi);
            }

            req_jsonObject.put("body", body_jsonObject);
            req_jsonObject.put("header", header_jsonObject);
            // The header and body are serialised only after every field was added. A failure
            // earlier leaves client_body null.
            client_body = req_jsonObject.toString();
        }
        catch (Exception e)
        {
        }

        return client_body;
    }
}
