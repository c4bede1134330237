// Stand-in for the support library's AppCompatActivity, which no registry serves here: a platform
// Activity whose support action bar is the platform's.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Returns a platform ActionBar, unlike the support library's own.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
