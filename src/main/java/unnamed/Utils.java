/*
 * Small helpers for the offer wall's views: a touch listener that dims a view while pressed,
 * dp-to-pixel conversion, and the device's installed packages from PackageManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class Utils {

    /**
     * Dims a view while it is pressed; the click still goes through.
     */
    public static final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN dims to half opacity and UP or CANCEL restore it; MOVE leaves the alpha
            // unchanged.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                v.setAlpha(0.5f);
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                v.setAlpha(1f);
            // Leaving the event unconsumed lets the view's own click handling run.
            return false;
        }
    };

    public static int dpToPx(int dp, DisplayMetrics dm) {
        // The cast truncates: 10 dp at density 2.75 is 27.5, which becomes 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Flags of 0 request only the basic package info.
        return context.getPackageManager().getInstalledPackages(0);
    }
}
