/*
 * Fetches an OAID by reflection from whichever of two supplier class layouts loads, registering
 * itself as a dynamic proxy for the SDK's listener interface. The constructor loads the classes
 * and starts the SDK. The SDK's callback arrives in invoke, which stores the first useful result
 * and wakes threads blocked in waitForResult. The public getters wait up to three seconds off the
 * main thread, and re-run init up to three times once the last attempt is over three seconds old.
 */
package app.push2;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.log.Logger;

class OaidHelper implements IdSupplier, InvocationHandler {
  /**
   * Listener and supplier class name pairs, tried in order; the first pair where both classes load
   * is used.
   */
  private static final String[][] supplierClassNames = {new String[]{"com.bun.supplier.IIdentifierListener", "com.bun.supplier.IdSupplier"}, new String[]{"com.bun.miitmdid.core.IIdentifierListener", "com.bun.miitmdid.supplier.IdSupplier"}};
  private Context appContext;
  private Class sdkClass = null;
  private Class listenerClass = null;
  private Method initSdkMethod = null;
  private Method spareMethodA = null;
  private Method getOaidMethod = null;
  private Method spareMethodB = null;
  private Method spareMethodC = null;
  private Method isSupportedMethod = null;
  private Method shutDownMethod = null;
  private final Object lock = new Object();
  /**
   * Number of re-initializations started by waitForResult, which stops retrying at three.
   */
  private volatile int retryCount = 0;
  /**
   * Elapsed-realtime of the last init attempt or listener callback.
   */
  private volatile long lastInvokeTime = 0;
  /**
   * Set by the first callback that yields a value and never replaced afterwards.
   */
  private volatile IdResult result = null;

  private class IdResult {
    Boolean supported;
    String aaid;
    String oaid;
    String udid;
    String vaid;

    private IdResult() {
      this.supported = null;
      this.udid = null;
      this.oaid = null;
      this.vaid = null;
      this.aaid = null;
    }

    /**
     * Any non-empty id forces supported to true. Otherwise it reports whether the SDK answered
     * isSupported at all, so an explicit false still counts as a result.
     */
    boolean hasValue() {
      if (!TextUtils.isEmpty(this.udid) || !TextUtils.isEmpty(this.oaid) || !TextUtils.isEmpty(this.vaid) || !TextUtils.isEmpty(this.aaid)) {
        this.supported = true;
      }
      return this.supported != null;
    }
  }

  private static void logDebug(String message) {
    Logger.debug("mdid:" + message);
  }

  /**
   * Any failure, linkage errors included, yields null, so a missing SDK leaves the helper inert
   * instead of crashing.
   */
  private static Class<?> loadClass(Context context, String name) {
    try {
      return AppContextHolder.findClass(context, name);
    } catch (Throwable unused) {
      return null;
    }
  }

  /**
   * Returns null both for a null method and for anything the call throws. The cast is unchecked,
   * so a wrong return type only fails at the caller's assignment.
   */
  private static <T> T invokeQuietly(Method method, Object target, Object... args) {
    if (method != null) {
      try {
        return (T) method.invoke(target, args);
      } catch (Throwable unused) {
        return null;
      }
    }
    return null;
  }

