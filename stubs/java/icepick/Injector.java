// Stand-in for the Icepick library, which no registry serves: the base of the generated X$$Icicle
// classes and the helper that keeps each saved key under the class's own prefix.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class Injector {

    /**
     * Base of every X$$Icicle class; the top of a chain saves and restores nothing.
     */
    public static class Object<T> {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String mPrefix;

        public Helper(String prefix) {
            mPrefix = prefix;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(mPrefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(mPrefix + key, value);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(mPrefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(mPrefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(mPrefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(mPrefix + key, value);
        }

        public CharSequence getCharSequence(Bundle state, String key) {
            return state.getCharSequence(mPrefix + key);
        }

        public void putCharSequence(Bundle state, String key, CharSequence value) {
            state.putCharSequence(mPrefix + key, value);
        }

        @SuppressWarnings("deprecation")
        public <P extends Parcelable> P getParcelable(Bundle state, String key) {
            return state.getParcelable(mPrefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(mPrefix + key, value);
        }

        public ArrayList<String> getStringArrayList(Bundle state, String key) {
            return state.getStringArrayList(mPrefix + key);
        }

        public void putStringArrayList(Bundle state, String key, ArrayList<String> value) {
            state.putStringArrayList(mPrefix + key, value);
        }
    }
}
