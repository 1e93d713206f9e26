/*
 * Robolectric tests for the audio helpers: AudioRecorder writing WAV from a fake microphone,
 * AudioPlayer over shadow MediaPlayers, the audio directory in the app cache, TimerManager tag
 * lookup and ticks, and FFmpegRunner conversions. Reports from the recorder, timer and ffmpeg
 * callbacks all land in one queue, seen. next polls that queue with a timeout, so the order of the
 * reports is checked item by item.
 */
package app.audio;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import app.ffmpeg.FFmpegRunner;
import app.format.OutputFormat;
import app.listener.ActionCallback;
import app.listener.FileCallback;
import app.timer.TimerManager;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Filled on the recorder's thread while the test thread reads it, hence a concurrent list.
   */
  private final List<Double> levels = new CopyOnWriteArrayList<>();
  /** What the jobs report, in order. */
  private final BlockingQueue<Object> seen = new LinkedBlockingQueue<>();

  private Object next() throws InterruptedException {
    // Returns null after 5 s, so a report that never comes fails the assertion instead of hanging
    // the test.
    return seen.poll(5000, MILLISECONDS);
  }

  /**
   * Builds a callback that records to path and puts an error code, or else the file and then the
   * seconds, into seen.
   */
  private AudioRecorder.RecordingCallback take(String path) {
    return new AudioRecorder.RecordingCallback() {
      public String getFilePath() { return path; }
      public void onStart() {}
      public void onLevel(double db) { levels.add(db); }
      public void onError(int code) { seen.add(code); }
      public void onRecordingFinished(File f, Double s) { seen.add(f); seen.add(s); }
    };
  }

  @Test
  public void recordsWavWithLevelsAndSeconds_fileThatExistsOrCannotBeMadeIsAnError() throws Exception {
    // Robolectric's microphone: the constant sample 0x0707 at 8000 Hz, in real time.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        Arrays.fill(data, (byte) 7);
        // 16-bit mono at 8000 Hz is 16000 bytes per second, so each byte takes 62500 ns; a
        // 1600-byte read sleeps 0.1 s.
        LockSupport.parkNanos(size * 62500L);
        return size;
      }
    });
    AudioRecorder recorder = AudioRecorder.create(AudioRecorder.SampleRate.F_8000);
    recorder.startRecording(take(tmp.newFile("taken.wav").getPath()));
    // A path whose file already exists is refused with code -20.
    assertEquals(-20, next());
    recorder.startRecording(take(tmp.getRoot() + "/none/take"));
    // A path whose folder does not exist is refused with the same code.
    assertEquals(-20, next());
    Thread.sleep(500); // a level timer left running would count this in
    long start = System.nanoTime();
    // No extension is given; the recorder adds ".wav", as the file path check shows.
    recorder.startRecording(take(tmp.getRoot() + "/take"));
    Thread.sleep(400);
    recorder.stopRecording();
    File file = (File) next();
    double seconds = (Double) next();
    // The reported seconds must be positive and at most the wall time since start plus 0.1 s.
    assertTrue(seconds > 0 && seconds <= (System.nanoTime() - start) / 1e9 + 0.1);

    assertEquals(tmp.getRoot() + "/take.wav", file.getPath());
    AudioInputStream in = AudioSystem.getAudioInputStream(file);
    assertEquals("PCM_SIGNED 8000.0 Hz, 16 bit, mono, 2 bytes/frame, little-endian",
        in.getFormat().toString());
    // After the 44-byte header each frame takes 2 bytes, so 0.4 s of audio, which is 3200 frames,
    // makes a file of 6444 bytes.
    assertEquals((file.length() - 44) / 2, in.getFrameLength());
    // A constant signal has no level: the RMS is taken around the mean.
    assertFalse(levels.isEmpty());
    for (double db : levels) {
      // The RMS around the mean of a constant signal is 0, and its decibel value is negative
      // infinity.
      assertEquals(Double.NEGATIVE_INFINITY, db, 0);
    }
  }

  @Test
  public void stopBeforeTheRecordingBeginsRecordsNothing() throws Exception {
    AudioRecorder recorder = AudioRecorder.create(AudioRecorder.SampleRate.F_8000);
    CountDownLatch busy = new CountDownLatch(1);
    // Occupies the recorder's thread so that start and stop both wait in its queue.
    recorder.post(() -> {
      try { busy.await(); } catch (InterruptedException e) { }
    });
    recorder.startRecording(take(tmp.getRoot() + "/early"));
    recorder.stopRecording();
    busy.countDown();
    // Queued behind everything posted before it, so "idle" arrives only after start and stop have
    // been handled.
    recorder.post(() -> seen.add("idle"));
    assertEquals("idle", next());
    assertFalse(recorder.isRecording());
    // Stop was reached before recording began, so no recording ran and no file was made.
    assertFalse(new File(tmp.getRoot(), "early.wav").exists());
  }

  @Test
  public void playsPausesStopsAndCompletes() {
    String path = "/sdcard/take.wav";
    // Declares media of 1000 ms with no preparation delay for this path.
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    AudioPlayer player = new AudioPlayer(path);
    player.setListener(seen::add);
    player.stop();
    // Before any play there is nothing to pause.
    assertFalse(player.pause());
    player.play();
    // Lets the player prepare and start on the main looper.
    shadowOf(getMainLooper()).idle();
    MediaPlayer first = player.player.mediaPlayer;
    assertTrue(player.pause());
    // Pausing a player that is already paused returns false.
    assertFalse(player.pause());
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    assertEquals(PlaybackEvent.complete, seen.poll());
    // After the media's 1000 ms, the test expects complete and the first MediaPlayer released.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

    player.play();
    shadowOf(getMainLooper()).idle();
    MediaPlayer paused = player.player.mediaPlayer;
    player.pause();
    player.play();
    // Play after pause releases the paused MediaPlayer and builds a new one.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    shadowOf(getMainLooper()).idle();
    MediaPlayer last = player.player.mediaPlayer;
    player.stop();
    assertEquals(PlaybackEvent.complete, seen.poll());
    // Stop also reports complete and releases the player.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
  }

  @Test
  public void unreadableFileEndsPlaybackWithComplete() {
    String path = "/sdcard/gone.wav";
    ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
    AudioPlayer player = new AudioPlayer(path);
    player.setListener(seen::add);
    player.play();
    // A data source that throws ends playback at once with complete and leaves no MediaPlayer
    // behind.
    assertEquals(PlaybackEvent.complete, seen.poll());
    assertNull(player.player.mediaPlayer);
  }

  @Test
  public void audioDirectoryInAppCache() {
    File fileCache = new File(app.getCacheDir(), "file_cache");
    assertEquals(new File(fileCache, "Audio"), FileUtils.getAudioDirectory(app));
    assertTrue(new File(fileCache, "Audio").isDirectory());
    // The .nomedia file sits in file_cache itself, so media scanners skip the whole cache folder.
    assertTrue(new File(fileCache, ".nomedia").exists());
  }

  @Test
  public void timerTicksFromOneByTag_pauseKeepsTheCount() throws Exception {
    // Ticks every 20 ms and passes the running count, starting at 1.
    var timer = TimerManager.obtainBuilder().setTag("tag").setDelay(20).setCallbacks(seen::add).build();
    TimerManager.start("tag");
    assertEquals(1L, next());
    assertEquals(2L, next());
    timer.resume();
    timer.pause();
    // Waits past any tick already queued before pause, then clears the queue so that only new
    // ticks would show.
    Thread.sleep(50);
    seen.clear();
    assertNull(seen.poll(100, MILLISECONDS));
    timer.resume();
    // After resume, the count goes on from where it stopped instead of starting again at 1.
    assertTrue((Long) next() > 2);

    TimerManager.stop("tag");
    Thread.sleep(50);
    seen.clear();
    // Stop ends the ticking in the same way.
    assertNull(seen.poll(100, MILLISECONDS));
  }

  @Test
  public void timerFoundByATagMadeAtRuntime_zeroPeriodRejectedAtBuild() throws Exception {
    // new String gives a tag that equals the literal used in start but is a different object, and
    // the built timer is not kept. After gc, the lookup by tag still finds it.
    TimerManager.obtainBuilder().setTag(new String("made")).setDelay(20).setCallbacks(seen::add).build();
    // A builder with no delay set is rejected at build.
    assertThrows(AssertionError.class, () -> TimerManager.obtainBuilder().setTag("zero").build());
    System.gc();
    TimerManager.start("made");
    assertEquals(1L, next());
    TimerManager.stop("made");
  }

  /** Loads ffmpeg, then converts; returns the new file or the failure. */
  private Object convert(File input, OutputFormat format) throws InterruptedException {
    FFmpegRunner.load(app, new ActionCallback() {
      public void onSuccess() {}
      public void onFailure(Exception e) { seen.add(e); }
    });
    FFmpegRunner.create(app).setFormat(format).setInputFile(input).setCallback(new FileCallback() {
      public void onFileReady(File f) { seen.add(f); }
      public void onFailure(Exception e) { seen.add(e); }
    }).execute();
    // Returns the first report: the load failure if loading fails, else the converter's file or
    // exception.
    return next();
  }

  @Test
  public void ffmpegConvertsWavToFlac_failuresReachTheCallback() throws Exception {
    File wav = new File(tmp.getRoot(), "tone.wav");
    // Makes 0.5 s of sine tone as WAV with the ffmpeg found on the system path.
    new ProcessBuilder("ffmpeg", "-v", "quiet", "-f", "lavfi", "-i", "sine=duration=0.5",
        wav.getPath()).start().waitFor();
    File flac = (File) convert(wav, OutputFormat.FLAC);
    assertEquals(new File(tmp.getRoot(), "tone.flac"), flac);
    // FLAC files start with the four bytes "fLaC".
    assertEquals("fLaC", new String(Files.readAllBytes(flac.toPath()), 0, 4));

    File text = tmp.newFile("notes.wav");
    Files.writeString(text.toPath(), "not audio");
    // A text file named .wav fails with an IOException naming invalid data.
    assertTrue(((IOException) convert(text, OutputFormat.MP3)).getMessage().contains("Invalid data"));

    File bare = new File(tmp.newFolder("takes.1"), "tone");
    assertTrue(wav.renameTo(bare));
    // Only the extension of the file name is replaced. The dot in the folder name "takes.1" is
    // left alone, and "tone" gets ".flac" added.
    assertEquals(new File(bare.getParent(), "tone.flac"), convert(bare, OutputFormat.FLAC));
  }
}
