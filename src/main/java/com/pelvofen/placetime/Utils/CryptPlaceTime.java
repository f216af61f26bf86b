/*
 * Encrypts a string into a URL-safe token and back. placeEnc picks four random alphanumerics and
 * derives the AES key as the first 32 hex characters of SHA-256(random + salt). It encrypts with
 * AES256Cipher, swaps "/" and "+" for "_" and "-", inserts the four characters after position 2,
 * strips line breaks and URL-encodes the result. placeDec reverses these steps. Both return null
 * on failure instead of throwing.
 */
package com.pelvofen.placetime.Utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CryptPlaceTime
{
    private static Random rand = new Random();

    public static String placeDec(String enc)
    {
        String     dec;

        if (enc == null)
        {
            return null;
        }

        try
        {
            dec = URLDecoder.decode(enc, "UTF-8");
        }
        catch (UnsupportedEncodingException enc_e)
        {
            return null;
        }
        
        // More than 7 characters are required after URL decoding. An 8-character token leaves 4
        // cipher characters once the key part is removed.
        if (dec.length() > 7)
        {
            String sRand = dec.substring(2, 6);
            String sDec = dec.substring(0, 2) + dec.substring(6);

            sDec = sDec.replace('_', '/');
            sDec = sDec.replace('-', '+');

            String sKey = sRand + "YOUR_KEY_SALT";
            MessageDigest digest;

            try
            {
                digest = MessageDigest.getInstance("SHA-256");
            }
            catch (NoSuchAlgorithmException enc_e)
            {
                return null;
            }

            // The key is rebuilt from the embedded four characters exactly as placeEnc built it.
            String sAes = toHex(digest.digest(sKey.getBytes())).substring(0,32);

            try
            {
                dec = AES256Cipher.AES_Decode(sDec, sAes);
            }
            catch (Exception enc_e)
            {
                return null;
            }
        }
        else
        {
                return null;
        }
        
        return dec;
    }
    
    public static String placeEnc(String sData)
    {
        StringBuilder sFour = new StringBuilder(4);
        String        sEnc;
        String        sRand;
        
        for (int sIter = 0; sIter < 4; ++sIter)
        {
            sFour.append("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(rand.nextInt(62)));
        }
        
        sRand = sFour.toString();
        
        String sKey = sRand + "YOUR_KEY_SALT";
        MessageDigest digest;
        
        try
        {
            digest = MessageDigest.getInstance("SHA-256");
        }
        catch (NoSuchAlgorithmException enc_e)
        {
            return null;
        }
        
        String sAes = toHex(digest.digest(sKey.getBytes())).substring(0,32);
        
        try
        {
            sEnc = AES256Cipher.AES_Encode(sData, sAes);
        }
        catch (Exception enc_e)
        {
            return null;
        }
        
        sEnc = sEnc.replace('/', '_');
        sEnc = sEnc.replace('+', '-');
        
        // At least 3 characters are needed so that the split around position 2 leaves cipher text
        // on both sides of the key part.
        if (sEnc.length() < 3)
        {
            return null;
        }
        
        sData = sEnc.substring(0, 2) + sRand + sEnc.substring(2);
        sEnc = sData.replace("\r\n", "");
        sEnc = sEnc.replace("\n", "");
        try
        {
            sData = URLEncoder.encode(sEnc, "UTF-8");
        }
        catch (UnsupportedEncodingException enc_e)
        {
            return null;
        }

        return sData;
    }
    
    private static String toHex(byte[] bytes)
    {
        BigInteger bi = new BigInteger(1, bytes);
        // The format width is two hex digits per byte, so leading zero bytes survive.
        return String.format("%0" + (bytes.length << 1) + "x", bi);
    }
}
