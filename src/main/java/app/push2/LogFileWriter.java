package app.push2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.log.Logger;

/**
 * Packs the app's log files of a time span into one zip file for upload. The log files are those
 * the app keeps in <external files dir>/logs (e.g. through its Logger LogWriter); a file belongs to
 * the span when it was last written within it.
 */
class LogFileWriter {
    static final String LOG_DIR = "logs";
    private int logType;

    void setLogType(int logType) {
        this.logType = logType;
    }

    /**
     * Writes dir/log_<type>_<from>_<to>.zip (times in ms) with one entry per log file of the span;
     * null when there is none or the zip cannot be written.
     */
    File writeLogFile(Context context, Date from, Date to, File dir) {
        File[] logs = new File(context.getExternalFilesDir(null), LOG_DIR).listFiles(log -> log.isFile()
                && log.lastModified() >= from.getTime() && log.lastModified() <= to.getTime());
        if (logs == null || logs.length == 0) {
            return null;
        }
        File zip = new File(dir, "log_" + logType + "_" + from.getTime() + "_" + to.getTime() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File log : logs) {
                out.putNextEntry(new ZipEntry(log.getName()));
                try (InputStream in = new FileInputStream(log)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
            return zip;
        } catch (IOException e) {
            Logger.debug("log file not written: " + e);
            zip.delete();
            return null;
        }
    }
}
