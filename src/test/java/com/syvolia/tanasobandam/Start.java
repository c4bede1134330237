/*
 * The launcher activity is looked up from the manifest and is not named in the code. Capture waits
 * until the banner has loaded so the picture includes it. waitFor, which the other tests share,
 * joins background replies to Robolectric's paused main looper by polling: it checks the
 * condition, sleeps, idles the looper and checks again.
 */
package com.syvolia.tanasobandam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import example.ads.AdService;

/**
 * Starts the app as its launcher does, with the ad service stand-in running: prints the texts the
 * main screen shows and saves a picture of it as target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Runs the main looper until the condition holds, for replies from background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 200 rounds of 50 ms, about ten seconds. On timeout it returns
        // without error, so the caller's own assertions report the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        AdService.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The intent is resolved against the manifest, so this starts whichever activity is
        // declared for the launcher.
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                launcher).setup().get();
        View banner = activity.findViewById(R.id.banner1);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && ((android.widget.ImageView) banner).getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        print(root);
        // NATIVE graphics mode does real drawing, so drawing the decor view into an ARGB_8888
        // bitmap of its laid-out size gives the screen as it appears.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    private static void print(View view) {
        // Hidden views are skipped together with everything inside them, so only text a user could
        // see is printed. INVISIBLE and GONE both count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited depth-first in index order, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
