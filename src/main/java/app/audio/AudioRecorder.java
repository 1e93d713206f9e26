/*
 * Records mono 16-bit PCM from the microphone on its own looper thread, optionally into a WAV
 * file, and reports levels to a RecordingCallback. create starts a RecordingThread, whose run
 * prepares a looper, builds the AudioRecorder handler on it and wakes awaitHandler, which returns
 * that handler. startRecording queues a message, and handling it runs recordLoop on that thread
 * until stopRecording clears the volatile recording flag. The WAV header goes out with zero sizes
 * and is patched after the file closes. stop also quits the looper.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.timer.TimerCallback;
import app.timer.TimerManager;

/**
 * The handler bound to the recording thread's looper. It keeps only a weak reference to the
 * thread, and once that reference is cleared, stop and handled start messages do nothing and
 * isRecording is false.
 */
public final class AudioRecorder extends Handler {
    private final WeakReference<RecordingThread> recordingThread;

    /**
     * Blocks until the new thread has built its handler; the result is null if the thread is no
     * longer alive.
     */
    public static AudioRecorder create(AudioRecorder.SampleRate sampleRate) {
        final RecordingThread thread = new RecordingThread(sampleRate);
        thread.start();
        return thread.awaitHandler();
    }

    public boolean isRecording() {
        RecordingThread thread = recordingThread.get();
        return thread != null && thread.isRecordingActive();
    }

    public void stop() {
        RecordingThread thread = recordingThread.get();
        if (thread != null) {
            thread.quitLooper();
        }
    }

    /**
     * stopRecording clears a flag and drops a start that is still queued. The start message is
     * queued and runs after the current loop returns, because the thread handles one message at a
     * time.
     */
    public void startRecording(RecordingCallback callback) {
        // A running loop only sees the cleared flag at its next check, and this message is queued
        // behind the loop, so the new recording starts after the old one finishes. The start is
        // sent after stopRecording because that call removes queued starts.
        if (isRecording()) {
            stopRecording();
        }
        final Message msg = obtainMessage(INTENT_START_RECORDING);
        msg.obj = callback;
        sendMessage(msg);
    }

    public void stopRecording() {
        AudioRecorder.RecordingThread thread = recordingThread.get();
        if (thread != null) {
            // Only clears the flag; the loop stops at its next check and releases the recorder on
            // its own thread.
            thread.stopRecordingLoop();
        }
        removeMessages(INTENT_START_RECORDING);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        RecordingThread thread = recordingThread.get();
        if (thread == null) {
            return;
        }

        switch (msg.what) {
            case INTENT_START_RECORDING:
                // Any obj that is not a RecordingCallback, null included, gives a recording with
                // no file and no callbacks.
                final RecordingCallback callback =
                        (msg.obj instanceof RecordingCallback)
                                ? (RecordingCallback) msg.obj
                                : null;
                thread.recordLoop(callback);
                break;
        }
    }

    public interface RecordingCallback {
        void onLevel(double db);

        void onError(int errorCode);

        void onStart();

        void onRecordingFinished(File recordingFile, Double seconds);

        String getFilePath();
    }

    public enum SampleRate {
        F_44100(44100),
        F_22050(22050),
        F_16000(16000),
        F_11025(11025),
        F_8000(8000);

        private int frequency;

        SampleRate(int frequency) {
            this.frequency = frequency;
        }

        public int getFrequency() {
            return frequency;
        }
    }

    private static final int INTENT_START_RECORDING = 1;

    /**
     * Owns the AudioRecord and the capture state. recordLoop runs here through the handler, while
     * stopRecordingLoop, isRecordingActive and quitLooper may be called from other threads.
     */
    private static final class RecordingThread extends Thread {
        private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025, 8000};
        /**
         * These two formats must match the 16 bits and 1 channel that recordLoop writes into the
         * WAV header.
         */
        private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private final Object lock = new Object();
        private final int priority;
        private int sampleRate;
        private AudioRecord audioRecord;
        private AudioRecorder recorder;
        private boolean bufferReady;
        private int bufferSize;
        private int threadId;
        private volatile boolean recording;
        private volatile boolean discardOutput;
        private Looper looper;
        private SimpleDateFormat dateFormat;
        private String timerTag = TASK_TAG;

        /**
         * Set by level timer ticks, passed as the seconds argument of onRecordingFinished, and
         * reset to 0 at the start of each recordLoop.
         */
        private double currentLevel = 0;

