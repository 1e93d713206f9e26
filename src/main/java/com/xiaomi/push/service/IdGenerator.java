package com.xiaomi.push.service;

/**
 * Ids of the push client's messages and requests: six random letters and digits, then a number
 * unique in the process (the id source of UploadItemHelper).
 */
public class IdGenerator {
    public static String nextId() {
        return UploadItemHelper.newId();
    }

    public static String nextRequestId() {
        return UploadItemHelper.newId();
    }
}
