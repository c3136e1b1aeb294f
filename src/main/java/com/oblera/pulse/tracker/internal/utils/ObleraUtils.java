/*
 * Every identifier comes from one private concatenation in the order namespace, type, id, and each
 * public formatter only fixes the type word. Dates are written with one fixed UTC pattern and read
 * back by trying two patterns. Coordinates are cut toward zero.
 */
package com.oblera.pulse.tracker.internal.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the tracker's identifiers ("sdrn:{namespace}:{type}:{id}") and dates.
 */
public final class ObleraUtils {

    private ObleraUtils() {
    }

    public static String formatEnvironmentId(String organization, String environmentId) {
        return formatSdrn(organization, "environment", environmentId);
    }

    public static String formatUserId(String loginSystem, String userId) {
        return formatSdrn(loginSystem, "user", userId);
    }

    public static String formatClientId(String organization, String clientId) {
        return formatSdrn(organization, "client", clientId);
    }

    public static String formatApplicationSignature(String organization, String signature) {
        return formatSdrn(organization, "application", signature);
    }

    public static String formatSessionId(String organization, String sessionId) {
        return formatSdrn(organization, "session", sessionId);
    }

    /**
     * Plain concatenation with no checks or escaping. For example, formatUserId("x", "42") gives
     * "sdrn:x:user:42", and a null part becomes the text "null".
     */
    private static String formatSdrn(String namespace, String type, String id) {
        return "sdrn:" + namespace + ":" + type + ":" + id;
    }

    /**
     * ISO-8601 in UTC with milliseconds, e.g. "2024-05-01T12:30:00.000Z".
     */
    public static String formatDate(Date date) {
        // A new formatter is made per call, because SimpleDateFormat keeps mutable state and one
        // instance must not be used by several threads at once.
        return createDateFormat().format(date);
    }

    /**
     * Reads an ISO-8601 date and time with or without milliseconds ("2024-05-01T12:30:00Z");
     * null when it is in another form.
     */
    public static Date parseDate(String date) {
        // The millisecond pattern is tried first, and XXX accepts "Z" or offsets such as "+02:00",
        // so zoned input maps to the right instant. Input without milliseconds fails the first
        // pattern at the dot and is read by the second.
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static SimpleDateFormat createDateFormat() {
        // 'Z' is a quoted literal, not a zone pattern. The output is correct only because the next
        // line sets the zone to UTC; without it, local time would be written with a Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Cuts a coordinate to three decimals (about 100 m), so no exact position is sent.
     */
    public static Number truncateCoordinate(double coordinate) {
        // BigDecimal.valueOf uses the double's shortest decimal text, and DOWN cuts toward zero.
        // So 59.91289 becomes 59.912, and -10.9876 becomes -10.987, not -10.988.
        return BigDecimal.valueOf(coordinate).setScale(3, RoundingMode.DOWN).doubleValue();
    }
}
