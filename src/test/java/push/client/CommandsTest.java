/*
 * Checks that DefaultCommandFactory turns each listed command type number into its PushCommand
 * subclass and that the command carries its extras through an Intent and back. intent() builds the
 * input Intent, with the type under PushCommand.EXTRA_COMMAND and the given key/value pairs as
 * extras. check() parses that Intent with the factory and writes the command into an empty Intent.
 * It then requires the same key set and equal values in both. The one test walks the types with
 * the extras each class is given, sharing arrays where classes share fields, and ends by expecting
 * null for type 13.
 */
package push.client;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import java.io.Serializable;
import app.command.*;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    private final DefaultCommandFactory factory = new DefaultCommandFactory();

    /** An intent of the type with the key/value extras (String[] = string list). */
    public static Intent intent(int type, Object... keyValues) {
        // The type goes in first, because it is the extra the factory reads to pick the class.
        Intent intent = new Intent().putExtra(PushCommand.EXTRA_COMMAND, type);
        // Pairs are read two at a time, so an odd-length argument list fails with
        // ArrayIndexOutOfBoundsException when it reads keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // A String[] is stored as an ArrayList, so check expects the command to write a list
            // back. Any other value must be Serializable, or the cast throws ClassCastException.
            intent.putExtra((String) keyValues[i], value instanceof String[]
                    ? new ArrayList<>(Arrays.asList((String[]) value)) : (Serializable) value);
        }
        return intent;
    }

    /** Reads the intent into the class of its type, writes it back, compares the extras. */
    private void check(int type, Class<?> expectedClass, Object[] base, Object... more) {
        // Joins base and more. For example, r (4 items) plus the 6 items of type 7 gives 10 items,
        // which is 5 extras.
        Object[] keyValues = Arrays.copyOf(base, base.length + more.length);
        System.arraycopy(more, 0, keyValues, base.length, more.length);
        Intent in = intent(type, keyValues);
        PushCommand command = factory.createCommand(in);
        // assertSame on the Class means a subclass of the expected class fails too.
        assertSame(expectedClass, command.getClass());
        assertEquals(type, command.getCommand());
        Intent out = new Intent();
        command.writeToIntent(out);
        Bundle expected = in.getExtras();
        // The command must write back exactly the keys it was given, EXTRA_COMMAND included, and
        // add none of its own.
        assertEquals(type + " keys", expected.keySet(), out.getExtras().keySet());
        for (String key : expected.keySet()) {
            // Wrapping each value in a one-element array makes assertArrayEquals compare deeply,
            // so byte[] values match by content; Long 9 and Integer 9 still differ.
            assertArrayEquals(type + key, new Object[] {expected.get(key)}, new Object[] {out.getExtras().get(key)});
        }
    }

    @Test
    public void everyCommandTravelsThroughAnIntentAndBackAsTheClassOfItsType() {
        String[] list = {"tag/a", "ali/b"};
        String json = "{\"t\":1}";
        Object[] none = {};
        // Shared request fields: r is the base for result commands, v adds the security content
        // and notify_id.
        Object[] r = {"req_id", "r", "status_msg_code", 3};
        Object[] v = {"req_id", "r", "status_msg_code", 3, "OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", "s",
                "notify_id", 9L};
        check(0, DefaultCommand.class, none);
        Object[] tags = {"req_id", "r", "status_msg_code", 3, "content", list, "error_msg", list};
        check(1, OnSetTagsCommand.class, tags);
        // Types 1 and 2 map to the same class, and each must still write back its own type number.
        check(2, OnSetTagsCommand.class, tags);
        check(3, OnMessageCommand.class, v, "msg_v1", json);
        check(4, OnNotifyArrivedCommand.class, v, "notification_v1", json);
        check(5, OnNotificationClickCommand.class, none, "package_name", "p", "notify_id", 4L, "notification_v1", json,
                "open_pkg_name", "o", "open_pkg_name_encode", new byte[] {1, 2});
        check(6, OnPublishCommand.class, r);
        check(7, OnLogCommand.class, r, "content", "c", "log_level", 2, "is_server_log", true);
        check(8, OnListTagCommand.class, r, "tags_list", list);
        check(9, OnClearCacheCommand.class, r);
        Object[] bind = {"req_id", "r", "status_msg_code", 3, "app_id", "i", "client_id", "c", "client_token", "t"};
        check(10, OnBindCommand.class, bind);
        check(12, OnChangePushStatusCommand.class, r, "OnChangePushStatus.EXTRA_REQ_SERVICE_STATUS", 1,
                "OnChangePushStatus.EXTRA_REQ_RECEIVER_STATUS", 0);
        check(20, OnUndoMsgCommand.class, v, "undo_msg_v1", 55L, "undo_msg_type_v1", 2);
        check(101, InitCommand.class, none);
        check(2001, ConnectConfigUpdateCommand.class, none);
        Object[] app = {"req_id", "0", "package_name", "p", "sdk_version", 323L, "PUSH_APP_STATUS", 1,
                "BaseAppCommand.EXTRA__HYBRIDVERSION", "h", "sdk_clients", "s", "BaseAppCommand.EXTRA_APPID", "i",
                "BaseAppCommand.EXTRA_APPKEY", "k", "PUSH_REGID", "g", PushCommand.EXTRA_SOURCE, "p"};
        check(2006, AppCommand.class, app);
        check(2007, AppCommand.class, app);
        check(2008, StopServiceCommand.class, none, "package_name", "p");
        check(2011, PushModeCommand.class, none, "com.bbk.push.ikey.MODE_TYPE", 1);
        check(2013, MsgArriveCommand.class, none, "MsgArriveCommand.MSG_TAG", "m");
        check(2016, OnDispatchConfigCommand.class, r, "key_dispatch_environment", 2, "key_dispatch_area", 3);
        // Type 13 has no mapping, so the factory returns null instead of a command.
        assertNull(factory.createCommand(intent(13)));
    }
}