        /**
         * Only builds the timer under timerTag; recordLoop starts and stops it by tag around each
         * recording. A tick with duration 2500 stores 250.0.
         */
        private void startLevelTimer() {
            TimerManager.obtainBuilder()
                    .setTag(timerTag)
                    .setInitDelay(0)
                    .setDelay(100)
                    .setCallbacks(
                            new TimerCallback() {
                                @Override
                                public void onTick(long duration) {
                                    currentLevel = duration / 10.0;
                                }
                            })
                    .build();
        }

        public void stopRecordingLoop() {
            recording = false;
        }

        /**
         * Root mean square of the deviations from the mean, so a constant offset adds nothing: {1,
         * 3} has mean 2, squared deviations 1 and 1, and result 1. An empty array gives NaN.
         */
        private static double RMS(double[] samples) {
            double sum = 0.0;
            for (double s : samples) {
                sum += s;
            }
            double average = sum / samples.length;
            double adjSqrSum = 0.0;
            for (double s : samples) {
                adjSqrSum += (s - average) * (s - average);
            }
            return Math.sqrt(adjSqrSum / samples.length);
        }

        private static double RMS(byte[] buffer, int offset, int count) {
            // An odd trailing byte is dropped: count 5 gives max 4 and two samples. With offset 0,
            // which is what its only caller passes, index / 2 fills the array in order.
            int max = count;
            if (count % 2 != 0) {
                max = count - 1;
            }

            double[] samples = new double[max / 2];

            for (int index = offset; index < offset + max; index += 2) {
                double sample = 1.0 * toShort(buffer[index], buffer[index + 1]);
                samples[index / 2] = sample;
            }

            return RMS(samples);
        }

        /**
         * Decibels relative to one sample unit: RMS 1000 gives 60, full-scale 32767 gives about
         * 90.3, and silence gives negative infinity.
         */
        private double toDecibels(byte[] data) {
            int count = data.length;
            int offset = 0;
            double rms = RMS(data, offset, count);
            return 20.0 * Math.log10(rms);
        }

        /**
         * Clears the recording flag, then releases an uninitialized recorder, or stops and
         * releases one that is still recording. An initialized recorder that is idle is kept, and
         * the next recordLoop reuses it.
         */
        private void releaseRecorder() {
            stopRecordingLoop();
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }
            if (audioRecord != null
                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }

        private void recordLoop(final RecordingCallback callback) {
            currentLevel = 0.0;

            Log.e("AudioHandler", "call start record");

            // An unsupported rate left bufferSize unset, so nothing is attempted and no callback
            // is made.
            if (!bufferReady) {
                return;
            }
            final byte[] data = new byte[bufferSize];
            File file = null;

            // releaseRecorder clears recording itself, so the flag can only be raised after this
            // call.
            releaseRecorder();
            // Set before any setup, so a stopRecording from here on ends the loop.
            recording = true;

            if (audioRecord == null) {
                // The internal buffer is ten times the minimum, while each read takes one
                // minimum-size chunk: a minimum of N bytes gives 10N.
                audioRecord =
                        new AudioRecord(
                                MediaRecorder.AudioSource.MIC,
                                sampleRate,
                                channelConfig,
                                audioFormat,
                                bufferSize * 10);
            }

            // A recorder that failed to initialize is released, and the call returns without any
            // callback.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                releaseRecorder();
                return;
            }

