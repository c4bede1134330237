// Stand-in for android-job's job request, which no registry serves here under this name: a
// periodic job's id, interval, flex and network type.
package com.evernote.android.job;

public class p {
    private final int jobId;
    private final long intervalMs;
    private final long flexMs;
    private final t networkType;

    public p(int jobId, long intervalMs, long flexMs, t networkType) {
        this.jobId = jobId;
        this.intervalMs = intervalMs;
        this.flexMs = flexMs;
        this.networkType = networkType;
    }

    /** the job id */
    public int c() {
        return jobId;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public long getFlexMs() {
        return flexMs;
    }

    public t getNetworkType() {
        return networkType;
    }
}
