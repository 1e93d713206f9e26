package com.xiaomi.push.service;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

import app.push2.HashUtils;
import push.ClientUploadDataItem;

/**
 * Ids and the upload check of client-upload items.
 */
public class UploadItemHelper {
    private static final AtomicLong count = new AtomicLong();

    /** A new item id: six random letters and digits, then a number unique in the process. */
    public static String newId() {
        return HashUtils.randomAlphanumeric(6) + "-" + count.incrementAndGet();
    }

    /**
     * True when the item must not be uploaded: null, or without category, name or channel, or,
     * when idRequired, without id.
     */
    public static boolean isInvalid(ClientUploadDataItem item, boolean idRequired) {
        return item == null || TextUtils.isEmpty(item.category) || TextUtils.isEmpty(item.name)
                || TextUtils.isEmpty(item.channel) || (idRequired && TextUtils.isEmpty(item.id));
    }
}
