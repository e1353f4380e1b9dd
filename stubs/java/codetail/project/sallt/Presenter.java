// Stand-in for the Salt library, which no registry serves: what a BackgroundTask hands back to the
// main thread, applied there to the registered object of the task's component class.
package codetail.project.sallt;

import android.os.Parcel;
import android.os.Parcelable;

public interface Presenter<T> extends Parcelable {

    void apply(T target);

    /**
     * Applies nothing and carries no state; subclasses override apply.
     */
    class Empty<T> implements Presenter<T> {
        @Override
        public void apply(T target) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
