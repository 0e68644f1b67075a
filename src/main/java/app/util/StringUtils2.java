package app.util;

import java.util.Objects;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.regex.Pattern;

public class StringUtils2 {

    private static final Pattern whitespacePattern = Pattern.compile("(?: |\\u00A0|\\s|[\\s&&[^ ]])\\s*");

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence sequence) {
        return !isEmpty(sequence);
    }

    public static String join(Iterable<?> iterable, String separator) {
        return iterable == null ? null : join(iterable.iterator(), separator);
    }

    /**
     * Null input gives null and no elements gives "". A single element goes through
     * Objects.toString (null gives ""). With two or more elements, nulls add nothing but their separators stay,
     * e.g. [a, null, b] with "," gives "a,,b". A null separator joins with nothing between
     * elements.
     */
    public static String join(Iterator<?> iterator, String separator) {
        if (iterator == null) {
            return null;
        } else if (!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            if (!iterator.hasNext()) {
                return Objects.toString(first, "");
            } else {
                StringBuilder builder = new StringBuilder(256);
                if (first != null) {
                    builder.append(first);
                }

                while(iterator.hasNext()) {
                    if (separator != null) {
                        builder.append(separator);
                    }

                    Object next = iterator.next();
                    if (next != null) {
                        builder.append(next);
                    }
                }

                return builder.toString();
            }
        }
    }

    public static String bytesToString(byte[] bytes, Charset charset) {
        // A null charset falls back to the platform default, so the result can differ between
        // devices.
        return new String(bytes, charset == null ? Charset.defaultCharset() : charset);
    }
}
