/*
 * Carries a push command's request id, package name, app status and optional hybrid version, and
 * moves them to and from CommandParams through writeTo and readFrom. resolveAppStatus looks up the
 * app status through PushPackageUtils once and caches it in pushAppStatus, which is also
 * serialized.
 */
package app.command;

import android.content.Context;
import android.text.TextUtils;

import push.client.CommandParams;
import push.client.PushCommand;

import push.common.PushLogger;
import push.common.PushPackageUtils;

public class BaseAppCommand extends PushCommand {
    private int category;
    private String hybridVersion;
    private String packageName;
    /**
     * -1 means the status is not yet resolved, so resolveAppStatus does the lookup on its next
     * call.
     */
    private int pushAppStatus = -1;
    private String reqId = null;
    private long sdkVersion = -1;

    public BaseAppCommand(int commandType, String packageName) {
        super(commandType);
        this.packageName = packageName;
    }

    @Override
    protected void writeTo(CommandParams params) {
        params.putString("req_id", this.reqId);
        params.putString("package_name", this.packageName);
        // The version written is always the constant 323, not the sdkVersion field, which only
        // readFrom sets.
        params.putLong("sdk_version", 323L);
        params.putInt("PUSH_APP_STATUS", this.pushAppStatus);
        // The hybrid key is written only when non-empty, so readFrom then gets no value and
        // resolveAppStatus skips the hybrid override.
        if (!TextUtils.isEmpty(this.hybridVersion)) {
            params.putString("BaseAppCommand.EXTRA__HYBRIDVERSION", this.hybridVersion);
        }
    }

    @Override
    protected void readFrom(CommandParams params) {
        this.reqId = params.getString("req_id");
        this.packageName = params.getString("package_name");
        this.sdkVersion = params.getLong("sdk_version", 0L);
        // A missing status reads back as 0 rather than -1, so a deserialized command returns 0
        // from resolveAppStatus without a lookup.
        this.pushAppStatus = params.getInt("PUSH_APP_STATUS", 0);
        this.hybridVersion = params.getString("BaseAppCommand.EXTRA__HYBRIDVERSION");
    }

    public final int resolveAppStatus(Context context) {
        int status;
        if (this.pushAppStatus == -1) {
            String pkgName = this.packageName;
            if (TextUtils.isEmpty(pkgName)) {
                PushLogger.logInfo("BaseAppCommand", "pkg name is null");
                // With no package name set, the source from PushCommand is used instead.
                pkgName = getSource();
                if (TextUtils.isEmpty(pkgName)) {
                    PushLogger.logInfo("BaseAppCommand", "src is null");
                    // Nothing is cached here, so pushAppStatus stays -1 and a later call tries the
                    // lookup again.
                    return -1;
                }
            }
            status = PushPackageUtils.getAppStatus(context, pkgName);
            this.pushAppStatus = status;
            // hybrid apps always report status 2
            if (!TextUtils.isEmpty(this.hybridVersion)) {
                status = 2;
                this.pushAppStatus = status;
            }
        }
        return this.pushAppStatus;
    }

    public final void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final int getCategory() {
        return this.category;
    }

    public final void clearHybridVersion() {
        this.hybridVersion = null;
    }

    public final String getReqId() {
        return this.reqId;
    }

    @Override
    public String toString() {
        return "BaseAppCommand";
    }
}
