/*
 * Null-safe emptiness checks on character sequences, plus a lookup of resource strings through a
 * Context.
 */
package dt;

import android.content.Context;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        // Null counts as empty, so isNotEmpty(null) is false.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
