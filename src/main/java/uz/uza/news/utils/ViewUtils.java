/*
 * Converts dp to pixels with a density cached by init and wraps two View calls. Until init runs,
 * density stays 1, so conversions return the dp value unchanged.
 */
package uz.uza.news.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtils {
    private static float density = 1;

    public static void init(final Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2pxInteger(float dp) {
        // The cast truncates: at density 2.625, 3 dp is 7.875 and becomes 7 px.
        return (int) (density * dp);
    }

    public static float dp2pxFloat(float dp) {
        return density * dp;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setOnGlobalLayoutListener(final View target, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself before calling the listener makes it run only on the first
                // global layout.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onGlobalLayout();
            }
        });
    }
}
