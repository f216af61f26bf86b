/*
 * Encrypts and decrypts payment strings in the same token layout as CryptPlaceTime, with one
 * difference: the plaintext carries a prefix obtained from a remote service. paymentEnc fetches
 * service "100" and prepends its value. paymentDec reads a 14-digit prefix, fetches service "101",
 * and returns the rest only if the prefix is not smaller than that value. fetchServiceData sends
 * its request through postWithTimeout, whose static fields carry the body to a worker thread and
 * the reply back.
 */
package com.pelvofen.placetime.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CryptPayment
{
    /**
     * Supplies the four random key characters for paymentEnc.
     */
    private static Random rand = new Random();

    /**
     * Shared with the worker thread started in postWithTimeout: it carries the body out, and
     * responseBody below carries the reply back.
     */
    private static String requestBody;

    private static String responseBody;

    private static boolean waiting;
    private static Long startTime;

    private static final Long timeoutMillis = 5000L;

    public static String paymentDec(String enc) throws Exception
    {
        String     dec;
        String     sReal = null;

        if (enc == null)
        {
            return null;
        }

        dec = URLDecoder.decode(enc, "UTF-8");

        // Undoes paymentEnc's insert: characters 2–5 are the random key part. Example: "ab1234cd…"
        // gives sRand "1234" and cipher "abcd…". Input shorter than 6 characters throws.
        String sRand = dec.substring(2, 6);
        String sDec = dec.substring(0, 2) + dec.substring(6);

        sDec = sDec.replace('_', '/');
        sDec = sDec.replace('-', '+');

        // The AES key is the first 32 hex characters of SHA-256(sRand + salt). sKey.getBytes()
        // uses the platform default charset.
        String sKey = sRand + "YOUR_KEY_SALT";
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(sKey.getBytes());
        sKey = toHex(hash);

        sKey = sKey.substring(0, 32);

        String sRealTmp = AES256Cipher.AES_Decode(sDec, sKey);
        
        // At least 15 characters are needed: the 14-digit prefix plus at least one data character.
        if (sRealTmp.length() < 15)
        {
            return null;
        }
        else
        {
            Long sTime = Long.parseLong(sRealTmp.substring(0, 14));
            String sReg = fetchServiceData("101");
            
            // Returns null when the service gives no value or the prefix is smaller than it. A
            // non-numeric service value throws NumberFormatException.
            if (sReg != null && sTime >= Long.parseLong(sReg))
            {
                sReal = sRealTmp.substring(14, sRealTmp.length());
            }
        }
        
        return sReal;
    }
    
    public static String paymentEnc(String sData) throws Exception
    {
        StringBuilder sFour = new StringBuilder(4);
        String     sEnc;
        String     sRand;
        
        for (int sIter = 0; sIter < 4; ++sIter)
        {
            // There are 62 characters and nextInt(62) yields 0–61, so every character can be
            // picked.
            sFour.append("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(rand.nextInt(62)));
        }
        
        sRand = sFour.toString();
        
        String sKey = sRand + "YOUR_KEY_SALT";
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(sKey.getBytes());
        sKey = toHex(hash);
        sKey = sKey.substring(0, 32);
        
        String sReg = fetchServiceData("100");

        if (sReg == null)
        {
            return null;
        }
        
        sReg += sData;
        
        sEnc = AES256Cipher.AES_Encode(sReg, sKey);
        
        // Swaps in URL-safe Base64 characters. paymentDec reverses this swap.
        sEnc = sEnc.replace('/', '_');
        sEnc = sEnc.replace('+', '-');
        
        // Puts the four random characters after the first two cipher characters, where
        // paymentDec's substring(2, 6) reads them.
        sData = sEnc.substring(0, 2) + sRand + sEnc.substring(2);

        sEnc = sData.replace("\r\n", "");
        sEnc = sEnc.replace("\n", "");

        sData = URLEncoder.encode(sEnc, "UTF-8");

        return sData;
    }
    
    /**
     * Returns the "data" value only when "resCd" is "0000", and null on timeout, parse failure or
     * any other code. A "0000" reply without "data" returns the literal text "null".
     */
    private static String fetchServiceData(String sSvc)
    {
        String     sRescd;
        String     sSvcdat;

        JSONObject req_jsonObject;
        String     request_body_string;
        String     json_result_string = null;
        
        {
            // sSvc goes into the JSON text unescaped. The callers only pass "100" and "101".
            request_body_string = "{\"srvCd\":\"TSS\", \"srvPwd\":\"YOUR_SERVICE_PASSWORD\", \"srvVer\":\"" + sSvc + "\"}";
            
            json_result_string = postWithTimeout(request_body_string);
        
            if (json_result_string == null)
            {
                return null;
            }
        }

        req_jsonObject = new JSONObject();

        try
        {
            req_jsonObject = new JSONObject(json_result_string.trim());

            if (req_jsonObject.has("resCd")) sRescd = req_jsonObject.getString("resCd");
            else  sRescd = "null";

            if (req_jsonObject.has("data")) sSvcdat = req_jsonObject.getString("data");
            else  sSvcdat = "null";

            if (sRescd.equals("0000"))
                return sSvcdat;
            else
                return null;
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    // Posts the body on a worker thread and busy-waits up to timeoutMillis for the reply.
    private static String postWithTimeout(String s_body)
    {
        String s_json = null;

        try {
            requestBody = s_body;

            // The reply and flag are reset before the worker starts, so the loop cannot pick up an
            // earlier call's reply.
            responseBody = null;
            waiting = true;

            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        String     json_result_string = "";
                        String     sSvcUrl = "https://server.example/gtime.php";
                        String     read_line;
                        URL        url;
                        URLConnection urlConnection;
                        OutputStreamWriter out;
                        BufferedReader bufferedReader;

                        url = new URL(sSvcUrl);

                        urlConnection = url.openConnection();
                        ((HttpURLConnection) urlConnection).setRequestMethod("POST");
                        ((HttpURLConnection) urlConnection).setRequestProperty("Content-Type", "application/json");
                        urlConnection.setDoOutput(true);
                        urlConnection.setDoInput(true);

                        out = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
                        out.write(requestBody);
                        out.flush();
                        out.close();

                        bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                        while ((read_line = bufferedReader.readLine()) != null) {
                            json_result_string += read_line;
                        }
                        bufferedReader.close();

                        // The reply is set only on success. After an exception it stays null and
                        // the caller waits out the full timeout.
                        responseBody = json_result_string;

                    }
                    catch (Exception e) {

                    }
                }
            }).start();

            startTime = System.currentTimeMillis();

            // The loop spins without sleeping and ends on the first non-null reply or once more
            // than timeoutMillis has elapsed, e.g. at 5001 ms.
            while (waiting) {
                if (responseBody != null) {
                    waiting = false;
                    break;
                }

                if (System.currentTimeMillis() - startTime > timeoutMillis) {
                    waiting = false;
                    responseBody = null;
                    break;
                }
            }

            s_json = responseBody;

        } catch (Exception e) {

        }

        return s_json;
    }
    
    private static String toHex(byte[] bytes)
    {
        // Signum 1 makes the bytes read as unsigned. The width of two digits per byte (64 for
        // SHA-256) keeps leading zeros.
        BigInteger bi = new BigInteger(1, bytes);
        return String.format("%0" + (bytes.length << 1) + "x", bi);
    }
}
