package app.push2;

import com.xiaomi.push.service.o000O0Oo_2;

class DotSwitchListener extends o000O0Oo_2.OooO00o_2 {
    final DotManager outer;

    DotSwitchListener(DotManager outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void OooO0OO(PushConfigMessage message) {
        // Messages without a dot switch are ignored.
        if (message.hasDotSwitch()) {
            DotManager.getInstance().enableDot(message.getDotSwitch());
        }
    }
}
