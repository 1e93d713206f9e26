/*
 * Provides blocking HTTP helpers over HttpURLConnection and a cached view of the active network
 * that answers connectivity questions. Every network query goes through getNetworkInfo. It keeps
 * one ExpiringFutureTask in cacheRef, runs it on the calling thread when needed, and swaps in a
 * fresh task after thirty minutes, on refreshNetworkCache, or whenever the app is restricted. init
 * should run first, because a lookup made before AppContextHolder has a context returns null, and
 * that null stays cached. openStreamWithHeaders and request connect through openConnection, which
 * reads the same cache to decide whether plain http goes through a carrier proxy.
 */
package app.push2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import app.audio.FileUtils;
import app.log.Logger;

public class HttpUtils {

    /**
     * Starts as an unrun task created at class load, so the first getNetworkInfo call performs the
     * actual query.
     */
    private static final AtomicReference<ExpiringFutureTask<NetworkInfoWrapper>> cacheRef = new AtomicReference<ExpiringFutureTask<NetworkInfoWrapper>>(newNetworkInfoTask());

    /**
     * Posts the file as a single multipart part under the field name and returns the response body
     * with its line breaks removed, or null when the file does not exist. IOExceptions are
     * rethrown carrying only the exception class name; any other Throwable becomes an IOException
     * with its message.
     */
    public static String uploadFile(String urlStr, Map<String,String> headers,File file, String name) throws IOException {
        if(!file.exists()){
            return null;
        }
        String fileName = file.getName();
        HttpURLConnection conn = null;
        InputStream in = null;
        DataOutputStream out = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // This boundary must match the delimiter lines written below, or the server cannot
            // split the body.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
            if(null != headers){
                for(String key : headers.keySet()){
                    conn.setRequestProperty(key,headers.get(key));
                }
            }
            // Exact body length for fixed-length streaming. The 77 is the fixed framing: 9 for the
            // opening boundary line, 53 for the disposition line without the two names, 2 for the
            // blank line and 13 for the closing boundary. writeBytes emits one byte per char, so
            // char counts equal byte counts. Example: name "file" and file "a.txt" of 100 bytes
            // give 5 + 77 + 100 + 4 = 186. Any change to the written framing must update this sum.
            int fileSize = fileName.length() + 77 + (int) file.length() + name.length();
            conn.setFixedLengthStreamingMode(fileSize);
            out = new DataOutputStream(conn.getOutputStream());

            out.writeBytes("--" + "*****" + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\";filename=\"" + file.getName() + "\"" + "\r\n");
            out.writeBytes("\r\n");
            in = new FileInputStream(file);
            int read;
            byte[] buffer = new byte[1024];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
            }
            out.writeBytes("\r\n");
            out.writeBytes("--");
            out.writeBytes("*****");
            out.writeBytes("--");
            out.writeBytes("\r\n");
            out.flush();
            String line ;
            StringBuffer answer = new StringBuffer();
            // getInputStream waits for the response and throws on an error status, which ends in
            // the IOException branch.
            reader = new BufferedReader(new InputStreamReader(new EofInputStream(conn.getInputStream())));

