package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a command (register, alias, topic ...) as the app gets it: the command, its
 * arguments (e.g. the reg id, the alias), the result code (0 success) and reason, the category
 * the app gave.
 */
public class MiPushCommandMessage implements Serializable {
    public String command;
    public List<String> commandArguments;
    public long resultCode;
    public String reason;
    public String category;
    public String extra;

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason + "}, category={"
                + category + "}, commandArguments={" + commandArguments + "}";
    }
}
