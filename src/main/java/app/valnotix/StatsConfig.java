package app.valnotix;

/**
 * Statistics settings with the install id. One shared instance, updated in place, so every holder
 * sees the id once init has it. The protocol carries no switches, so both kinds are on.
 */
public class StatsConfig {
    private volatile String id;

    public String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    public boolean isEventStatsEnabled() {
        return true;
    }

    public boolean isRegisterStatsEnabled() {
        return true;
    }

    /**
     * Seconds between two sends of cached events.
     */
    public long getReportPeriod() {
        return 60;
    }
}
