package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger;
import app.push2.MessageType;
import pushcore.RequestResult;

/**
 * Hands results to the app: the push server's answers to its requests (handleResult, from
 * PushServiceClient) and the local ones of PushRegistrar, to the PushCallbacks in callback mode,
 * else as command messages (CommandSender).
 */
public class PushMessageHandler {
    private static final List<PushRegistrar.PushCallback> pushCallbacks = new CopyOnWriteArrayList<>();
    private static final List<PushRegistrar.ResultCallback> resultCallbacks = new CopyOnWriteArrayList<>();

    static void addPushCallback(PushRegistrar.PushCallback callback) {
        if (!pushCallbacks.contains(callback)) {
            pushCallbacks.add(callback);
        }
    }

    static void addResultCallback(PushRegistrar.ResultCallback callback) {
        if (!resultCallbacks.contains(callback)) {
            resultCallbacks.add(callback);
        }
    }

    static void clearPushCallbacks() {
        pushCallbacks.clear();
    }

    static void clearResultCallbacks() {
        resultCallbacks.clear();
    }

    /** A command's result to each PushCallback: register, unregister and alias ones by kind. */
    static void dispatchCommandResult(Context context, String category, String command, long resultCode, String reason,
                                      List<String> params) {
        String first = params == null || params.isEmpty() ? null : params.get(0);
        for (PushRegistrar.PushCallback callback : pushCallbacks) {
            if (MiPushCommand.COMMAND_REGISTER.value.equals(command)) {
                callback.onRegisterResult(resultCode, reason, first);
            } else if (MiPushCommand.COMMAND_UNREGISTER.value.equals(command)) {
                callback.onUnregisterResult(resultCode, reason, first);
            } else if (MiPushCommand.COMMAND_SET_ALIAS.value.equals(command)
                    || MiPushCommand.COMMAND_UNSET_ALIAS.value.equals(command)) {
                callback.onSetAliasResult(first, reason, category, resultCode == 0);
            } else {
                callback.onCommandResult(command, resultCode, reason, params);
            }
        }
    }

    static void dispatchSubscribeResult(Context context, String category, long resultCode, String reason, String topic) {
        for (PushRegistrar.PushCallback callback : pushCallbacks) {
            callback.onSubscribeResult(resultCode, reason, topic);
        }
    }

    /**
     * A result of the push server, of the kind of its request. What a successful one changes is
     * stored before the app hears of it: a registration's reg id, a subscription's topic time, an
     * alias's or account's time.
     */
    static void handleResult(Context context, MessageType type, RequestResult result) {
        long code = result.errorCode == null ? 0 : result.errorCode;
        String command;
        List<String> params = result.params;
        if (type == MessageType.Registration) {
            if (code == 0) {
                UserInfoManager.getInstance(context).setRegId(result.regId);
            }
            command = MiPushCommand.COMMAND_REGISTER.value;
            params = Collections.singletonList(result.regId);
        } else if (type == MessageType.UnRegistration) {
            command = MiPushCommand.COMMAND_UNREGISTER.value;
        } else if (type == MessageType.Subscription) {
            String topic = params == null || params.isEmpty() ? null : params.get(0);
            if (code == 0) {
                PushRegistrar.saveTopicTime(context, topic);
            }
            if (1 == CommandSender.getCallbackMode(context)) {
                dispatchSubscribeResult(context, result.category, code, result.reason, topic);
                return;
            }
            command = MiPushCommand.COMMAND_SUBSCRIBE_TOPIC.value;
        } else if (type == MessageType.Command) {
            command = result.cmdName;
            if (code == 0 && params != null && !params.isEmpty()) {
                remember(context, command, params.get(0));
            }
        } else {
            Logger.debug("result of " + type + " not handled: " + result);
            return;
        }
        report(context, command, params, code, result.reason, result.category);
    }

    /**
     * The time of a successful set of an alias or account, so that setting it again soon gives
     * only a local result; a successful unset drops it.
     */
    private static void remember(Context context, String command, String value) {
        if (MiPushCommand.COMMAND_SET_ALIAS.value.equals(command)) {
            PushRegistrar.saveAliasTime(context, value);
        } else if (MiPushCommand.COMMAND_UNSET_ALIAS.value.equals(command)) {
            PushRegistrar.removeAlias(context, value);
        } else if (MiPushCommand.COMMAND_SET_ACCOUNT.value.equals(command)) {
            PushRegistrar.saveAccountTime(context, value);
        } else if (MiPushCommand.COMMAND_UNSET_ACCOUNT.value.equals(command)) {
            PushRegistrar.removeAccount(context, value);
        }
    }

    private static void report(Context context, String command, List<String> params, long code, String reason,
                               String category) {
        if (1 == CommandSender.getCallbackMode(context)) {
            dispatchCommandResult(context, category, command, code, reason, params);
        } else {
            CommandSender.sendCommandMessage(context,
                    CommandSender.createCommandMessage(command, params, code, reason, category, null));
        }
    }
}
