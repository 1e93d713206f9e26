package app.push2;

/**
 * Starts the periodic stats tasks of a StatsManager once the JobScheduler runs.
 */
class StatsListener implements JobScheduler.Listener {
    private final StatsManager owner;

    StatsListener(StatsManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        owner.runPeriodicTasks();
    }
}
