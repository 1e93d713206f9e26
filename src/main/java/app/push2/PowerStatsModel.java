/*
 * A plain holder for one stats period. Up, down, ping and pong counts and a duration are each kept
 * twice, once as an off variant and once as an on variant, alongside start and end times and two
 * Vc integers. PowerStatsUploader copies every getter into its event map. Setters accept any
 * value, and no field is derived from another.
 */
package app.push2;

public class PowerStatsModel {
    /**
     * Counts are ints and durations are longs; nothing here checks that counts are non-negative or
     * that offDuration plus onDuration matches endTime minus startTime.
     */
    private int offUpCount;
    private int offDownCount;
    private int offPingCount;
    private int offPongCount;
    private long offDuration;
    private int onUpCount;
    private int onDownCount;
    private int onPingCount;
    private int onPongCount;
    private long onDuration;
    /**
     * The start and end times are set only by callers; this class neither fills nor validates
     * them.
     */
    private long startTime;
    private long endTime;
    /**
     * Both Vc values are copied unchanged into the uploaded event under xmsf_vc and android_vc.
     */
    private int xmsfVc;
    private int androidVc;


    public int getOffPingCount() {
        return offPingCount;
    }

    public int getOffUpCount() {
        return offUpCount;
    }

    public long getOffDuration() {
        return offDuration;
    }

    public void setOffUpCount(int offUpCount) {
        this.offUpCount = offUpCount;
    }

    public void setOffDuration(long offDuration) {
        this.offDuration = offDuration;
    }

    public long getOnDuration() {
        return onDuration;
    }

    public int getOffDownCount() {
        return offDownCount;
    }

    public void setOffDownCount(int offDownCount) {
        this.offDownCount = offDownCount;
    }

    public void setOnDuration(long onDuration) {
        this.onDuration = onDuration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setOffPingCount(int offPingCount) {
        this.offPingCount = offPingCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getOffPongCount() {
        return offPongCount;
    }

    public void setOffPongCount(int offPongCount) {
        this.offPongCount = offPongCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOnUpCount(int onUpCount) {
        this.onUpCount = onUpCount;
    }

    public int getOnUpCount() {
        return onUpCount;
    }

    public int getOnDownCount() {
        return onDownCount;
    }

    public void setOnPongCount(int onPongCount) {
        this.onPongCount = onPongCount;
    }

    public int getOnPingCount() {
        return onPingCount;
    }

    public void setOnDownCount(int onDownCount) {
        this.onDownCount = onDownCount;
    }

    public void setOnPingCount(int onPingCount) {
        this.onPingCount = onPingCount;
    }

    public int getOnPongCount() {
        return onPongCount;
    }


    public void setXmsfVc(int xmsfVc) {
        this.xmsfVc = xmsfVc;
    }

    public int getXmsfVc() {
        return xmsfVc;
    }

    public int getAndroidVc() {
        return androidVc;
    }

    public void setAndroidVc(int androidVc) {
        this.androidVc = androidVc;
    }

    /**
     * Lists all fourteen fields for logging; the uploader reads the getters and does not use this
     * string.
     */
    @Override
    public String toString() {
        return "PowerStatsModel{" +
                "offUpCount=" + offUpCount +
                ", offDownCount=" + offDownCount +
                ", offPingCount=" + offPingCount +
                ", offPongCount=" + offPongCount +
                ", offDuration=" + offDuration +
                ", onUpCount=" + onUpCount +
                ", onDownCount=" + onDownCount +
                ", onPingCount=" + onPingCount +
                ", onPongCount=" + onPongCount +
                ", onDuration=" + onDuration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", xmsfVc=" + xmsfVc +
                ", androidVc=" + androidVc +
                '}';
    }
}
