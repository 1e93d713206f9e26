package app.queue;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.log.Logger;
import app.push2.AesCipher;
import app.push2.DeviceUtil;
import app.push2.FileAccessor;
import app.push2.NonLockFileFilter;
import app.report.ReportManager;
import app.report.ReportTask;
import app.stats2.ReportConfig;

/**
 * The file side of the report queues. flush writes the pending reports, one JSON line each, to new
 * files under files/client_report/&lt;name&gt;, none longer than the config's maxFileLength; with
 * isEventEncrypted a line is the Base64 of the report ciphered with DeviceUtil's key. execute reads
 * the files back, uploads each file's reports and deletes the file. Both hold a file lock, as every
 * process of the app writes there.
 */
abstract class FileQueue implements ReportTask {
    protected Context context;
    private final String name;
    private int fileCount;

    FileQueue(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Takes the pending reports out of the queue, as JSON strings. */
    abstract List<String> takePending();

    abstract void upload(List<String> reports);

    public void flush() {
        List<String> reports = takePending();
        if (!reports.isEmpty()) {
            ReportConfig config = ReportManager.getInstance(this.context).getConfig();
            File dir = directory();
            FileAccessor.access(this.context, new File(dir, this.name + ".lock"), () -> write(dir, reports, config));
        }
    }

    @Override
    public void execute() {
        File dir = directory();
        FileAccessor.access(this.context, new File(dir, this.name + ".lock"), () -> read(dir));
    }

    private File directory() {
        File dir = new File(this.context.getFilesDir(), "client_report/" + this.name);
        dir.mkdirs();
        return dir;
    }

    private byte[] key() {
        return DeviceUtil.getAesKey(this.context).getBytes(StandardCharsets.UTF_8);
    }

    private void write(File dir, List<String> reports, ReportConfig config) {
        Writer out = null;
        long length = 0;
        try {
            for (String report : reports) {
                String line = report;
                if (config.isEventEncrypted()) {
                    byte[] data = AesCipher.encrypt(key(), report.getBytes(StandardCharsets.UTF_8));
                    line = Base64.getEncoder().encodeToString(data);
                }
                line += "\n";
                int size = line.getBytes(StandardCharsets.UTF_8).length;
                if (size > config.getMaxFileLength()) {
                    Logger.errorLog("report longer than the file limit, dropped");
                    continue;
                }
                if (out == null || length + size > config.getMaxFileLength()) {
                    if (out != null) {
                        out.close();
                    }
                    String fileName = System.currentTimeMillis() + "_" + Process.myPid() + "_" + this.fileCount++;
                    out = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), StandardCharsets.UTF_8);
                    length = 0;
                }
                out.write(line);
                length += size;
            }
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /** Plain lines are JSON objects; any other line is a ciphered one. A bad line is skipped. */
    private void read(File dir) {
        File[] files = dir.listFiles(new NonLockFileFilter());
        for (File file : files == null ? new File[0] : files) {
            List<String> reports = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    try {
                        reports.add(line.startsWith("{") ? line
                                : new String(AesCipher.decrypt(key(), Base64.getDecoder().decode(line)), StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        Logger.errorLog("unreadable report line: " + e);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            if (!reports.isEmpty()) {
                upload(reports);
            }
            file.delete();
        }
    }
}
