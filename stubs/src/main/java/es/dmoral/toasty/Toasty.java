// Stand-in for the Toasty library (es.dmoral.toasty): plain toasts coloured by their kind.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Each call returns a Toast with the text on a background of the kind's colour, and the kind's
 * icon when withIcon is set.
 */
public class Toasty {

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, Color.rgb(56, 142, 60), android.R.drawable.checkbox_on_background);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, Color.rgb(211, 47, 47), android.R.drawable.ic_delete);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, Color.rgb(63, 81, 181), android.R.drawable.ic_dialog_info);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, Color.rgb(255, 160, 0), android.R.drawable.ic_dialog_alert);
    }

    private static Toast custom(Context context, CharSequence message, int duration, boolean withIcon,
                                int color, int icon) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setPadding(24, 16, 24, 16);
        if (withIcon)
            view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        toast.setView(view);
        return toast;
    }
}