            final File recordFile;
            if (callback != null) {
                // A missing .wav suffix is appended, so rec becomes rec.wav.
                String filePath = callback.getFilePath();
                if (!filePath.endsWith(".wav")) {
                    filePath += ".wav";
                }
                recordFile = new File(filePath);
            } else {
                recordFile = null;
            }
            BufferedOutputStream output = null;
            try {
                if (callback != null) {
                    // createNewFile returns false for a file that already exists, so an existing
                    // recording is not overwritten.
                    if (!recordFile.createNewFile()) {
                        // -20: the output file could not be created
                        callback.onError(-20);
                        releaseRecorder();
                        return;
                    }
                    output = new BufferedOutputStream(new FileOutputStream(recordFile));
                    // The 44 header bytes come first so the audio starts at offset 44, which
                    // fixHeaderSizes relies on.
                    WavWriter.writeWavHeader(output, sampleRate, 16, 1);
                }
                TimerManager.start(timerTag);
                audioRecord.startRecording();
                discardOutput = false;

                if (callback != null) {
                    callback.onStart();
                }
                Log.e("AudioHandler", "start recording");
                // Flipped after every buffer, so the level is measured on buffers 2, 4, 6 and so
                // on.
                boolean reportDb = false;
                while (recording
                        && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    final int read = audioRecord.read(data, 0, data.length);
                    // A negative count is an AudioRecord error code. It is logged by name, passed
                    // to onError unchanged, and ends the loop; the normal finish below still
                    // patches and reports any file.
                    if (read < 0) {
                        Log.e(
                                "AudioHandler",
                                read == AudioRecord.ERROR_INVALID_OPERATION
                                        ? "ERROR_INVALID_OPERATION"
                                        : read == AudioRecord.ERROR_BAD_VALUE
                                                ? "ERROR_BAD_VALUE"
                                                : read == AudioRecord.ERROR ? "ERROR" : String.valueOf(read));
                        if (callback != null) {
                            callback.onError(read);
                        }
                        break;
                    }

                    if (output != null) {
                        output.write(data, 0, read);
                    }
                    if (callback != null) {
                        if (reportDb) {
                            final double db = toDecibels(data);
                            callback.onLevel(db);
                        }
                        reportDb = !reportDb;
                    }
                }
            } catch (IOException e) {
                // -20 as well when the output file cannot be created or written; no file is
                // reported then.
                e.printStackTrace();
                callback.onError(-20);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                TimerManager.stop(timerTag);
                releaseRecorder();
                FileUtils.closeQuietly(output);
            }

