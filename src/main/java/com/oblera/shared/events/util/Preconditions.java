package com.oblera.shared.events.util;

import com.oblera.shared.events.log.SPTLog;

/**
 * These argument checks throw unchecked exceptions. Messages are built only when a check fails.
 */
public class Preconditions {

    /**
     * Returns true only when reference is null and a logger is given. With a null sptlog the
     * result is always false, even for a null reference.
     */
    public static boolean isNull(final Object reference, final String tag, final String log, final SPTLog sptlog) {
        if (reference == null && sptlog != null) {
            sptlog.d(tag, log);
            return true;
        }
        return false;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(final T reference) {
        // The thrown exception carries no message.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(final T reference, final Object errorMessage) {
        if (reference == null) {
            // A null errorMessage gives the text "null". The message object is turned into a
            // string only on failure, so its toString() costs nothing while the check passes.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }


    /**
     * Ensures the truth of an expression.
     */
    public static void checkArgument(final boolean expression){
        // Throws without a message.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of a boolean.
     *
     * @param b a boolean expression
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalArgumentException if {@code b} is false
     */
    public static void checkArgument(final boolean b, final Object errorMessage) {
        // errorMessage is used as it is, and a "%s" in it is not substituted. A call with a String
        // and no further arguments binds here, not to the template forms.
        if (!b) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object... errorMessageArgs) {
        // This varargs form allocates an array on every call, even when the check passes. The
        // fixed-arity overloads below avoid that for one to four arguments.
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final char errorMessageArg) {
        // char, int and long arguments stay unboxed unless the check fails, when format boxes
        // them. A char prints as the character itself, not as its code.
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArg));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final int errorMessageArg) {
        // An int prints in decimal. checkArgument(false, "size %s", 3) throws with the message
        // "size 3".
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArg));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final long errorMessageArg) {
        // A long prints in decimal with no suffix.
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArg));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object errorMessageArg) {
        // A single Object argument binds here rather than to the varargs form. A null argument
        // prints as "null".
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArg));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final char errorMessageArgOne, final char errorMessageArgTwo) {
        // The two-argument forms fill placeholders from left to right. Template "%s-%s" with 'a'
        // and 'b' gives "a-b".
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final char errorMessageArgOne, final int errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final char errorMessageArgOne, final long errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final char errorMessageArgOne, final Object errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final int errorMessageArgOne, final char errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final int errorMessageArgOne, final int errorMessageArgTwo) {
        // If the template has only one %s, the second argument is appended: "n=%s" with 1 and 2
        // gives "n=1 [2]".
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final int errorMessageArgOne, final long errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final int errorMessageArgOne, final Object errorMessageArgTwo) {
        // Every pairing of char, int, long and Object has its own overload, so no argument is
        // boxed while the check passes.
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final long errorMessageArgOne, final char errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final long errorMessageArgOne, final int errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final long errorMessageArgOne, final long errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final long errorMessageArgOne, final Object errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object errorMessageArgOne, final char errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object errorMessageArgOne, final int errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object errorMessageArgOne, final long errorMessageArgTwo) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object errorMessageArgOne, final Object errorMessageArgTwo) {
        // Two Object arguments bind here, not to the varargs form. Mixed primitive pairs resolve
        // to the matching overloads above.
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object errorMessageArgOne, final Object errorMessageArgTwo, final Object errorMessageArgThree) {
        // Three arguments use the same left-to-right filling. Any argument without a placeholder
        // goes into the bracketed tail.
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo,
                    errorMessageArgThree));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by
     *            replacing each {@code %s} placeholder in the template with the corresponding error message argument.
     * @param errorMessageArgs the arguments to be substituted into the message template. Arguments are converted to
     *            strings using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final boolean b, final String errorMessageTemplate,
            final Object errorMessageArgOne, final Object errorMessageArgTwo, final Object errorMessageArgThree,
            final Object errorMessageArgFour) {
        // Four is the largest fixed arity; more arguments fall through to the varargs form.
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgOne, errorMessageArgTwo,
                    errorMessageArgThree, errorMessageArgFour));
        }
    }

    /**
     * Substitutes each {@code %s} in {@code template} with an argument. These are matched by position - the first
     * {@code %s} takes the first argument, etc. Arguments left over are appended in square brackets.
     *
     * @param template a string containing 0 or more {@code %s} placeholders.
     * @param args the arguments to be substituted into the message template.
     * @return the formatted message
     */
    static String format(final String template, final Object... args) {
        // A null template becomes the text "null", which has no placeholders, so every argument
        // ends up in the bracketed tail.
        String tstring = String.valueOf(template);

        // The capacity guesses 16 characters per argument. StringBuilder grows if that falls
        // short.
        StringBuilder builder = new StringBuilder(tstring.length() + (16 * args.length));
        int templateStart = 0;
        int i = 0;

        // The loop stops when the args run out, leaving later %s as they are: "%s and %s" with the
        // single argument "x" gives "x and %s".
        while (i < args.length) {
            // The search runs in the template, not the builder, so a "%s" that appears inside an
            // argument's text is never substituted.
            int placeholderStart = tstring.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }

            builder.append(tstring, templateStart, placeholderStart);
            builder.append(String.valueOf(args[i++]));
            // Skips the two characters of "%s".
            templateStart = placeholderStart + 2;
        }
        // Copies the text after the last placeholder that was used.
        builder.append(tstring, templateStart, tstring.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            // The first extra argument gets no leading comma. "a=%s" with 1, 2 and 3 gives "a=1
            // [2, 3]".
            builder.append(" [");
            builder.append(String.valueOf(args[i++]));
            while (i < args.length) {
                builder.append(", ");
                builder.append(String.valueOf(args[i++]));
            }
            builder.append(']');
        }

        return builder.toString();
    }

}
