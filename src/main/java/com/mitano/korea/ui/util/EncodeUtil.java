package com.mitano.korea.ui.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncodeUtil {
    /**
     * The weather API's private key; a placeholder, like the app id in the URLs.
     */
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    /**
     * The weather API's request key: Base64 of the HMAC-SHA1 of the whole URL under the private
     * key, URL-encoded.
     */
    public static String standardURLEncoder(String url) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(PRIVATE_KEY.getBytes("UTF-8"), "HmacSHA1"));
            byte[] signature = mac.doFinal(url.getBytes("UTF-8"));
            return URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP), "UTF-8");
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
