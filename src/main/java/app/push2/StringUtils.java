/*
 * Holds static string helpers: random identifiers, XML escaping and unescaping of the five
 * predefined entities, literal substring replacement, and byte encoding through EncodeUtils.
 * escapeXml and unescapeXml are used in pairs by callers such as StanzaError.toXml.
 */
package app.push2;

import java.util.Random;

public class StringUtils {
	private static final char[] QUOT_ENTITY = "&quot;".toCharArray();
	private static final char[] APOS_ENTITY = "&apos;".toCharArray();
	private static final char[] AMP_ENTITY = "&amp;".toCharArray();
	private static final char[] LT_ENTITY = "&lt;".toCharArray();
	private static final char[] GT_ENTITY = "&gt;".toCharArray();
	private static Random random = new Random();
	/**
	 * The 72 characters list the digits twice, so each digit is picked with probability 2/72 and
	 * each letter with 1/72.
	 */
	private static char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	/**
	 * Returns null for lengths below 1; otherwise each character is drawn on its own from
	 * ALPHABET.
	 */
	public static String randomString(int length)
	{
		if (length < 1) {
			return null;
		}

		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];
		}
		return new String(randBuffer);
	}

	/**
	 * Copies unescaped text in runs: last marks the start of the pending run, which is flushed
	 * before each entity is written. For example, "a<b" gives "a" then "&lt;" then "b".
	 */
	public static String escapeXml(String string)
	{
		if (string == null) {
			return null;
		}

		int i = 0;
		int last = 0;
		char[] input = string.toCharArray();
		int len = input.length;
		// Reserves about 30% extra room for entity expansion to limit buffer growth.
		StringBuilder out = new StringBuilder((int) (len * 1.3D));

		for (; i < len; i++)
			switch (input[i]) {
			case '>':
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(GT_ENTITY);
				break;
			case '<':
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(LT_ENTITY);
				break;
			case '&':
				if (i > last) {
					out.append(input, last, i - last);
				}

				// Leave numeric character references like &#123; untouched
				if (((i + 5 < len) && (input[(i + 1)] == '#')
						&& (Character.isDigit(input[(i + 2)]))
						&& (Character.isDigit(input[(i + 3)]))
						&& (Character.isDigit(input[(i + 4)])) && (input[(i + 5)] == ';'))) {
					// The run before it is flushed, so last moves to the '&', which is copied later
					// with its following run. "&#123;" stays intact, but "&#12;" becomes "&amp;#12;".
					last = i;
					break;
				}

				last = i + 1;
				out.append(AMP_ENTITY);
				break;
			case '"':
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(QUOT_ENTITY);
				break;
			case '\'':
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(APOS_ENTITY);
			}

		// last stays 0 only when nothing was replaced, so the input is returned without copying.
		if (last == 0) {
			return string;
		}
		// Flushes the text after the last special character.
		if (i > last) {
			out.append(input, last, i - last);
		}
		return out.toString();
	}

	/**
	 * Replaces every literal occurrence of from, e.g. ("a-b-c", "-", "+") gives "a+b+c"; without a
	 * match the same string comes back.
	 */
	public static final String replace(String string, String from, String to)
	{
		if (string == null) {
			return null;
		}
		int index = string.indexOf(from, 0);
		if (index < 0) {
			return string;
		}
		char[] input = string.toCharArray();
		char[] replacement = to.toCharArray();
		int len = from.length();
		StringBuilder buf = new StringBuilder(input.length);
		buf.append(input, 0, index).append(replacement);
		int startAt = index + len;
		// After the first match startAt is at least 1 for a non-empty from, so any later match
		// index is positive and the > 0 test finds them all.
		while ((index = string.indexOf(from, startAt)) > 0) {
			buf.append(input, startAt, index - startAt).append(replacement);
			startAt = index + len;
		}
		buf.append(input, startAt, input.length - startAt);
		return buf.toString();
	}

	/**
	 * Reverses the five entities that escapeXml writes; numeric references such as "&#123;" are
	 * left as they are.
	 */
	public static final String unescapeXml(String string)
	{
		String unescapedString = replace(string, "&lt;", "<");
		unescapedString = replace(unescapedString, "&gt;", ">");
		unescapedString = replace(unescapedString, "&quot;", "\"");
		unescapedString = replace(unescapedString, "&apos;", "'");
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
		unescapedString = replace(unescapedString, "&amp;", "&");
		return unescapedString;
	}

	/**
	 * Returns String.valueOf of whatever EncodeUtils.encode produces for the bytes.
	 */
	public static String bytesToString(byte[] bytes)
	{
		return String.valueOf(EncodeUtils.encode(bytes));
	}
}
