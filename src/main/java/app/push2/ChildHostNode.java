/*
 * Builds a non-leaf host node that merges the hosts of its fallback node with those of the
 * registry node of the same name, and forwards recorded operations to the fallback. The
 * constructor uses the parent as the first fallback and takes over the parent's filter when there
 * is a parent.
 */
package app.push2;

import java.util.ArrayList;

class ChildHostNode extends HostNode {
    final HostRegistry owner;
    final HostNode parent;
    HostNode fallback;

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public synchronized ArrayList<String> listHosts(boolean filtered) {
        HostNode hostNode;
        ArrayList<String> hosts = new ArrayList<>();
        hostNode = this.fallback;
        if (hostNode != null) {
            // Fallback hosts go in first, so they keep their order ahead of the registry node's
            // hosts, which are added only if not already present.
            hosts.addAll(hostNode.listHosts(true));
        }
        synchronized (HostRegistry.hostNodes) {
            hostNode = HostRegistry.hostNodes.get(this.name);
            if (hostNode != null) {
                for (String next : hostNode.listHosts(true)) {
                    if (hosts.indexOf(next) == -1) {
                        hosts.add(next);
                    }
                }
                // Removing and then re-adding moves this node's own name to the end, so it is
                // tried last; if it was absent, it is simply appended.
                hosts.remove(name);
                hosts.add(name);
            }
        }
        return hosts;
    }

    @Override
    public synchronized void addOperation(String host, OperationStats operationStats) {
        // With no fallback the operation is silently dropped.
        HostNode hostNode = this.fallback;
        if (hostNode != null) {
            hostNode.addOperation(host, operationStats);
        }
    }

    ChildHostNode(HostRegistry hostRegistry, String name, HostNode hostNode) {
        super(name);
        this.owner = hostRegistry;
        this.parent = hostNode;
        this.fallback = hostNode;
        this.name = name;
        if (this.parent != null) {
            this.filter = this.parent.filter;
        }
    }
}
