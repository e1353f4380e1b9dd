package uz.uza.news.utils;

public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Keeps value within min and max.
     */
    public static float constrain(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }
}
