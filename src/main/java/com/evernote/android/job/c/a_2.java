/*
 * Adapts job scheduling to API level 24 on top of a parent proxy: it maps the not-roaming network
 * type to its platform constant, builds periodic jobs with a native flex window, and checks for a
 * pending job with getPendingJob.
 */
package com.evernote.android.job.c;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;

import com.evernote.android.job.p;
import com.evernote.android.job.t;

@TargetApi(24)
public class a_2 extends com.evernote.android.job.v21.a_2 {

    public a_2(Context context) {
        super(context, "JobProxy24");
    }

    @Override
    protected int a(t networkType) {
        switch (networkType) {
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;

            default:
                return super.a(networkType);
        }
    }

    @Override
    protected JobInfo.Builder a(JobInfo.Builder builder, long intervalMs, long flexMs) {
        // From API 24, setPeriodic takes a flex argument, so the flex window goes straight to the
        // platform.
        return builder.setPeriodic(intervalMs, flexMs);
    }

    @Override
    public void a(p jobRequest) {
        b_3.b("plantPeriodicFlexSupport called although flex is supported");
        super.a(jobRequest);
    }

    @Override
    public boolean b(p jobRequest) {
        // Any exception from the lookup is passed to b_3.b and reported as not pending instead of
        // thrown.
        try {
            return a().getPendingJob(jobRequest.c()) != null;
        } catch (Exception e) {
            b_3.b(e);
            return false;
        }
    }
}
