/*
 * Receives either the produced file or the exception that stopped it from being produced.
 */
package app.listener;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
    void onFailure(Exception e);
}
