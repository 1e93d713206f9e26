/*
 * Supplies a host filter whose accept answers true for every host name, null included, and
 * otherwise just keeps its owning registry.
 */
package app.push2;

class AcceptAllFilter implements HostFilter {
    final HostRegistry owner;

    @Override
    public boolean accept(String host) {
        return true;
    }

    AcceptAllFilter(HostRegistry hostRegistry) {
        this.owner = hostRegistry;
    }
}
