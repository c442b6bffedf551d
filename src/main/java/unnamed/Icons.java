package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Icons of the offer wall, drawn in code.
 */
public class Icons {

    /**
     * The close button: a plain light circle as placeholder.
     */
    public static Bitmap backIcon() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#DCDBDB"));
        new Canvas(bitmap).drawCircle(24, 24, 20, paint);
        return bitmap;
    }
}
