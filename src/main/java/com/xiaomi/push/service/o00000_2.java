package com.xiaomi.push.service;

import app.push2.HashUtils;

/**
 * Masks ids before they go into log text.
 */
public class o00000_2 {

    /**
     * Every few characters of the id become '*' (HashUtils.maskString with the group length
     * taken from the id's length); null and empty give "".
     */
    public static String OooO0O0(String id) {
        return HashUtils.maskString(id, 0);
    }
}
