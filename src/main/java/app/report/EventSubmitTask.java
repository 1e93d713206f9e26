/*
 * Queued by ReportManager.submitEvent on its single-thread executor, so enqueueEvent runs there in
 * submission order.
 */
package app.report;

import app.stats2.EventReport;

class EventSubmitTask implements Runnable {
    final ReportManager rm;
    final EventReport event;

    EventSubmitTask(ReportManager rm, EventReport event) {
        this.rm = rm;
        this.event = event;
    }

    @Override
    public void run() {
        this.rm.enqueueEvent(this.event);
    }
}
