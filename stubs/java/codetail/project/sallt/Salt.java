// Stand-in for the Salt library, which no registry serves: keeps the objects registered while they
// are started and applies each task's Presenter to the one whose class is the task's component
// class, or holds it until such an object registers. Used on the main thread only.
package codetail.project.sallt;

import android.content.ComponentName;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Salt {
    private static final String TAG = "Salt";
    private static final Salt INSTANCE = new Salt();
    private static boolean sDebugging;

    private final List<Object> mRegistered = new ArrayList<>();
    private final List<ComponentName> mHeldFor = new ArrayList<>();
    private final List<Presenter> mHeld = new ArrayList<>();

    public static Salt getInstance() {
        return INSTANCE;
    }

    public static void setDebugging(boolean debugging) {
        sDebugging = debugging;
    }

    public void register(Object target) {
        mRegistered.add(target);
        for (int i = 0; i < mHeld.size(); ) {
            if (isComponentOf(mHeldFor.get(i), target)) {
                mHeldFor.remove(i);
                apply(mHeld.remove(i), target);
            } else {
                i++;
            }
        }
    }

    public void unregister(Object target) {
        mRegistered.remove(target);
    }

    void deliver(ComponentName component, Presenter presenter) {
        if (presenter == null) {
            return;
        }
        for (Object target : mRegistered) {
            if (isComponentOf(component, target)) {
                apply(presenter, target);
                return;
            }
        }
        if (sDebugging) {
            Log.d(TAG, "Holding a presenter for " + component.getClassName());
        }
        mHeldFor.add(component);
        mHeld.add(presenter);
    }

    private static boolean isComponentOf(ComponentName component, Object target) {
        return target.getClass().getName().equals(component.getClassName());
    }

    @SuppressWarnings("unchecked")
    private static void apply(Presenter presenter, Object target) {
        if (sDebugging) {
            Log.d(TAG, "Applying " + presenter.getClass().getName() + " to " + target);
        }
        presenter.apply(target);
    }
}
