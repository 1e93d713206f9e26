/*
 * Packs Android notification settings for an app, or for one of its notification channels, into
 * integer bit masks. Each setting sets one bit of a pair, one bit for on and one for off, and
 * leaves both bits clear when the setting is unknown. When isPermissionSupported reports that
 * settings bundles are available, the masks read them from
 * NotificationSettingsService.getSettings; otherwise they use one getSetting lookup per setting.
 * isPermissionSupported caches its answer in a static field until resetCache clears it. The class
 * also holds small helpers that serialize and deserialize protocol records.
 */
package app.push2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import app.log.Logger;

public class NotificationFlags {
    /**
     * Cached result of isPermissionSupported; null means no probe has run yet, so the next call
     * probes.
     */
    static Boolean sPermissionSupported;

    /**
     * Returns 0 below Android O or when the context, package name or channel is missing. Otherwise
     * the mask combines importance (1 when not IMPORTANCE_NONE, else 2), floating display (4/8),
     * lock-screen display (16/32), sound (64/128) and vibration (256/512). For example, a HIGH
     * channel with canShowFloat true, canShowOnKeyguard false, a sound and no vibration gives
     * 1|4|32|64|512 = 613.
     */
    public static int getChannelFlags(Context context, String packageName, NotificationChannel notificationChannel) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null && !TextUtils.isEmpty(packageName) && notificationChannel != null) {
            int flags = 0 | (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE ? 1 : 2);
            if (NotificationFlags.isPermissionSupported()) {
                Bundle bundle = com.xiaomi.push.service.NotificationSettingsService.getSettings(packageName, notificationChannel.getId());
                // A null bundle is replaced by the empty bundle, so the containsKey checks below
                // just fail and leave those bits clear.
                if (bundle == null) {
                    bundle = Bundle.EMPTY;
                }
                if (bundle.containsKey("canShowFloat")) {
                    // Floating display counts as on only when the setting allows it and the
                    // channel importance is at least IMPORTANCE_HIGH, so a DEFAULT channel with
                    // canShowFloat true still gets 8.
                    flags |= !bundle.getBoolean("canShowFloat") || notificationChannel.getImportance() < NotificationManager.IMPORTANCE_HIGH ? 8 : 4;
                }
                if (bundle.containsKey("canShowOnKeyguard")) {
                    flags |= !bundle.getBoolean("canShowOnKeyguard") ? 32 : 16;
                }
            } else {
                // getSetting results other than 1 and 0 set neither bit of the pair.
                int value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, notificationChannel.getId(), 8);
                if (value == 1) {
                    if (notificationChannel.getImportance() >= NotificationManager.IMPORTANCE_HIGH) {
                        flags |= 4;
                    } else {
                        flags |= 8;
                    }
                } else if (value == 0) {
                    flags |= 8;
                }
                value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, notificationChannel.getId(), 16);
                if (value == 1) {
                    flags |= 16;
                } else if (value == 0) {
                    flags |= 0x20;
                }
            }
            // Sound and vibration come from the channel object itself, so one bit of each of these
            // pairs is set on every path.
            if (notificationChannel.getSound() != null) {
                flags |= 64;
            } else {
                flags |= 128;
            }
            if (notificationChannel.shouldVibrate()) {
                flags |= 256;
            } else {
                flags |= 512;
            }
            result = flags;
        }
        return result;
    }

    /**
     * Resolves the channel through NotificationChannelHelper, mapping channelId with
     * getStoredChannelId, and returns 0 if any step yields nothing. Unlike getChannelFlags, it has
     * no sound or vibration bits and sets 4 whenever setting 8 returns 1, whatever the importance.
     */
    private static int getChannelFlagsById(Context context, String packageName, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            if (TextUtils.isEmpty(packageName)) {
                return 0;
            }
            com.xiaomi.push.service.NotificationChannelHelper channelHelper = com.xiaomi.push.service.NotificationChannelHelper.getInstance(context, packageName);
            if (channelHelper == null) {
                return 0;
            }
            NotificationChannel channel = channelHelper.getNotificationChannel(channelHelper.getStoredChannelId(channelId));
            if (channel == null) {
                return 0;
            }
            // Bits are added rather than ORed; each value is added at most once and all are
            // distinct powers of two, so the sum equals the OR. Example: importance not NONE,
            // setting 8 returning 0 and setting 16 returning 1 give 1+8+16 = 25.
            int flags = (channel.getImportance() != NotificationManager.IMPORTANCE_NONE ? 1 : 2) + 0;
            int value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, channel.getId(), 8);
            if (value == 1) {
                flags += 4;
            } else if (value == 0) {
                flags += 8;
            }
            value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, channel.getId(), 16);
            if (value == 1) {
                flags += 16;
            } else if (value == 0) {
                flags += 32;
            }
            return flags;
        }
        return 0;
    }

    /**
     * Returns 32 when the resolved channel's importance is not IMPORTANCE_NONE and 64 when it is.
     * Returns 0 below Android O, on a null context or empty package name, or when the helper or
     * the channel is not found.
     */
    private static int getChannelImportanceFlags(Context context, String packageName, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null && !TextUtils.isEmpty(packageName)) {
            com.xiaomi.push.service.NotificationChannelHelper channelHelper = com.xiaomi.push.service.NotificationChannelHelper.getInstance(context, packageName);
            if (channelHelper != null) {
                NotificationChannel channel = channelHelper.getNotificationChannel(channelHelper.getStoredChannelId(channelId));
                if (channel != null) {
                    if (channel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                        return 32;
                    }
                    return 64;
                }
            }
        }
        return 0;
    }

    /**
     * The channel id is the "channel_id" extra of the message meta-info, or null when the
     * meta-info or its extras are missing; pushMessage itself must not be null.
     */
    public static int getChannelFlagsFromMessage(Context context, PushMessage pushMessage) {
        String channelId;
        PushMetaInfo metaInfo = pushMessage.getMetaInfo();
        if (metaInfo != null && metaInfo.getExtra() != null) {
            channelId = metaInfo.getExtra().get("channel_id");
        } else {
            channelId = null;
        }
        return NotificationFlags.getChannelFlagsById(context, pushMessage.packageName, channelId);
    }

    /**
     * Uses the same channel-id lookup but delegates to getFlags, which mixes app-level state with
     * channel importance.
     */
    public static short getChannelFlagsFromMessageAsShort(Context context, PushMessage pushMessage) {
        String channelId;
        PushMetaInfo metaInfo = pushMessage.getMetaInfo();
        if (metaInfo != null && metaInfo.getExtra() != null) {
            channelId = metaInfo.getExtra().get("channel_id");
        } else {
            channelId = null;
        }
        return NotificationFlags.getFlags(context, pushMessage.packageName, channelId);
    }

    /**
     * The sum starts with the app-op state code and adds 4, 8 and 16 for the two status checks and
     * channel use, then 32 or 64 from getChannelImportanceFlags. The cast to short keeps only the
     * low 16 bits.
     */
    public static short getFlags(Context context, String packageName, String channelId) {
        int flags = 0 + AppInfoUtils.getAppOpState(context, packageName, false).getCode();
        if (StatusChecker.isPrimaryStatusSet(context)) {
            flags += 4;
        }
        if (StatusChecker.isSecondaryStatusSet(context)) {
            flags += 8;
        }
        if (com.xiaomi.push.service.NotificationChannelHelper.usesChannels(context)) {
            flags += 16;
        }
        return (short)(flags + NotificationFlags.getChannelImportanceFlags(context, packageName, channelId));
    }

    // Each setting contributes one of an on/off pair of bits.
    public static int getNotificationFlags(Context context, String packageName) {
        // Null context or empty package name gives 0. Otherwise the mask starts at 1 for ALLOWED,
        // 2 for NOT_ALLOWED and 0 for any other state. Example: ALLOWED, canShowBadge true,
        // canSound false, other keys absent gives 1|4|512 = 517.
        int flags = 0;
        if (context != null) {
            if (TextUtils.isEmpty(packageName)) {
                return 0;
            }
            AppInfoUtils.NotificationState notificationState = AppInfoUtils.getAppOpState(context, packageName, true);
            if (notificationState == AppInfoUtils.NotificationState.ALLOWED) {
                flags = 1;
            } else if (notificationState == AppInfoUtils.NotificationState.NOT_ALLOWED) {
                flags = 2;
            }
            if (NotificationFlags.isPermissionSupported()) {
                Bundle bundle = com.xiaomi.push.service.NotificationSettingsService.getSettings(packageName, null);
                if (bundle == null) {
                    bundle = Bundle.EMPTY;
                }
                if (bundle.containsKey("canShowBadge")) {
                    flags |= bundle.getBoolean("canShowBadge") ? 4 : 8;
                }
                if (bundle.containsKey("canShowOnKeyguard")) {
                    flags |= !bundle.getBoolean("canShowOnKeyguard") ? 32 : 16;
                }
                if (bundle.containsKey("canShowFloat")) {
                    flags |= !bundle.getBoolean("canShowFloat") ? 128 : 64;
                }
                if (bundle.containsKey("canSound")) {
                    flags |= bundle.getBoolean("canSound") ? 256 : 512;
                }
                if (bundle.containsKey("canVibrate")) {
                    flags |= bundle.getBoolean("canVibrate") ? 1024 : 2048;
                }
                if (bundle.containsKey("canShowOngoing")) {
                    flags |= bundle.getBoolean("canShowOngoing") ? 4096 : 8192;
                }
            } else {
                // The fallback lookups fill the same pairs as the bundle keys above: setting 32
                // fills 4/8, 16 fills 16/32, 8 fills 64/128, 1 fills 256/512, 2 fills 1024/2048
                // and 64 fills 4096/8192. A result of 1 picks the first bit of the pair and 0
                // picks the second.
                int value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, null, 32);
                if (value == 1) {
                    flags |= 4;
                } else if (value == 0) {
                    flags |= 8;
                }
                value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, null, 16);
                if (value == 1) {
                    flags |= 0x10;
                } else if (value == 0) {
                    flags |= 0x20;
                }
                value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, null, 8);
                if (value == 1) {
                    flags |= 0x40;
                } else if (value == 0) {
                    flags |= 0x80;
                }
                value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, null, 1);
                if (value == 1) {
                    flags |= 0x100;
                } else if (value == 0) {
                    flags |= 0x200;
                }
                value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, null, 2);
                if (value == 1) {
                    flags |= 0x400;
                } else if (value == 0) {
                    flags |= 0x800;
                }
                value = com.xiaomi.push.service.NotificationSettingsService.getSetting(packageName, null, 64);
                if (value == 1) {
                    flags |= 0x1000;
                } else if (value == 0) {
                    flags |= 0x2000;
                }
            }
        }
        return flags;
    }

    /**
     * Below Android R the answer is false. From R on, it is true only when getSettings for a fixed
     * package name returns a non-empty bundle. The answer is kept until resetCache.
     */
    public static boolean isPermissionSupported() {
        if (sPermissionSupported == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle bundle = com.xiaomi.push.service.NotificationSettingsService.getSettings("com.xiaomi.xmsf", null);
                if (bundle != null && !bundle.isEmpty()) {
                    sPermissionSupported = new Boolean(true);
                } else {
                    sPermissionSupported = new Boolean(false);
                }
            } else {
                sPermissionSupported = new Boolean(false);
            }
        }
        return sPermissionSupported;
    }

    public static void resetCache() {
        sPermissionSupported = null;
    }

    /**
     * A null byte array raises ProtocolException before any deserializer is built; otherwise the
     * protocol factory also receives the array length.
     */
    public static <T extends ProtocolRecord<T, ?>> void deserialize(T record, byte[] bytes) throws ProtocolException {
        if (bytes != null) {
            new ThriftDeserializer(new BoundedProtocol.Factory(true, true, bytes.length)).deserialize(record, bytes);
            return;
        }
        throw new ProtocolException("the message byte is empty.");
    }

    /**
     * Returns null both for a null record and when serialization throws ProtocolException, which
     * is logged, so a null result alone does not tell the two cases apart.
     */
    public static <T extends ProtocolRecord<T, ?>> byte[] serialize(T record) {
        if (record == null) {
            return null;
        }
        try {
            return new ThriftSerializer(new BasicProtocol.Factory()).serialize(record);
        }
        catch (ProtocolException protocolException) {
            Logger.errorWithThrowable("convertThriftObjectToBytes catch TException.", protocolException);
            return null;
        }
    }
}
