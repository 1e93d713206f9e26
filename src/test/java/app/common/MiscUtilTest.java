/*
 * Exercises assorted helpers in one Robolectric class: parsing action calls and running them
 * against a tracker's push target, reflective proxies and a debug-build whitelist, system
 * properties and length-prefixed parcel strings, the signature manager's singleton signer, clamped
 * stream copies and a builder-backed writer, numbered thread names, an expiring text cache and a
 * proxy holder's default. The tests do not depend on each other, but TrackerHolder, TextCache,
 * SignatureManager and the ShadowBuild type are static, so changes to these carry over between
 * tests.
 */
package app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.Base64;
import app.action.ActionCall;
import app.action.PushTarget;
import app.action.TrackerHolder;
import app.io2.StreamUtils;
import app.parcel.ParcelUtils;
import app.reflect.ReflectUtils;
import app.security.SignatureManager;
import app.security.Signer;
import app.textcache.TextCache;
import app.writer.StringBuilderWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadFactory;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilTest {

    @Test
    public void actionsFromJsonSetValuesOnTheTrackersTarget() throws Exception {
        // The name string holds four semicolon-separated segments, and three of them become calls;
        // the first is split into its quoted arguments without quotes or spaces.
        List<ActionCall> calls = ActionCall.parse(new JSONObject(
                "{\"name\":\"push('tid', 'k','v');other('tid','x','y');push('tid','blank','');push\"}"));
        assertEquals(3, calls.size());
        assertArrayEquals(new String[] {"tid", "k", "v"}, calls.get(0).getParts());
        for (ActionCall call : calls) {
            ActionCall.execute(call);
        }
        // After all the calls run, only k=v reaches the push target; the other action and the push
        // with an empty value leave no entry.
        assertEquals(Map.of("k", "v"), PushTarget.get(TrackerHolder.getInstance().getTracker()).values);
        // A null object yields an empty list instead of failing.
        assertTrue(ActionCall.parse(null).isEmpty());
    }

    @Test
    public void proxyForwardsAndWhitelistTakesDevVariantsOnDebugBuilds() throws Exception {
        // forwardingHandler sends each proxied call to the given target, here a lambda returning
        // "v".
        Callable<String> proxy = ReflectUtils.createProxy(Callable.class, ReflectUtils.forwardingHandler((Callable<String>) () -> "v"));
        assertEquals("v", proxy.call());
        Callable<?> failing = ReflectUtils.createProxy(Callable.class,
                ReflectUtils.forwardingHandler((Callable<String>) () -> { throw new IOException("target"); }));
        // The target's checked exception comes out of the proxy as the same IOException, not
        // wrapped.
        assertEquals("target", assertThrows(IOException.class, failing::call).getMessage());
        // With no target, createProxy returns null.
        assertNull(ReflectUtils.createProxy(Callable.class, ReflectUtils.forwardingHandler(null)));

        // On a "user" build only an exact entry counts, so "a:dev" does not admit "a"; on
        // "userdebug" the ":dev" variant does.
        ShadowBuild.setType("user");
        assertFalse(ReflectUtils.containsOrDebugVariant(Set.of("a:dev"), "a"));
        ShadowBuild.setType("userdebug");
        assertTrue(ReflectUtils.containsOrDebugVariant(Set.of("a:dev"), "a"));
    }

    @Test
    public void systemPropertyAndParcelString() {
        // The value comes from the SDK level that Robolectric emulates for this run.
        assertEquals("35", SystemPropertyReader.getProperty("ro.build.version.sdk"));

        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0);
        parcel.writeString("hello");
        // The 99 sits inside the counted payload but after the string, so readString must skip it
        // to leave the position at the 7.
        parcel.writeInt(99);
        // size counts the string and the 99, everything between the 4-byte header and the trailing
        // 7.
        int size = parcel.dataPosition() - 4;
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        parcel.writeInt(size);
        parcel.setDataPosition(0);
        // With 0xffff in the high 16 bits, the length is read from the next int in the parcel; the
        // read ends past the 99, as the following readInt of 7 shows.
        assertEquals("hello", ParcelUtils.readString(parcel, 0xffff0005));
        assertEquals(7, parcel.readInt());
        parcel.setDataPosition(4);
        // Here the length comes from the high 16 bits of the argument itself, with the position
        // already past the header.
        assertEquals("hello", ParcelUtils.readString(parcel, size << 16 | 5));
        assertEquals(7, parcel.readInt());
        parcel.setDataPosition(4);
        // A high half of 0 gives null and leaves the position unchanged at 4.
        assertNull(ParcelUtils.readString(parcel, 5));
        assertEquals(4, parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void signerSignsAndVerifies() {
        // Before any context has been given there is no instance; once one is made, a null context
        // returns that same instance.
        assertNull(SignatureManager.getInstance(null));
        SignatureManager manager = SignatureManager.getInstance(RuntimeEnvironment.getApplication());
        assertSame(manager, SignatureManager.getInstance(null));
        Signer signer = manager.getSigner();
        // sign returns Base64 text, which is decoded to the raw bytes that verify expects.
        byte[] signature = Base64.decode(signer.sign("data"), Base64.NO_WRAP);
        assertTrue(signer.verify("data".getBytes(), signer.getPublicKey(), signature));
        assertFalse(signer.verify("other".getBytes(), signer.getPublicKey(), signature));
    }

    @Test
    public void streamsCopyAndClampAboveIntRange() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(5, StreamUtils.copyClamped(new ByteArrayInputStream("bytes".getBytes()), out));
        // A one-byte buffer still copies all three bytes, appended after the earlier five.
        assertEquals(3, StreamUtils.copyWithBufferSize(new ByteArrayInputStream("abc".getBytes()), out, 1));
        assertEquals("bytesabc", out.toString());
        // One byte more than Integer.MAX_VALUE, handed out by read(byte[]) until exhausted.
        long[] left = {Integer.MAX_VALUE + 1L};
        InputStream huge = new InputStream() {
            @Override public int read() { return -1; }
            @Override public int read(byte[] b) {
                int n = (int) Math.min(b.length, left[0]);
                left[0] -= n;
                return n == 0 ? -1 : n;
            }
        };
        // The total does not fit in an int, so copyClamped returns -1, yet left reaching 0 shows
        // every byte was still read.
        assertEquals(-1, StreamUtils.copyClamped(huge, OutputStream.nullOutputStream()));
        assertEquals(0, left[0]);

        StringBuilderWriter writer = new StringBuilderWriter(4);
        // A null string adds nothing, and writing after close still works.
        writer.write((String) null);
        writer.close();
        writer.write("x");
        assertEquals("x", writer.toString());
    }

    @Test
    public void threadNamesCacheWindowAndHolderDefault() {
        // %d takes a per-factory counter starting at 0.
        ThreadFactory factory = new ThreadFactoryBuilder().setNameFormat("io-%d").build();
        assertEquals("io-0", factory.newThread(() -> { }).getName());
        assertEquals("io-1", factory.newThread(() -> { }).getName());
        // A format with two %d is rejected when it is set, not when a thread is made.
        assertThrows(RuntimeException.class, () -> new ThreadFactoryBuilder().setNameFormat("%d-%d"));

        // A null value is stored as an empty string.
        TextCache.put("k", null);
        assertEquals("", TextCache.get("k"));
        // Moving the timestamp back one day (86400000 ms) expires the entry, so get returns null
        // and removes it.
        TextCache.entries.get("k").timestamp -= 86400000L;
        assertNull(TextCache.get("k"));
        assertFalse(TextCache.entries.containsKey("k"));

        assertEquals("default", new ProxyHolder<String>("default") { }.get());
        // A null default is rejected at construction.
        assertThrows(RuntimeException.class, () -> new ProxyHolder<String>(null) { });
    }
}
