// Stand-in for the Android support library's v13 ActivityCompat.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
}