            while ((line = reader.readLine()) != null) {
                answer.append(line);
            }
            return  answer.toString();
        } catch (IOException e) {
            throw new IOException("IOException:" + e.getClass().getSimpleName());
        } catch (Throwable e) {
            throw new IOException(e.getMessage());
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(reader);
        }
    }

    /**
     * Keeps the application context for the network lookups, drops a lookup made before it was
     * there, and follows later network changes.
     */
    public static void init(Context context) {
        AppContextHolder.init(context);
        // Discards the task built at class load, which may already have run without a context and
        // cached null.
        refreshNetworkCache();
        registerNetworkCallback(context);
    }

    /**
     * 获取当前所用的网络类型，无网络返回-1
     */
    public static int getNetworkType(Context context) {
        // Answers from the cached lookup; the Context argument is not consulted here or in the
        // other network checks.
        final NetworkInfoWrapper info = getNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * unsign true sends the URL as given; false makes openStreamWithHeaders append a signature
     * first.
     */
    public static InputStream openStream(final Context context, final URL url, final boolean unsign,
                                         final String userAgent, final String Cookie) throws IOException {
        return openStreamWithHeaders(context, url, unsign, userAgent, Cookie, null, null);
    }

    /**
     * Opens the URL with a 10 s connect and 15 s read timeout. It sets User-Agent only when
     * non-empty and Cookie only when non-null, then each map header. It returns the response body
     * wrapped in EofInputStream, and the caller must close that stream.
     */
    public static InputStream openStreamWithHeaders(final Context context, final URL url, final boolean unsign,
                                                    final String userAgent, final String Cookie, final Map<String, String> headers,
                                                    final RequestInterceptor interceptor) throws IOException {

        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        if (url == null) {
            throw new IllegalArgumentException("url");
        }

        final URL theURL = unsign ? url : new URL(appendSignature(url.toString()));

        try {
            // This is a static switch, so it applies to every HttpURLConnection in the process,
            // not only this one.
            HttpURLConnection.setFollowRedirects(true);
            final HttpURLConnection conn = openConnection(context, theURL);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);

            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (Cookie != null) {
                conn.setRequestProperty("Cookie", Cookie);
            }

            if (headers != null) {
                for (String header : headers.keySet()) {
                    String value = headers.get(header);
                    conn.setRequestProperty(header, value);
                }
            }

            // getInputStream sends the request; an error status throws an IOException, which is
            // rethrown with only its class name.
            return new EofInputStream(conn.getInputStream());
        } catch (IOException e) {
            throw new IOException("IOException:" + e.getClass().getSimpleName());
        } catch (Throwable e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Registers a callback with a default NetworkRequest and returns the handler. It returns null
     * when no context is available, the app is restricted, the API level is below Lollipop, or
     * registration throws. A null argument falls back to the stored application context.
     */
    public static Object registerNetworkCallback(Context context) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }

        NetworkCallbackHandler networkCallback = null;
        if (context != null && !ConnectionUtil.isRestricted(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest request = null;

                try {
                    request = new NetworkRequest.Builder().build();
                    networkCallback = new NetworkCallbackHandler();
                    manager.registerNetworkCallback(request, networkCallback);
                } catch (Exception ignored) {
                    networkCallback = null;
                }

            } catch (Exception ignored) {
            }
        }

        return networkCallback;

    }

    public static String fetchText(final Context context, final URL url) {
        return readText(context, url, false, null, "UTF-8", null);
    }

    /**
     * Example: wifi gives "wifi"; a mobile network with type name MOBILE, subtype name LTE and
     * extra info X gives "mobile-lte-x". A null part appears as "null" through string
     * concatenation.
     */
    public static String getNetworkDescriptor(final Context context) {
        if (isWifi(context)) {
            return "wifi";
        }
        NetworkInfoWrapper info = HttpUtils.getNetworkInfo();
        if (info == null) {
            return "";
        } else {
            return (info.getTypeName() + "-" + info.getSubtypeName() + "-" + info.getExtraInfo()).toLowerCase();
        }
    }

    /**
     * sign true applies appendSignature, the inverse of openStream's unsign flag. Any IOException,
     * including one from opening, escapes unchecked through sneakyThrow, so callers such as
     * fetchText can receive it without a throws clause.
     */
    public static String readText(final Context context, final URL url, boolean sign,
                                  final String userAgent, final String charsetName, final String cookie) {
        InputStream is = null;
        try {
            is = openStream(context, url, !sign, userAgent, cookie);
            final StringBuilder sb = new StringBuilder(1024);
            // An unknown charsetName throws UnsupportedEncodingException, an IOException, which
            // takes the same sneakyThrow path.
            final BufferedReader br = new BufferedReader(new InputStreamReader(is, charsetName));
            final char[] buffer = new char[4096];
            for (int read; (read = br.read(buffer)) != -1; ) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        } catch (IOException e) {
            // passes the checked exception on without declaring it
            throw sneakyThrow(e);
        } finally {
            FileUtils.closeQuietly(is);
        }
    }

    /**
     * Returns null for null or empty input. Otherwise it signs the URL joined with a fixed key
     * string through SignUtil.sign and appends "&key=" plus that signature; the separator is
     * always "&", never "?".
     */
    public static String appendSignature(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String baseStamp = String.format("%s%s", url, "YOUR_REQUEST_SIGN_KEY");
        baseStamp = String.format("%s&key=%s", url, SignUtil.sign(baseStamp));
        return baseStamp;
    }

    /**
     * Returns null for a null or empty map and skips entries whose key or value is null. Keys and
     * values are UTF-8 form-encoded in map iteration order; for example {a="1 2", b="x"} gives
     * "a=1+2&b=x".
     */
    public static String buildQuery(Map<String, String> params) {
        String result = null;
        if (params != null && params.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                if (entry.getKey() != null && entry.getValue() != null) {
                    try {
                        sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        sb.append("&");
                    } catch (UnsupportedEncodingException ignore) {
                        Logger.debug("Failed to convert from params map to string: " + ignore);
                        Logger.debug("map: " + params.toString());
                        return null;
                    }
                }
            }
            // Drops the trailing "&". If every entry was skipped, the result is the empty string
            // rather than null.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Only plain http URLs can go through the carrier WAP proxy; other schemes such as https
     * always connect directly. The http path needs a non-null context, because isCtWap reads
     * TelephonyManager from it.
     */
    public static HttpURLConnection openConnection(Context context, final URL url) throws IOException {
        if (!"http".equals(url.getProtocol())) {
            return (HttpURLConnection) url.openConnection();
        } else if (isCtWap(context)) {
            final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
            return (HttpURLConnection) url.openConnection(proxy);
        } else {
            return (HttpURLConnection) url.openConnection();
        }
    }

    private static URL toUrl(final String urlString) throws MalformedURLException {
        return new URL(urlString);
    }

    /**
     * Sends params form-encoded as the body, with no Content-Type header and no gzip. A null,
     * empty or fully skipped map sends no body at all.
     */
    public static HttpResponse post(final Context context, final String urlString, final Map<String, String> params) throws IOException {
        return request(context, urlString, "POST", null, buildQuery(params));
    }

    /**
     * Performs one request and collects status, headers and body into an HttpResponse. A null
     * method means GET, and null or empty data sends no body. Failures become IOExceptions naming
     * the URL and exception class.
     */
    public static HttpResponse request(final Context context, final String urlString, String method, Map<String, String> headers, final String data) throws IOException {
        HttpResponse response = new HttpResponse();
        OutputStream out = null;
        BufferedReader rd = null;
        try {
            HttpURLConnection conn = openConnection(context, toUrl(urlString));
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);

            if (method == null) {
                method = "GET";
            }
            conn.setRequestMethod(method);

            // The body is gzipped only when the caller's own headers declare Content-Encoding
            // gzip. That header is sent unchanged, so the declared encoding and the body agree.
            boolean gzip = false;
            if (headers != null) {
                String contentEncoding = headers.get("Content-Encoding");
                gzip = "gzip".equalsIgnoreCase(contentEncoding);
                for (String header : headers.keySet()) {
                    String value = headers.get(header);
                    conn.setRequestProperty(header, value);
                }
            }

            if (!TextUtils.isEmpty(data)) {
                conn.setDoOutput(true);
                // getBytes uses the platform default charset.
                byte[] body = data.getBytes();

                if (gzip) {
                    out = new GZIPOutputStream(conn.getOutputStream());
                } else {
                    out = conn.getOutputStream();
                }
                out.write(body, 0, body.length);
                out.flush();
                // Closing before getResponseCode completes the gzip trailer. out is then cleared
                // so finally does not close it a second time.
                out.close();
                out = null;
            }
            response.statusCode = conn.getResponseCode();
            Logger.debug("Http POST Response Code: " + response.statusCode);

            // Walks header fields by index until both key and value are null; an entry with a null
            // key but a value is still stored.
            int i = 0;
            while (true) {
                String headerName = conn.getHeaderFieldKey(i);
                String headerValue = conn.getHeaderField(i);
                if (headerName == null && headerValue == null) {
                    break;
                }

                response.headers.put(headerName, headerValue);
                i++;
            }
            // An error status makes getInputStream throw, so the error stream is read instead and
            // the body of a 4xx or 5xx response is still captured. A missing error stream ends in
            // the Throwable branch.
            try {
                rd = new BufferedReader(new InputStreamReader(new EofInputStream(conn.getInputStream())));
            } catch (IOException e) {
                rd = new BufferedReader(new InputStreamReader(new EofInputStream(conn.getErrorStream())));
            }

            String line = rd.readLine();

            StringBuffer buffer = new StringBuffer();
            // Each line, including the last, gets a separator, so a non-empty body always ends
            // with one.
            String lineSeparator = System.getProperty("line.separator");
            while (line != null) {
                buffer.append(line);
                buffer.append(lineSeparator);
                line = rd.readLine();
            }
            response.body = buffer.toString();
            rd.close();
        } catch (IOException e) {
            throw new IOException("err while request " + urlString + ":" + e.getClass().getSimpleName());
        } catch (Throwable e) {
            throw new IOException(e.getMessage());
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(rd);
        }
        return response;
    }

    private static ExpiringFutureTask<NetworkInfoWrapper> newNetworkInfoTask() {
        return new ExpiringFutureTask<NetworkInfoWrapper>(new NetworkInfoLoader());
    }

    /**
     * Returns the cached snapshot of the active network, or null when there is none or the lookup
     * fails.
     */
    public static NetworkInfoWrapper getNetworkInfo() {
        ExpiringFutureTask<NetworkInfoWrapper> task = cacheRef.get();
        if (task != null) {
            try {
                // An expired task is replaced before use, so the next lines run the fresh lookup.
                if (task.isExpired()) {
                    task = newNetworkInfoTask();
                    cacheRef.set(task);
                }
                if (!task.isDone()) {
                    // run executes the lookup on the calling thread. FutureTask runs a task only
                    // once, so a concurrent caller skips the run and waits in get for the first
                    // result.
                    task.run();
                }
                // A failed lookup or an interrupted wait falls through to null, the same as having
                // no active network.
                return task.get();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static void resetNetworkInfo() {
        refreshNetworkCache();
    }

    public static NetworkInfoWrapper getCurrentNetworkInfo(Context context) {
        return HttpUtils.getNetworkInfo();
    }

    /**
     * True only for a SIM with country code CN whose active network extra info contains "ctwap";
     * openConnection then routes plain http through the proxy.
     */
    public static boolean isCtWap(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!"CN".equalsIgnoreCase(tm.getSimCountryIso())) {
            return false;
        }
        final NetworkInfoWrapper info = HttpUtils.getNetworkInfo();
        if (info == null) {
            return false;
        }
        final String extra = info.getExtraInfo();
        return !TextUtils.isEmpty(extra) && extra.length() >= 3 && extra.contains("ctwap");
    }

    public static boolean isWifi(final Context context) {
        final NetworkInfoWrapper info = HttpUtils.getNetworkInfo();
        if (info == null) {
            return false;
        }
        return ConnectivityManager.TYPE_WIFI == info.getType();
    }

    public static boolean hasNetwork(Context context) {
        return HttpUtils.getNetworkType(context) >= 0;
    }

    public static void refreshNetworkCache() {
        cacheRef.set(newNetworkInfoTask());
    }

    /**
     * Below Android M it relies on the cached network type alone; from M on it needs the active
     * network to carry NET_CAPABILITY_VALIDATED. Any exception in the capability query counts as
     * unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result = HttpUtils.hasNetwork(context);
            } else {
                try {
                    NetworkCapabilities capabilities =
                            cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (capabilities != null) {
                        result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    }
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        // Both paths also require the cached snapshot to report connected, so a recent change may
        // read false until the cache expires or is refreshed.
        return result && isConnected(context);
    }

    public static boolean isConnected(Context context) {
        NetworkInfoWrapper info = HttpUtils.getNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return 网络类型是否4G
     */
    public static boolean isLte(final Context context) {
        final NetworkInfoWrapper info = HttpUtils.getCurrentNetworkInfo(context);
        if (info == null) {
            return false;
        }
        // Only mobile networks count, so a non-mobile network with a matching subtype is rejected.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        return TelephonyManager.NETWORK_TYPE_LTE == info.getSubtype();
    }

    public static boolean is5G(Context context) {
        final NetworkInfoWrapper info = HttpUtils.getCurrentNetworkInfo(context);
        if (info == null) {
            return false;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        return TelephonyManager.NETWORK_TYPE_NR == info.getSubtype();
    }

    public static boolean is3G(final Context context) {
        final NetworkInfoWrapper info = HttpUtils.getCurrentNetworkInfo(context);

        if (info == null) {
            return false;
        }

        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String subtypeName = info.getSubtypeName();
        // Matches by subtype name first and falls back to the numeric subtype codes.
        if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)
                || "WCDMA".equalsIgnoreCase(subtypeName)) {
            return true;
        } else {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;
                default:
                    return false;
            }
        }
    }

    public static boolean is2G(Context context) {
        final NetworkInfoWrapper info = HttpUtils.getCurrentNetworkInfo(context);

        if (info == null) {
            return false;
        }

        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }

        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler demands no throws
     * clause; the cast is erased and the original checked exception is thrown. The return type
     * lets callers write "throw sneakyThrow(e)" so the compiler sees the method end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A FutureTask that remembers when it last ran, so getNetworkInfo can judge the age of its
     * cached result.
     */
    private static class ExpiringFutureTask<T> extends FutureTask<T> {

        private long startTime;

        public ExpiringFutureTask(Callable<T> callable) {
            super(callable);
        }

        public boolean isExpired() {
            // While the app is restricted, every getNetworkInfo call starts a fresh lookup.
            if (ConnectionUtil.isRestricted(AppContextHolder.getContext())) {
                return true;
            }
            // Only a finished task expires by age. Example: started at 10,000 ms elapsed, it is
            // expired at 1,810,001 ms (age 1,800,001) but not at 1,810,000.
            return isDone()
                    && Math.abs(SystemClock.elapsedRealtime() - startTime) > 1800000L; // 30 minutes
        }

        @Override
        public void run() {
            // Set before super.run, so age counts from the start of the lookup, not its end.
            startTime = SystemClock.elapsedRealtime();
            super.run();
        }
    }

    public static class RequestInterceptor {

    }

    /**
     * Once the wrapped stream reports end, later reads return -1 without touching it again.
     * read(byte[]) reaches this override through FilterInputStream, but single-byte read goes
     * straight to the wrapped stream.
     */
    public static final class EofInputStream extends FilterInputStream {
        private boolean eof;

        public EofInputStream(final InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public int read(final byte[] buffer, final int byteOffset, final int byteCount) throws IOException {
            if (!eof) {
                final int result = super.read(buffer, byteOffset, byteCount);
                if (result != -1) {
                    return result;
                }
            }
            eof = true;
            return -1;
        }
    }

    /**
     * Group 1 is the media type up to the first space or semicolon; for example "text/html;
     * charset=utf-8" gives "text/html".
     */
    public final static Pattern MEDIA_TYPE_PATTERN = Pattern
            .compile("([^\\s;]+)(.*)");

    /**
     * Group 2 is the charset name; leading quotes are skipped, so "text/html; charset=\"utf-8\""
     * gives "utf-8".
     */
    public final static Pattern CHARSET_PATTERN = Pattern.compile(
            "(.*?charset\\s*=[^a-zA-Z0-9]*)([-a-zA-Z0-9]+)(.*)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Group 2 is the encoding in an XML declaration; for example <?xml version="1.0"
     * encoding="UTF-8"?> gives "UTF-8".
     */
    public final static Pattern XML_ENCODING_PATTERN = Pattern.compile(
            "(\\<\\?xml\\s+.*?encoding\\s*=[^a-zA-Z0-9]*)([-a-zA-Z0-9]+)(.*)",
            Pattern.CASE_INSENSITIVE);
}
