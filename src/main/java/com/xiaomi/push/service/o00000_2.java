package com.xiaomi.push.service;

import app.push2.HashUtils;

/**
 * Masks ids for log lines.
 */
public class o00000_2 {

    /**
     * HashUtils.maskString with its default group length (length / 3, between 1 and 3).
     */
    public static String OooO0O0(String s) {
        return HashUtils.maskString(s, 0);
    }
}
