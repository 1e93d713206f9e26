package app.push2;

import com.xiaomi.push.service.ConfigMessageHandler;

class DotSwitchListener extends ConfigMessageHandler.ConfigListener {
    final DotManager outer;

    DotSwitchListener(DotManager outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onConfigMessage(PushMessage2 message) {
        // Messages without a dot switch are ignored.
        if (message.hasDotSwitch()) {
            DotManager.getInstance().enableDot(message.getDotSwitch());
        }
    }
}
