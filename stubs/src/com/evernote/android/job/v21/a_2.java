// Stand-in for android-job's job proxy for API 21, which no registry serves here under this name:
// it plants periodic jobs on the platform JobScheduler.
package com.evernote.android.job.v21;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.evernote.android.job.p;
import com.evernote.android.job.t;

public class a_2 {
    protected final Context context;

    /**
     * The tag is ignored here, while android-job's own proxy uses it to name its logger.
     */
    public a_2(Context context, String tag) {
        this.context = context;
    }

    protected final JobScheduler a() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    protected int a(t networkType) {
        switch (networkType) {
            case ANY:
                return JobInfo.NETWORK_TYPE_NONE;
            case UNMETERED:
                return JobInfo.NETWORK_TYPE_UNMETERED;
            default:
                return JobInfo.NETWORK_TYPE_ANY;
        }
    }

    protected JobInfo.Builder a(JobInfo.Builder builder, long intervalMs, long flexMs) {
        return builder.setPeriodic(intervalMs);
    }

    /** Plants the request as a periodic job. */
    public void a(p jobRequest) {
        JobInfo.Builder builder = new JobInfo.Builder(jobRequest.c(), new ComponentName(context, JobService.class))
                .setRequiredNetworkType(a(jobRequest.getNetworkType()));
        a().schedule(a(builder, jobRequest.getIntervalMs(), jobRequest.getFlexMs()).build());
    }

    /** Whether the request's job is pending. */
    public boolean b(p jobRequest) {
        for (JobInfo info : a().getAllPendingJobs()) {
            if (info.getId() == jobRequest.c()) {
                return true;
            }
        }
        return false;
    }
}
