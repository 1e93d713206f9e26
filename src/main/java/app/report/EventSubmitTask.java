package app.report;

import app.stats2.EventReport;

class EventSubmitTask implements Runnable {
    final ReportManager rm;
    final EventReport event;

    /**
     * Carries one event to the manager's executor thread, where enqueueEvent runs.
     */
    EventSubmitTask(ReportManager rm, EventReport be) {
        this.rm = rm;
        this.event = be;
    }

    @Override
    public void run() {
        this.rm.enqueueEvent(this.event);
    }
}
