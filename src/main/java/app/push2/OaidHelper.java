package app.push2;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.log.Logger;

/**
 * Reads identifiers from an optional SDK through reflection. This object also serves as the
 * invocation handler behind the SDK's listener proxy.
 */
class OaidHelper implements IdSupplier, InvocationHandler {
  /**
   * Listener and supplier class names, tried in order. The first pair where both load is used.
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
   * Allows at most 3 init retries, all made from waitForResult.
   */
  private volatile int retryCount = 0;
  /**
   * 0 before init. It is positive after a successful init or a callback, and the negated time
   * after a failed init. Math.abs recovers the time in either case.
   */
  private volatile long lastInvokeTime = 0;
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
     * Any non-empty id forces supported to true. A result with supported false still counts as a
     * value.
     */
    boolean hasValue() {
      if (!TextUtils.isEmpty(this.udid) || !TextUtils.isEmpty(this.oaid) || !TextUtils.isEmpty(this.vaid) || !TextUtils.isEmpty(this.aaid)) {
        this.supported = true;
      }
      return this.supported != null;
    }
  }

  private static void logDebug(String str) {
    Logger.debug("mdid:" + str);
  }

  private static Class<?> loadClass(Context context, String str) {
    try {
      return AppContextHolder.findClass(context, str);
    } catch (Throwable unused) {
      return null;
    }
  }

  /**
   * A null method or any thrown error yields null.
   */
  private static <T> T invokeQuietly(Method method, Object obj, Object... objArr) {
    if (method != null) {
      try {
        return (T) method.invoke(obj, objArr);
      } catch (Throwable unused) {
        return null;
      }
    }
    return null;
  }

  private static Method findMethod(Class<?> cls, String str, Class<?>... clsArr) {
    if (cls == null) {
      return null;
    }
    try {
      return cls.getMethod(str, clsArr);
    } catch (Throwable unused) {
      return null;
    }
  }

  private void notifyWaiters() {
    synchronized (this.lock) {
      try {
        this.lock.notifyAll();
      } catch (Exception unused) {
      }
    }
  }

  // A negative lastInvokeTime marks a failed init; retries are limited and waits happen off the main thread only.
  private void waitForResult(String str) {
    if (this.result != null) {
      return;
    }
    long j = this.lastInvokeTime;
    long elapsedRealtime = SystemClock.elapsedRealtime() - Math.abs(j);
    int i = this.retryCount;
    // A retry happens only after 3000 ms without init or callback. The re-check under the lock
    // lets one thread retry per observed state. Example: a failed init at 10000 stores -10000, so
    // at 14000 the elapsed time is 4000 and a retry runs.
    if (elapsedRealtime > 3000 && i < 3) {
      synchronized (this.lock) {
        if (this.lastInvokeTime == j && this.retryCount == i) {
          logDebug("retry, current count is " + i);
          this.retryCount = this.retryCount + 1;
          initSdk(this.appContext);
          j = this.lastInvokeTime;
          elapsedRealtime = SystemClock.elapsedRealtime() - Math.abs(j);
        }
      }
    }
    // There is no wait after a failed init, outside the 3 s window, or on the main thread.
    if (this.result != null || j < 0 || elapsedRealtime > 3000 || Looper.myLooper() == Looper.getMainLooper()) {
      return;
    }
    synchronized (this.lock) {
      if (this.result == null) {
        try {
          logDebug(str + " wait...");
          // A notifyAll in invoke ends the wait early; otherwise it lasts at most 3000 ms.
          this.lock.wait(3000L);
        } catch (Exception unused) {
        }
      }
    }
  }

  private void loadSdkClasses(Context context) {
    Class<?> loadClass = loadClass(context, "com.bun.miitmdid.core.MdidSdk");
    Class<?> cls = null;
    Class<?> cls2 = null;
    int i = 0;
    while (true) {
      String[][] strArr = supplierClassNames;
      if (i < strArr.length) {
        String[] strArr2 = strArr[i];
        cls = loadClass(context, strArr2[0]);
        cls2 = loadClass(context, strArr2[1]);
        // If no pair loads fully, the classes from the last pair remain and any missing methods
        // stay null.
        if (cls == null || cls2 == null) {
          i++;
        } else {
          logDebug("found class in index " + i);
          break;
        }
      } else {
        break;
      }
    }
    this.sdkClass = loadClass;
    this.initSdkMethod = findMethod(loadClass, "InitSdk", Context.class, cls);
    this.listenerClass = cls;
    this.getOaidMethod = findMethod(cls2, "getOAID", new Class[0]);
    this.isSupportedMethod = findMethod(cls2, "isSupported", new Class[0]);
    this.shutDownMethod = findMethod(cls2, "shutDown", new Class[0]);
  }

  private static boolean isBoxedPrimitive(Object obj) {
    return (obj instanceof Boolean) || (obj instanceof Character) || (obj instanceof Byte) || (obj instanceof Short) || (obj instanceof Integer) || (obj instanceof Long) || (obj instanceof Float) || (obj instanceof Double);
  }

  private void initSdk(Context context) {
    long elapsedRealtime = SystemClock.elapsedRealtime();
    // Stored negated unless the init call returns. invokeQuietly swallows errors inside InitSdk,
    // so only proxy or instance creation failures mark a failure.
    long abs = -elapsedRealtime;
    Class<?> cls = this.listenerClass;
    if (cls != null) {
      try {
        ClassLoader classLoader = cls.getClassLoader();
        // A null loader from the listener class falls back to the context's loader.
        if (classLoader == null) {
          classLoader = context.getClassLoader();
        }
        Object proxy = Proxy.newProxyInstance(classLoader, new Class[]{this.listenerClass}, this);
        invokeQuietly(this.initSdkMethod, this.sdkClass.newInstance(), context, proxy);
        abs = elapsedRealtime;
      } catch (Throwable th) {
        logDebug("call init sdk error:" + th);
      }
    }
    this.lastInvokeTime = abs;
  }

  OaidHelper(Context context) {
    // The application context is kept for later retries.
    this.appContext = context.getApplicationContext();
    loadSdkClasses(context);
    initSdk(context);
  }

  @Override
  public boolean isSupported() {
    waitForResult("isSupported");
    IdResult idResult = this.result;
    return idResult != null && Boolean.TRUE.equals(idResult.supported);
  }

  @Override // java.lang.reflect.InvocationHandler
  public Object invoke(Object obj, Method method, Object[] objArr) {
    // Any callback counts as activity and delays the next retry.
    this.lastInvokeTime = SystemClock.elapsedRealtime();
    if (objArr != null) {
      IdResult idResult = new IdResult();
      for (Object obj2 : objArr) {
        // Boxed primitives are skipped, so only object arguments are probed for the supplier
        // methods.
        if (obj2 != null && !isBoxedPrimitive(obj2)) {
          idResult.oaid = (String) invokeQuietly(this.getOaidMethod, obj2, new Object[0]);
          idResult.supported = (Boolean) invokeQuietly(this.isSupportedMethod, obj2, new Object[0]);
          // The supplier is shut down after each read, whether or not it held a value.
          invokeQuietly(this.shutDownMethod, obj2, new Object[0]);
          if (idResult.hasValue()) {
            logDebug("has get succ, check duplicate:" + (this.result != null));
            synchronized (OaidHelper.class) {
              // The first result wins, and later callbacks do not replace it.
              if (this.result == null) {
                this.result = idResult;
              }
              break;
            }
          }
        }
      }
    }
    // Waiters are woken even when no result was found.
    notifyWaiters();
    return null;
  }

  @Override
  public String getOAID() {
    // May block up to 3000 ms off the main thread. Returns null when no result arrived.
    waitForResult("getOAID");
    IdResult idResult = this.result;
    if (idResult == null) {
      return null;
    }
    return idResult.oaid;
  }
}
