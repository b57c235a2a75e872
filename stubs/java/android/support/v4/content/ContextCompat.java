// Stands in for the support library (not served by the registries here).
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * These call the framework directly, so they need API 21 and 23, unlike the support library, which
 * also covers older levels.
 */
public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
