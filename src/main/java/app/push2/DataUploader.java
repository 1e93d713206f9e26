package app.push2;

import push.ClientUploadDataItem;

/**
 * Sends client-upload items in place of the default delivery; TinyDataManager keeps them by
 * resource (addUploader).
 */
public interface DataUploader {
    void upload(ClientUploadDataItem item);
}
