package com.valbeza.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL (x-www-form-urlencoded) encoding and decoding of strings, in UTF-8.
 * The encoded form holds no delimiters such as ',' or '=', and decode()
 * gives back exactly the string given to encode().
 */
public class UrlEnDecoder {

    private static final String Encoding = "UTF-8";

    public static String encode(String s) {
        try {
            // Spaces become '+' and reserved characters become %XX escapes, e.g. "a b=c" gives
            // "a+b%3Dc".
            return URLEncoder.encode(s, Encoding);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e.toString());
        }
    }

    public static String decode(String s) {
        try {
            // A literal '+' in s decodes to a space.
            return URLDecoder.decode(s, Encoding);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e.toString());
        }
    }

} // End class UrlEnDecoder