  private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
    if (type == null) {
      return null;
    }
    try {
      return type.getMethod(name, parameterTypes);
    } catch (Throwable unused) {
      return null;
    }
  }

  /**
   * Wakes every thread blocked on the lock in waitForResult.
   */
  private void notifyWaiters() {
    synchronized (this.lock) {
      try {
        this.lock.notifyAll();
      } catch (Exception unused) {
      }
    }
  }

  // A negative lastInvokeTime marks a failed init; retries are limited and waits happen off the main thread only.
  private void waitForResult(String caller) {
    if (this.result != null) {
      return;
    }
    long invokeTime = this.lastInvokeTime;
    // Math.abs lets a failed attempt's negated time still measure age. For example, a failed init
    // at 10000 stores -10000; at 14000 elapsed is 4000, which is over 3000 and allows a retry.
    long elapsed = SystemClock.elapsedRealtime() - Math.abs(invokeTime);
    int retries = this.retryCount;
    if (elapsed > 3000 && retries < 3) {
      synchronized (this.lock) {
        // Rechecking under the lock makes sure only one of several racing callers performs a given
        // retry.
        if (this.lastInvokeTime == invokeTime && this.retryCount == retries) {
          logDebug("retry, current count is " + retries);
          this.retryCount = this.retryCount + 1;
          initSdk(this.appContext);
          // After a successful retry the fresh time makes elapsed near zero, so this caller goes
          // on to wait below.
          invokeTime = this.lastInvokeTime;
          elapsed = SystemClock.elapsedRealtime() - Math.abs(invokeTime);
        }
      }
    }
    // No wait when a result already exists, the last init failed, the last attempt is over three
    // seconds old, or the caller is on the main thread, where blocking would stall the UI.
    if (this.result != null || invokeTime < 0 || elapsed > 3000 || Looper.myLooper() == Looper.getMainLooper()) {
      return;
    }
    synchronized (this.lock) {
      // Checked again under the lock so that a result arriving meanwhile skips the wait. The wait
      // is capped at three seconds and ends early on notifyWaiters.
      if (this.result == null) {
        try {
          logDebug(caller + " wait...");
          this.lock.wait(3000L);
        } catch (Exception unused) {
        }
      }
    }
  }

  /**
   * The loop leaves listener and supplier set from the last pair tried. findMethod returns null
   * for a null class, so any piece that failed to load leaves its methods null.
   */
  private void loadSdkClasses(Context context) {
    Class<?> sdk = loadClass(context, "com.bun.miitmdid.core.MdidSdk");
    Class<?> listener = null;
    Class<?> supplier = null;
    int i = 0;
    while (true) {
      String[][] pairs = supplierClassNames;
      if (i < pairs.length) {
        String[] pair = pairs[i];
        listener = loadClass(context, pair[0]);
        supplier = loadClass(context, pair[1]);
        if (listener == null || supplier == null) {
          i++;
        } else {
          logDebug("found class in index " + i);
          break;
        }
      } else {
        break;
      }
    }
    this.sdkClass = sdk;
    // InitSdk takes the context and a listener instance, which initSdk supplies as a proxy of this
    // object.
    this.initSdkMethod = findMethod(sdk, "InitSdk", Context.class, listener);
    this.listenerClass = listener;
    this.getOaidMethod = findMethod(supplier, "getOAID", new Class[0]);
    this.isSupportedMethod = findMethod(supplier, "isSupported", new Class[0]);
    this.shutDownMethod = findMethod(supplier, "shutDown", new Class[0]);
  }

  private static boolean isBoxedPrimitive(Object value) {
    return (value instanceof Boolean) || (value instanceof Character) || (value instanceof Byte) || (value instanceof Short) || (value instanceof Integer) || (value instanceof Long) || (value instanceof Float) || (value instanceof Double);
  }

  private void initSdk(Context context) {
    long now = SystemClock.elapsedRealtime();
    // Starts as the negated time, so any failure below records a failed attempt.
    long invokeTime = -now;
    if (this.listenerClass != null) {
      try {
        ClassLoader classLoader = this.listenerClass.getClassLoader();
        // A null class loader means the bootstrap loader, so the context's loader is used to
        // define the proxy instead.
        if (classLoader == null) {
          classLoader = context.getClassLoader();
        }
        Object proxy = Proxy.newProxyInstance(classLoader, new Class[]{this.listenerClass}, this);
        // invokeQuietly swallows failures thrown by InitSdk itself, so only proxy creation or
        // instantiation errors mark the attempt as failed.
        invokeQuietly(this.initSdkMethod, this.sdkClass.newInstance(), context, proxy);
        invokeTime = now;
      } catch (Throwable e) {
        logDebug("call init sdk error:" + e);
      }
    }
    this.lastInvokeTime = invokeTime;
  }

  OaidHelper(Context context) {
    // Keeps the application context for later retries, while the first init uses the context
    // passed in.
    this.appContext = context.getApplicationContext();
    loadSdkClasses(context);
    initSdk(context);
  }

  @Override
  public boolean isSupported() {
    waitForResult("isSupported");
    IdResult idResult = this.result;
    // A missing result, or one whose supported flag is null or false, reports unsupported.
    return idResult != null && Boolean.TRUE.equals(idResult.supported);
  }

  /**
   * Handles every call made on the listener proxy, whatever the method. It refreshes
   * lastInvokeTime, then treats each non-null, non-primitive argument as a supplier: it reads the
   * OAID and support flag from it and shuts it down.
   */
  @Override // java.lang.reflect.InvocationHandler
  public Object invoke(Object proxy, Method method, Object[] args) {
    this.lastInvokeTime = SystemClock.elapsedRealtime();
    if (args != null) {
      IdResult idResult = new IdResult();
      for (Object arg : args) {
        if (arg != null && !isBoxedPrimitive(arg)) {
          idResult.oaid = invokeQuietly(this.getOaidMethod, arg, new Object[0]);
          idResult.supported = invokeQuietly(this.isSupportedMethod, arg, new Object[0]);
          invokeQuietly(this.shutDownMethod, arg, new Object[0]);
          // The first argument that yields a value ends the scan. An existing result is kept, so
          // later callbacks cannot overwrite it.
          if (idResult.hasValue()) {
            logDebug("has get succ, check duplicate:" + (this.result != null));
            synchronized (OaidHelper.class) {
              if (this.result == null) {
                this.result = idResult;
              }
              break;
            }
          }
        }
      }
    }
    // Waiters are woken even when nothing was found, so they return at once instead of waiting out
    // the timeout.
    notifyWaiters();
    return null;
  }

  @Override
  public String getOAID() {
    waitForResult("getOAID");
    IdResult idResult = this.result;
    if (idResult == null) {
      return null;
    }
    return idResult.oaid;
  }
}
