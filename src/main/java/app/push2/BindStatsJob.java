/*
 * Service job that, when the push service runs it, makes its owning BindStatsTask report the
 * recorded bind outcome.
 */
package app.push2;

import com.xiaomi.push.service.XMPushService;

class BindStatsJob extends XMPushService.ServiceJob {
    final BindStatsTask owner;

    BindStatsJob(BindStatsTask task, int type) {
        super(type);
        this.owner = task;
    }

    @Override
    public void execute() {
        this.owner.reportBindStats();
    }

    @Override
    public String getDescription() {
        return "Handling bind stats";
    }
}
