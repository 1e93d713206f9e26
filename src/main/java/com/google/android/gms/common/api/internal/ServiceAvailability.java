package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseIntArray;

import com.google.android.gms.common.internal.BaseGmsClient;

import app.api.Api;

/**
 * Tells whether the device's services package can serve a client: 0 available, 1 missing,
 * 2 older than the client needs, 3 disabled. Answers per minimum version are kept until
 * {@link #clearAnswers()} drops them.
 */
final class ServiceAvailability {
    private final SparseIntArray answers = new SparseIntArray();

    /** A client that does not need the services package is always available. */
    int checkAvailability(Context context, Api.Client client) {
        if (!client.requiresGooglePlayServices()) {
            return 0;
        }
        int minVersion = client.getMinApkVersion();
        int answer = answers.get(minVersion, -1);
        if (answer == -1) {
            answer = check(context, minVersion);
            answers.put(minVersion, answer);
        }
        return answer;
    }

    void clearAnswers() {
        answers.clear();
    }

    /** Whether the services package is there at all. */
    int checkServicesPackage(Context context) {
        return check(context, 0);
    }

    private static int check(Context context, int minVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(BaseGmsClient.SERVICES_PACKAGE, 0);
            if (info.applicationInfo != null && !info.applicationInfo.enabled) {
                return 3;
            }
            return info.getLongVersionCode() < minVersion ? 2 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
