/*
 * Collects small client data items and hands them to an upload route for a given package name. A
 * single lazily created instance keeps the first context it receives and a map of uploaders keyed
 * by resource name, filled through addUploader. uploadData builds an item with a fixed channel and
 * the app's own package as both source and target, then passes it to uploadItem. uploadItem
 * validates the item, fills in the id and package name, and then dispatches it. Uploaders must be
 * added before an upload for it to use them.
 */
package app.push2;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import com.xiaomi.push.service.UploadItemHelper;
import com.xiaomi.push.service.ClientUploadSender;

import java.util.HashMap;
import java.util.Map;

import push.ClientUploadDataItem;

public class TinyDataManager  {
    private static volatile TinyDataManager instance;
    private final Context context;
    private Map<String, DataUploader> uploaders = new HashMap<>();

    private TinyDataManager(Context context) {
        this.context = context;
    }

    /**
     * A null context yields null without creating the instance; otherwise the first non-null
     * context is kept, and contexts passed on later calls are ignored.
     */
    public static TinyDataManager getInstance(Context context) {
        if (context == null) {
            Logger.errorLog("[TinyDataManager]:mContext is null, TinyDataManager.getInstance(Context) failed.");
            return null;
        }
        if (instance == null) {
            synchronized (TinyDataManager.class) {
                if (instance == null) {
                    instance = new TinyDataManager(context);
                }
            }
        }
        return instance;
    }

    private boolean uploadEvent(String pkgName, String sourcePackage, String category, String name, long size, String descriptor) {
        ClientUploadDataItem item = new ClientUploadDataItem();
        item.setCategory(category);
        item.setName(name);
        item.setCounter(size);
        item.setData(descriptor);
        item.setFromSdk(true);
        item.setChannel("push_sdk_channel");
        item.setSourcePackage(sourcePackage);
        return uploadItem(item, pkgName);
    }

    Map<String, DataUploader> getUploaders() {
        return uploaders;
    }

    /**
     * The push-channel entry wins over the HTTP entry when both exist; uploaders stored under any
     * other resource key are never picked here.
     */
    DataUploader getUploader() {
        DataUploader uploader = uploaders.get("UPLOADER_PUSH_CHANNEL");
        if (uploader != null) {
            return uploader;
        }
        uploader = uploaders.get("UPLOADER_HTTP");
        if (uploader != null) {
            return uploader;
        }
        return null;
    }

    /**
     * Adding under an existing resource key replaces the earlier uploader.
     */
    public void addUploader(DataUploader uploader, String resource) {
        if (uploader == null) {
            Logger.errorLog("[TinyDataManager]: please do not add null mUploader to TinyDataManager.");
            return;
        }
        if (TextUtils.isEmpty(resource)) {
            Logger.errorLog("[TinyDataManager]: can not add a provider from unkown resource.");
            return;
        }
        getUploaders().put(resource, uploader);
    }

    public boolean uploadData(String category, String name, long size, String descriptor) {
        return uploadEvent(context.getPackageName(), context.getPackageName(), category, name, size, descriptor);
    }

    /**
     * Returns true once the item is handed off, not when delivery succeeds; an id already set on
     * the item is kept.
     */
    public boolean uploadItem(ClientUploadDataItem item, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Logger.debug("pkgName is null or empty, upload ClientUploadDataItem failed.");
            return false;
        } else if (UploadItemHelper.isInvalid(item, false)) {
            return false;
        } else {
            if (TextUtils.isEmpty(item.getId())) {
                item.setId(UploadItemHelper.newId());
            }
            item.setPkgName(pkgName);
            // A registered uploader (getUploader) sends it; without one, the default delivery.
            DataUploader uploader = getUploader();
            if (uploader != null) {
                uploader.upload(item);
            } else {
                ClientUploadSender.send(context, item);
            }
            return true;
        }
    }

}
