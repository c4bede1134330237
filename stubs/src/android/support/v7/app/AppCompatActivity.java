// Stand-in for the support library's AppCompatActivity, which no registry serves here: a platform
// Activity whose a() gives the action bar with the one call the app makes on it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar a() {
        return new ActionBar(getActionBar());
    }

    public static class ActionBar {
        private final android.app.ActionBar bar;

        ActionBar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        /** setDisplayHomeAsUpEnabled */
        public void a(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
