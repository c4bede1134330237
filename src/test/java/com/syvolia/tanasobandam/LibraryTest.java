/*
 * Robolectric tests of two library classes the app uses: zze from Google Play services and the
 * android-job proxy a_2. The zze tests move time with ShadowSystemClock so that recorded times and
 * ages can be told apart. The a_2 test reads the job back from the platform JobScheduler.
 */
package com.syvolia.tanasobandam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.SystemClock;

import com.evernote.android.job.c.a_2;
import com.evernote.android.job.p;
import com.evernote.android.job.t;
import com.google.android.gms.common.stats.zze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void trackerRecordsAndForgetsKeys() {
        zze tracker = new zze();
        // The clock moves one second between the two calls, so the expected value first can only
        // match a time taken at the first call, not at the second.
        long first = SystemClock.elapsedRealtime();
        assertNull(tracker.a("key"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(Long.valueOf(first), tracker.a("key"));
        assertTrue(tracker.b("key"));
        assertFalse(tracker.b("key"));
    }

    @Test
    public void fullTrackerDropsOnlyStaleKeys() {
        // After the two-second advance, only stale is older than 1000 ms. The assertions expect
        // stale, and neither fresh nor new, to be gone once the third key arrives.
        zze tracker = new zze(2, 1000);
        tracker.a("stale");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tracker.a("fresh");
        tracker.a("new");
        assertFalse(tracker.b("stale"));
        assertTrue(tracker.b("fresh"));
        assertTrue(tracker.b("new"));
    }

    @Test
    public void jobProxy24PlantsAPeriodicJobWithFlex() {
        Context context = RuntimeEnvironment.getApplication();
        a_2 proxy = new a_2(context);
        // The request has id 7, a 30-minute interval, a 10-minute flex and the NOT_ROAMING
        // network.
        p request = new p(7, Duration.ofMinutes(30).toMillis(), Duration.ofMinutes(10).toMillis(), t.NOT_ROAMING);
        assertFalse(proxy.b(request));
        proxy.a(request);

        // Reading the pending job back shows what the platform received: a periodic job with the
        // same interval and flex and the not-roaming network type.
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(7);
        assertTrue(job.isPeriodic());
        assertEquals(Duration.ofMinutes(30).toMillis(), job.getIntervalMillis());
        assertEquals(Duration.ofMinutes(10).toMillis(), job.getFlexMillis());
        assertEquals(JobInfo.NETWORK_TYPE_NOT_ROAMING, job.getNetworkType());
        assertTrue(proxy.b(request));
        // The same timing under id 8 is expected to give false while only id 7 is scheduled.
        assertFalse(proxy.b(new p(8, request.getIntervalMs(), request.getFlexMs(), t.ANY)));
    }
}
