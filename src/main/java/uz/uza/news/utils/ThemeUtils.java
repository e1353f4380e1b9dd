package uz.uza.news.utils;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The size in pixels of a dimension attribute of the context's theme, or 0 if it has none.
     */
    public static int getAttrDimensionPixelSize(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
