/*
 * Static helpers for strings and bytes: ASCII checks, random tokens, MD5 and SHA-1 hex digests,
 * masking, joining and UTF-8 conversion. The digest methods encode text through toUtf8Bytes, and
 * join delegates to joinIterator while joinArray delegates to joinArrayRange.
 */
package app.push2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public class HashUtils {

    /**
     * Null and empty strings count as ASCII; the first char above 127 ends the scan.
     */
    public static boolean isAscii(String v) {
        boolean brc = true;
        if (v != null) {
            for (int i = 0; i < v.length(); i++) {
                char c = v.charAt(i);
                if (c >= 0 && c <= 127) {
                    continue;
                }
                brc = false;
                break;
            }
        }
        return brc;
    }

    /**
     * Draws each character uniformly from the 62 letters and digits using java.util.Random.
     */
    public static String randomAlphanumeric(int length) {
        String keyspace = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append(keyspace.charAt(random.nextInt(keyspace.length())));
        }
        return buffer.toString();
    }

    public static String md5Hex(String source) {

        // Null or empty input gives an empty string, not a digest.
        if (!TextUtils.isEmpty(source)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(toUtf8Bytes(source));
                // Signum 1 keeps the value positive and %032X pads leading zeros, so the result is
                // always 32 uppercase hex characters.
                return String.format("%1$032X", new BigInteger(1, digest.digest()));
            } catch (NoSuchAlgorithmException e) {
                // if 'MD5' is not available, just return the original input
            }
            return source;
        }
        return "";
    }

    public static String maskString (String text, int groupLength) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sbReturn = new StringBuilder();


        int len = text.length();
        // A non-positive group, or one longer than the text, is replaced by length / 3 clamped to
        // 1..3.
        if (groupLength > 0 && len >= groupLength) ; else {
            groupLength = len / 3;
            if (groupLength <= 1) {
                groupLength = 1;
            }
            if (groupLength > 3) {
                groupLength = 3;
            }
        }


        // Every character whose 1-based position is a multiple of the group is starred; e.g.
        // "abcdef" with group 0 gives group 2 and "a*c*e*", while group 1 stars everything.
        for (int i = 0; i < len; i++) {
            if ((i+1) % groupLength == 0) {
                sbReturn.append("*");
            } else {
                sbReturn.append(text.charAt(i));
            }
        }

        return sbReturn.toString();
    }

    public static String join(Collection<?> collection, String separator) {
        if(collection == null) {
            return null;
        }
        return joinIterator(collection.iterator(), separator);
    }

    public static String md5HexOfBytes(byte[] raw) {
        String original = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(raw);
            // Unlike md5Hex, failure here gives an empty string and success is lowercased below.
            original = String.format("%1$032X", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            // just return an empty (invalid) value
        }
        return original.toLowerCase();
    }

    public static String joinIterator(Iterator<?> iterator, String separator) {
        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            // A single null element becomes "" rather than "null".
            return first == null ? "" : first.toString();
        }

        // two or more elements
        StringBuffer buf = new StringBuffer(256); // Java default is 16, probably too small
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            // Null elements still get separators around them, so "a", null, "b" with "," gives
            // "a,,b".
            if (separator != null) {
                buf.append(separator);
            }
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    public static String joinArray(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        return joinArrayRange(array, separator, 0, array.length);
    }

    public static String joinArrayRange(Object[] array, String separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }

        // endIndex - startIndex > 0: Len = NofStrings *(len(firstString) + len(separator))
        //           (Assuming that all Strings are roughly equally long)
        int bufSize = (endIndex - startIndex);
        // An empty or reversed range returns "" without touching the array.
        if (bufSize <= 0) {
            return "";
        }

        bufSize *= ((array[startIndex] == null ? 16 : array[startIndex].toString().length())
                + separator.length());

        StringBuffer buf = new StringBuffer(bufSize);

        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    public static byte[] toUtf8Bytes(String source) {
        byte[] rv;
        try {
            rv = source.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // getting Bytes from default charset should always work
            rv = source.getBytes();
        }
        return rv;
    }


    public static String sha1(String source) {
        try {
            if (source == null) {
                return null;
            }
            // %040X yields 40 uppercase hex characters; if SHA1 is unavailable the input itself
            // comes back.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(toUtf8Bytes(source));
            return String.format("%1$040X", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            return source;
        }
    }


    public static String fromUtf8Bytes(byte[] chars) {
        String rv;
        // Null or empty input yields null, not an empty string.
        if (chars == null || chars.length <= 0) {
            return null;
        }
        try {
            rv = new String(chars, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // getting Bytes from default charset should always work
            rv = new String(chars);
        }
        return rv;
    }

}
