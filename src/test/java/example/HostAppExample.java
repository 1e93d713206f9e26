package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.audio.AudioRecorder;
import app.locale.LocalePlugin;
import io.flutter.embedding.engine.systemchannels.LocalizationChannel;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

/**
 * Plays the host app under Robolectric and prints what the library's entry points return.
 * Run alone with: mvn -B test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() {
        // Task API: a result set on a source, chained into a new Task on the main thread.
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Task<Integer> length = source.getTask().continueWith(TaskExecutors.mainThreadExecutor, s -> {
            TaskCompletionSource<Integer> inner = new TaskCompletionSource<>();
            inner.setResult(s.length());
            return inner.getTask();
        });
        source.setResult("hello, host");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tasks: result=" + source.getTask().getResult() + " continued=" + length.getResult());
    }

    @Test
    public void audio() throws Exception {
        // Robolectric's microphone, giving silence in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(size * 62500L);
                return size;
            }
        });
        LinkedBlockingQueue<String> done = new LinkedBlockingQueue<>();
        AudioRecorder recorder = AudioRecorder.create(AudioRecorder.SampleRate.F_8000);
        recorder.startRecording(new AudioRecorder.RecordingCallback() {
            public void onLevel(double db) { }
            public void onError(int errorCode) { done.add("error " + errorCode); }
            public void onStart() { }
            public String getFilePath() { return "/tmp/take" + System.nanoTime(); }
            public void onRecordingFinished(File f, Double s) { done.add(f + " " + f.length() + " B " + s + " s"); }
        });
        Thread.sleep(500);
        recorder.stopRecording();
        System.out.println("audio: recorded " + done.take());
    }

    @Test
    public void locale() {
        LocalizationChannel channel = new LocalizationChannel();
        LocalePlugin plugin = new LocalePlugin(RuntimeEnvironment.getApplication(), channel);
        System.out.println("locale: greeting de=" + channel.getStringResource("greeting", "de")
                + " resolved=" + plugin.resolveLocale(List.of(Locale.ITALIAN, Locale.US)));
    }
}
