/*
 * Static checks and string helpers used while building event models. Each check method returns its
 * input unchanged, so it can wrap an assignment. On bad input it throws NullPointerException or
 * IllegalArgumentException through Preconditions, with a message that names the field. The join
 * helpers build the " > " category path.
 */
package com.oblera.shared.events.util;

import java.util.regex.Pattern;

public class ModelUtil {

    private ModelUtil() {
    }

    /**
     * ["Cars", "Used"] becomes "Cars > Used"; an empty iterable gives "".
     */
    public static String toCategory(final Iterable<? extends CharSequence> components) {
        return join(" > ", components);
    }

    /**
     * Pattern.matches must match the whole string, and "+" rejects an empty string; a null str
     * makes the regex call throw NullPointerException.
     */
    public static String checkaz09Dash(final String str, final String name) {
        Preconditions.checkArgument(Pattern.matches("[a-z0-9-]+", str), name + " must match [a-z0-9-]+, but was " + str);
        return str;
    }
    /**
     * Like checkaz09Dash, but dots are also allowed.
     */
    public static String checkaz09DashDot(final String str, final String name) {
        Preconditions.checkArgument(Pattern.matches("[a-z0-9-.]+", str), name + " must match [a-z0-9-.]+, but was " + str);
        return str;
    }
    public static String checkValidClientId(final String clientId) {
        // The null check runs first so a missing id gives this explanatory message rather than a
        // regex NullPointerException.
        Preconditions.checkNotNull(clientId, "clientId cannot be null. This can be caused by not having initialized the SDK.");
        return checkaz09DashDot(clientId, "clientId");
    }

    public static String checkNotSdrn(final String test, final String name) {
        Preconditions.checkNotNull(test, name + " cannot be null");
        Preconditions.checkArgument(!test.startsWith("sdrn:"), name + " cannot be an sdrn, but was " + test);
        return test;
    }

    /**
     * Stricter than checkNotSdrn: an id that starts with "urn:" is rejected as well.
     */
    public static String checkNotSdrnUrn(final String test, final String name) {
        Preconditions.checkNotNull(test, name + " cannot be null");
        Preconditions.checkArgument(!test.startsWith("sdrn:") && !test.startsWith("urn:"), name + " cannot be an sdrn or urn, but was " + test);
        return test;
    }

    public static String checkNotSdrnUrnAllowNull(final String test, final String name) {
        // Null is allowed and passed straight back, unlike checkNotSdrnUrn.
        if (test == null) return null;
        Preconditions.checkArgument(!test.startsWith("sdrn:") && !test.startsWith("urn:"), name + " cannot be an sdrn or urn, but was " + test
                + ". Instead of SPTEventTracker.logSomething(\"urn:blah:thing:bleh\",...), use SPTEventTracker.logSomething(\"bleh\",...).");
        return test;
    }

    public static String checkNotCategory(final String test, final String name) {
        Preconditions.checkNotNull(test, name + " cannot be null");
        // A '>' inside a single component would blur the " > " separator that toCategory inserts.
        Preconditions.checkArgument(!test.contains(">"), name + " cannot contain '>', but was " + test);
        return test;
    }

    public static String checkDate(final String test, final String name) {
        // An absent date is allowed.
        if (test == null)
            return null;
        /* Check for yyyy-MM-ddThh:mm:ss.sssZ */
        Preconditions.checkArgument(Pattern.matches(
                "^([0-9]+)-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])[Tt]([01][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9]|60)(\\.[0-9]+)?(([Zz])|([\\+|\\-]([01][0-9]|2[0-3]):[0-5][0-9])){1}$",
                test), name + " must be a date, but was " + test);
        // The pattern accepts any number of year digits, month 01–12, and day 01–31 without
        // checking the month's length. It also needs T or t, hour 00–23, and seconds up to 60,
        // then allows an optional fraction and needs Z/z or a ±hh:mm offset.
        return test;
    }

    /**
     * Returns a string containing the parts of source joined with the delimiter.
     */
    public static String join(final String delimiter, final Iterable<? extends CharSequence> source) {
        // join("-", ["a","b","c"]) yields "a-b-c"; parts are appended as-is, so null elements come
        // out as "null".
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (CharSequence part: source) {
            // The delimiter goes before every part except the first, so there is none at either
            // end.
            if (first) {
                first = false;
            } else {
                builder.append(delimiter);
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
