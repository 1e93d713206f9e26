package app.push2;

import com.xiaomi.push.service.o000O0Oo_2;

class DotSwitchListener extends o000O0Oo_2.OooO00o_2 {
    final DotManager manager;

    DotSwitchListener(DotManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void OooO0OO(PushMessage2 message) {
        // Messages without a dot switch are ignored.
        if (message.hasDotSwitch()) {
            DotManager.getInstance().enableDot(message.getDotSwitch());
        }
    }
}
