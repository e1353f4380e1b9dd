/*
 * Builds a rectangle drawable filled with a single-colour linear gradient. Its alpha rises along a
 * cubic curve from fully transparent to the base colour's alpha. Gravity chooses which edges hold
 * the opaque end. The coordinates are kept as fractions and scaled to pixels each time the shader
 * factory is asked to resize.
 */
package uz.uza.news.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

/**
 * Utility class for scrim drawables.
 */
public class ScrimUtil {

    private ScrimUtil() {
        // ctor unused.
    }

    public static Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops,
                                                          int gravity) {
        // At least two stops keeps the divisor numStops - 1 non-zero.
        numStops = Math.max(numStops, 2);

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];

        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);
        int alpha = Color.alpha(baseColor);

        for (int i = 0; i < numStops; i++) {
            // With 3 stops x is 0, 0.5 and 1, so opacity is 0, 0.125 and 1; for alpha 255 the stop
            // alphas are 0, 31 and 255.
            float x = i * 1f / (numStops - 1);
            float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, 3));
            stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
        }

        float startX = 0f;
        float startY = 0f;
        float endX = 0f;
        float endY = 0f;

        // Stop 0 (transparent) sits at the start point, so START puts the opaque end on the start
        // edge. CENTER_HORIZONTAL, or a plain LEFT or RIGHT value without the relative bit,
        // matches no case and leaves both x ends at 0.
        switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.START:
                startX = 1f;
                endX = 0f;
                break;
            case Gravity.CENTER_HORIZONTAL:
                break;
            case Gravity.END:
                startX = 0f;
                endX = 1f;
                break;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                startY = 1f;
                endY = 0f;
                break;
            case Gravity.CENTER_VERTICAL:
                break;
            case Gravity.BOTTOM:
                startY = 0f;
                endY = 1f;
                break;
        }

        // The anonymous shader factory can capture only final locals, and the variables above are
        // reassigned.
        final float sX = startX;
        final float sY = startY;
        final float eX = endX;
        final float eY = endY;

        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // CLAMP holds the end colours beyond the gradient's endpoints.
                return new LinearGradient(width * sX, height * sY, width * eX, height * eY,
                        stopColors, null, Shader.TileMode.CLAMP);
            }
        });

        return paintDrawable;
    }
}
