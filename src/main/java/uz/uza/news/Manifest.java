/*
 * Names the cloud-message permission string as a constant for code that needs it.
 */
package uz.uza.news;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }

}
