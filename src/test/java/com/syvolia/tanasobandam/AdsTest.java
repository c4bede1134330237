/*
 * Robolectric tests of the banner on the main, list and article screens, run against the local
 * HTTP ad server in AdService. assertBannerOpensAd waits for the banner image to arrive, then
 * checks that a click starts a view intent for ADS_URL. Another test sets the reply state to 0 and
 * checks that the banner stays hidden. The last test counts requests and Volley NetworkDispatcher
 * threads to check that each screen repeats its request every 50 seconds on one queue and stops
 * once it is destroyed.
 */
package com.syvolia.tanasobandam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import example.ads.AdService;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void startAdService() throws Exception {
        AdService.start();
        // state is static and shared by all tests, and one test sets it to 0, so it is reset
        // before each test.
        AdService.state = 1;
    }

    private static void assertBannerOpensAd(Activity activity, int bannerId) throws Exception {
        ImageView banner = activity.findViewById(bannerId);
        // The image arrives from a background thread, so the assertions run only after waitFor has
        // idled the main looper until both conditions hold, or after about ten seconds (200 tries
        // of 50 ms).
        Start.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getDrawable() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getDrawable());
        banner.performClick();
        // Robolectric records started activities instead of launching them; this reads the one the
        // click queued.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AdService.ADS_URL, intent.getDataString());
    }

    @Test
    public void mainScreenShowsTheBanner() throws Exception {
        assertBannerOpensAd(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.banner1);
    }

    @Test
    public void listShowsTheBanner() throws Exception {
        assertBannerOpensAd(Robolectric.buildActivity(FehrestListActivity.class).setup().get(), R.id.banner1);
    }

    @Test
    public void articleShowsBothBanners() throws Exception {
        // A shomare extra of 1 opens the first article, whose screen carries both banners.
        Tozihat screen = Robolectric.buildActivity(Tozihat.class, new Intent().putExtra("shomare", 1)).setup().get();
        assertBannerOpensAd(screen, R.id.banner1);
        assertBannerOpensAd(screen, R.id.banner2);
    }

    @Test
    public void otherStateLeavesTheBannerHidden() throws Exception {
        AdService.state = 0;
        // The counter keeps rising across tests, so the count taken before setup lets the wait
        // detect this screen's own request.
        int before = AdService.requests.get();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.waitFor(() -> AdService.requests.get() > before);
        // After the reply arrives, ten more rounds of 50 ms idling give any image load time to
        // finish. A GONE banner then shows that the state-0 reply hid it, not that it was still
        // loading.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.banner1).getVisibility());
    }

    private static long networkDispatchers() {
        // Each running Volley RequestQueue has its own NetworkDispatcher threads, so this count
        // rises when a queue starts and falls when it stops.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void requestsRepeatEvery50SecondsOnOneQueueUntilDestroyed() throws Exception {
        for (ActivityController<?> controller : Arrays.asList(Robolectric.buildActivity(MainActivity.class),
                Robolectric.buildActivity(FehrestListActivity.class),
                Robolectric.buildActivity(Tozihat.class, new Intent().putExtra("shomare", 1)))) {
            long threadsBefore = networkDispatchers();
            int before = AdService.requests.get();
            controller.setup();
            // The equality wait expects exactly one request from setup; a second request at once
            // would make it time out and the later assertions fail.
            Start.waitFor(() -> AdService.requests.get() == before + 1);
            long threads = networkDispatchers();
            // idleFor moves the main looper's clock 50 seconds ahead and runs the delayed callback
            // that sends the second request. An unchanged dispatcher count shows that this request
            // reused the first queue.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
            Start.waitFor(() -> AdService.requests.get() == before + 2);
            assertEquals(before + 2, AdService.requests.get());
            assertEquals(threads, networkDispatchers());

            controller.pause().stop().destroy();
            // 100 simulated seconds after destroy would cover two more periods. A request count
            // still at before + 2 shows the repeat was cancelled, and the thread count returning
            // to threadsBefore shows the queue was stopped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
            Start.waitFor(() -> networkDispatchers() == threadsBefore);
            assertEquals(before + 2, AdService.requests.get());
            assertEquals(threadsBefore, networkDispatchers());
        }
    }
}
