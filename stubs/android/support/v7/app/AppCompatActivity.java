// Stand-in for the Android support library's AppCompatActivity: a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * No getSupportActionBar, unlike the library.
 */
public class AppCompatActivity extends Activity {
}
