package com.oblera.pulse.tracker.internal.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public final class TextUtils {

    private TextUtils() {}

    /**
     * Checks whether or not the given char sequence is blank, i.e. it is {@code null} or its
     * length is equal to zero.
     *
     * @param charSequence
     *      The char sequence to be checked.
     * @return
     *      {@code true} if the given char sequence is blank, or {@code false} otherwise.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static int getByteLength(String str, Charset charset) {
        // null counts as zero bytes; the result is the encoded length, which can exceed
        // str.length() for multi-byte characters.
        return str != null ? str.getBytes(charset).length : 0;
    }

    public static boolean isValidBaseUrl(String baseUrl) {
        try {
            new URL(baseUrl);
        } catch (MalformedURLException e) {
            return false;
        }
        // A parseable URL without a trailing slash is still rejected.
        return baseUrl.endsWith("/");
    }

    public static String replaceAnyNonCharacterOrNonNumberWithSeparator(String value, String separator) {
        // Replaces each character one by one, so "a b-c" with "_" gives "a_b_c"; the separator is
        // a regex replacement, so "$" and "\" in it are special.
        return value.replaceAll("[^A-Za-z0-9]", separator);
    }

}
