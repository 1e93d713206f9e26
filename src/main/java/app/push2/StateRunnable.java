/*
 * Runnable that, when run, passes its URL with the flag true to the shared HostRegistry's
 * updateHost.
 */
package app.push2;

class StateRunnable implements Runnable {
    final Connection connection;
    final String url;

    StateRunnable(Connection connection, String url) {
        this.connection = connection;
        this.url = url;
    }

    @Override
    public void run() {
        HostRegistry.getInstance().updateHost(this.url, true);
    }
}
