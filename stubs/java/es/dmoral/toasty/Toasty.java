// Stand-in for Toasty (es.dmoral:toasty is served by no registry these machines reach): the library colours
// and iconises a Toast; this one returns the plain Toast with the same text and duration.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {}

    public static Toast error(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }

    /**
     * withIcon is ignored; the library drops the icon when it is false.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) { return error(context, message, duration); }

    public static Toast success(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) { return success(context, message, duration); }

    public static Toast warning(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) { return warning(context, message, duration); }

    public static Toast info(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) { return info(context, message, duration); }

    public static Toast normal(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }
}
