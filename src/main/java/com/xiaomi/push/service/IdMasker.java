package com.xiaomi.push.service;

import app.push2.HashUtils;

/**
 * Masks ids before they go into log text.
 */
public class IdMasker {

    /**
     * Every few characters of the id become '*' (HashUtils.maskString with the group length
     * taken from the id's length); null and empty give "".
     */
    public static String mask(String id) {
        return HashUtils.maskString(id, 0);
    }
}
