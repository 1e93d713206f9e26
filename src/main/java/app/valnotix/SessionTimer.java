/*
 * Measures foreground time in uptime millis, reset on each foreground, and reports whole seconds
 * on background; for example, 2500 ms becomes 2 s, and the reporter drops anything under 1 s.
 */
package app.valnotix;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class SessionTimer extends ForegroundCallbacks {

  final EventReporter owner;
  long lastTickMillis = SystemClock.uptimeMillis();

  SessionTimer(EventReporter owner) {
    this.owner = owner;
  }

  @Override
  public void onForeground() {
    lastTickMillis = SystemClock.uptimeMillis();
  }

  @Override
  public void onBackground() {
    long elapsedTime = SystemClock.uptimeMillis() - lastTickMillis;
    long duration = TimeUnit.MILLISECONDS.toSeconds(elapsedTime);
    owner.reportSessionDuration(duration);
  }
}
