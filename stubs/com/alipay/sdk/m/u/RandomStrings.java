// Stands in for a utility class of the payment SDK that the app bundles (not served by a registry):
// only the member the project calls, random text of letters and digits, here from SecureRandom
// because the envelope uses it as a session key.
package com.alipay.sdk.m.u;

import java.security.SecureRandom;

public final class RandomStrings {
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStrings() {
    }

    /** Returns length random letters and digits. */
    public static String randomAlphanumeric(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return text.toString();
    }
}