            // Patched only here, after finally has closed the stream, so the file length counts
            // every buffered byte. One second at 16000 Hz is 32000 data bytes in a 32044-byte
            // file.
            if (callback != null) {
                WavWriter.fixHeaderSizes(recordFile);
                // discardOutput is cleared when capture starts; if it is set, the file is left for
                // deletion at VM exit and null is reported.
                if (discardOutput) {
                    recordFile.deleteOnExit();
                    file = null;
                } else {
                    file = recordFile;
                }
                callback.onRecordingFinished(file, currentLevel);
            }
        }

        /**
         * getMinBufferSize returns a negative error code for settings the device cannot record, so
         * only a positive size counts.
         */
        public boolean isSampleRateSupported(int sampleRate) {
            final int bufferSize =
                    AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            return bufferSize > 0;
        }

        /**
         * Returns null if the thread is not alive. Otherwise it waits on lock until run publishes
         * the handler or the thread dies, resuming after an interrupt. Once the looper quits, run
         * resets recorder to null, so late calls also get null.
         */
        AudioRecorder awaitHandler() {
            if (!isAlive()) {
                return null;
            }
            synchronized (lock) {
                while (isAlive() && recorder == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return recorder;
        }

        boolean isRecordingActive() {
            return audioRecord != null
                    && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED
                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        }

        /**
         * Ends a running loop, which releases the recorder on its own thread, and quits this
         * thread's looper once the loop returns.
         */
        public void quitLooper() {
            stopRecordingLoop();
            synchronized (lock) {
                if (this.looper != Looper.getMainLooper()) {
                    final Looper looper = this.looper;
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        }

        @Override
        public void run() {
            threadId = Process.myTid();
            Log.e("AudioHandler", "thread start running");
            // prepare must come before the handler is built, because the AudioRecorder constructor
            // relies on Handler's no-argument form, which binds to the current thread's looper.
            Looper.prepare();
            synchronized (lock) {
                looper = Looper.myLooper();
                recorder = new AudioRecorder(this);
                lock.notifyAll();
            }
            Process.setThreadPriority(priority);
            Looper.loop();
            // After quit, the handler is cleared so that awaitHandler returns null rather than a
            // handler on a dead looper.
            synchronized (lock) {
                recorder = null;
                lock.notifyAll();
            }
            threadId = -1;
        }

        /**
         * Runs on the creating thread before start; bufferSize is set only for a supported rate.
         */
        private RecordingThread(SampleRate sampleRate) {
            priority = Process.THREAD_PRIORITY_DEFAULT;
            this.sampleRate = sampleRate.getFrequency();
            this.bufferReady = isSampleRateSupported(this.sampleRate);
            Log.e("AudioHandler", "FREQUENCY " + this.sampleRate);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            if (this.bufferReady) {
                this.bufferSize =
                        AudioRecord.getMinBufferSize(this.sampleRate, channelConfig, audioFormat);
                Log.e("AudioHandler", String.format("buffer size %d", bufferSize));
            }

            startLevelTimer();
        }

        // Little-endian 16-bit PCM sample from two bytes
        private static short toShort(byte low, byte high) {
            // Masking the low byte stops its sign from filling the upper bits, and the high byte
            // carries the sign: 0x34, 0x12 gives 4660, and 0xFF, 0xFF gives -1.
            return (short) ((low & 0xFF) | (high << 8));
        }
    }

    private AudioRecorder(RecordingThread thread) {
        recordingThread = new WeakReference<>(thread);
    }

    /**
     * Writes a 44-byte PCM WAV header with zero sizes, which fixHeaderSizes later patches in
     * place.
     */
    private static class WavWriter {

        private static void writeWavHeader(
                OutputStream out, int sampleRate, int sampleSizeInBits, int channels)
                throws IOException {

            // ChunkID 4 bytes
            writeString(out, "RIFF");

            // ChunkSize 4 bytes
            writeInt(out, 0); // Пока нулевой размер

            // Format 4 bytes
            writeString(out, "WAVE");

            // Subchunk1ID 4 bytes
            writeString(out, "fmt ");

            // Subchunk1Size 4 bytes
            writeInt(
                    out,
                    16); // Размер чанка (длина форматной части данных - всегда 16 для PCM - int)

            // AudioFormat 2 bytes
            writeShort(out, (short) 1); // Аудио формат. Для PCM - 1

            // NumChannels 2 bytes
            writeShort(
                    out, (short) channels); // Количество каналов. Моно - 1, стерео - 2 и тд (short)

            // SampleRate 4 bytes
            writeInt(out, sampleRate); // Sample rate (int)

            // ByteRate 4 bytes
            int byteRate =
                    (sampleRate * channels * sampleSizeInBits)
                            >> 3; // ByteRate = SampleRate * NumChannels * (BitsPerSample / 8) (int)
            // Mono 16-bit at 44100 Hz gives a byte rate of 44100 * 16 >> 3 = 88200 and a block
            // align of 16 >> 3 = 2.
            writeInt(out, byteRate);

            // BlockAlign 2 bytes
            int blockAlign = (channels * sampleSizeInBits) >> 3;
            writeShort(
                    out, (short) blockAlign); // BlockAlign = NumChannels * (BitsPerSample / 8)
            // (short)

            // BitsPerSample 2 bytes
            writeShort(out, (short) sampleSizeInBits); // Bits per sample (short)

            // Subchunk2ID 4 bytes
            writeString(out, "data");

            // Subchunk2Size 4 bytes
            writeInt(out, 0);
        }

        /**
         * Little-endian. OutputStream.write keeps only the low 8 bits, so no mask is needed: 88200
         * becomes 0x88, 0x58, 0x01, 0x00.
         */
        private static void writeInt(OutputStream out, final int value) throws IOException {
            out.write(value >> 0);
            out.write(value >> 8);
            out.write(value >> 16);
            out.write(value >> 24);
        }

        private static void writeString(OutputStream out, String s) throws IOException {
            for (int i = 0; i < s.length(); i++) {
                out.write((byte) s.charAt(i));
            }
        }

        private static void writeShort(OutputStream out, final short value) throws IOException {
            out.write(value >> 0);
            out.write(value >> 8);
        }

        /**
         * Works from the file length. The RIFF size at offset 4 excludes the first 8 bytes and the
         * data size at offset 40 excludes the 44-byte header, so a 32044-byte file gets 32036 and
         * 32000. Errors are printed and leave the zero sizes in place.
         */
        private static void fixHeaderSizes(File file) {
            RandomAccessFile randomOutput = null;
            try {
                try {
                    randomOutput = new RandomAccessFile(file, "rw");
                    final long total = file.length();
                    final long bodySize = total - 8;
                    final long dataSize = total - 44;
                    // master chunk size
                    randomOutput.seek(4);
                    randomOutput.write((int) (bodySize >> 0) & 255);
                    randomOutput.write((int) (bodySize >> 8) & 255);
                    randomOutput.write((int) (bodySize >> 16) & 255);
                    randomOutput.write((int) (bodySize >> 24) & 255);
                    // data chunk size
                    randomOutput.seek(40);
                    randomOutput.write((int) (dataSize >> 0) & 255);
                    randomOutput.write((int) (dataSize >> 8) & 255);
                    randomOutput.write((int) (dataSize >> 16) & 255);
                    randomOutput.write((int) (dataSize >> 24) & 255);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                FileUtils.closeQuietly(randomOutput);
            }
        }
    }

    private static final String TASK_TAG = "AudioTimerTag";
}
