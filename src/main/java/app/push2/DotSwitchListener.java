/*
 * Applies the dot switch carried by a push config message through DotManager's enableDot, when the
 * message has one.
 */
package app.push2;

import com.xiaomi.push.service.ConfigMessageHandler;

class DotSwitchListener extends ConfigMessageHandler.ConfigListener {
    final DotManager manager;

    DotSwitchListener(DotManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onConfigMessage(PushConfigMessage message) {
        // Messages without a dot switch are ignored.
        if (message.hasDotSwitch()) {
            // The switch value goes to the process-wide instance from getInstance.
            DotManager.getInstance().enableDot(message.getDotSwitch());
        }
    }
}
