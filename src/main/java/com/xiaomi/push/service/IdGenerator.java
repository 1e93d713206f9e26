package com.xiaomi.push.service;

/**
 * Ids of the push client's messages and requests: six random letters and digits, then a number
 * unique in the process (the id source of o000OOo0_2).
 */
public class IdGenerator {
    public static String nextId() {
        return o000OOo0_2.OooO00o();
    }

    public static String nextRequestId() {
        return o000OOo0_2.OooO00o();
    }
}
