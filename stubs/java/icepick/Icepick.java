// Stand-in for the Icepick library, which no registry serves: saves and restores a target's
// @Icicle fields through the X$$Icicle class of its class, or of its nearest superclass that has
// one. A target with none is left alone.
package icepick;

import android.os.Bundle;
import android.util.Log;

public final class Icepick {
    private static final String TAG = "Icepick";
    private static boolean sDebug;

    private Icepick() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void saveInstanceState(Object target, Bundle state) {
        Injector.Object<Object> injector = findInjector(target.getClass());
        if (injector != null) {
            injector.save(target, state);
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        Injector.Object<Object> injector = findInjector(target.getClass());
        if (injector != null) {
            injector.restore(target, state);
        }
    }

    @SuppressWarnings("unchecked")
    private static Injector.Object<Object> findInjector(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            try {
                Class<?> icicle = Class.forName(name + "$$Icicle", true, c.getClassLoader());
                if (sDebug) {
                    Log.d(TAG, "Found " + icicle.getName() + " for " + cls.getName());
                }
                return (Injector.Object<Object>) icicle.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // look further up
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + name + "$$Icicle", e);
            }
        }
        return null;
    }
}
