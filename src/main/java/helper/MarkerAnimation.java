/*
 * Moves a map marker from where it is now to a target by posting one Runnable to the main looper
 * and posting it again about every 16 ms. Each run turns elapsed uptime into a fraction of the
 * duration and asks the interpolator for the point. The final run places the target itself.
 */
package helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/** Moves a map marker to a new position over two seconds, on the main thread. */
public class MarkerAnimation {

    /**
     * t reaches 1 after this many milliseconds of uptime, which ends the loop.
     */
    private static final long DURATION_MS = 2000;

    /** The marker ends exactly at finalPosition. */
    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, 500 ms after the start t is 500 / 2000 = 0.25, so the marker sits a
                // quarter of the way along.
                float t = (float) (SystemClock.uptimeMillis() - start) / DURATION_MS;
                if (t < 1) {
                    marker.setPosition(latLngInterpolator.interpolate(t, startPosition, finalPosition));
                    handler.postDelayed(this, 16);
                } else {
                    marker.setPosition(finalPosition);
                }
            }
        });
    }
}
