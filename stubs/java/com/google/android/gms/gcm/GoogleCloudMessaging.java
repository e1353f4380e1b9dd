// Stand-in for Google Play services' cloud messaging, which can't be had here: register hands back
// a registration id made once for this install, and getMessageType tells the type of a received
// message intent. No message is ever sent or received through Google.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final SharedPreferences mPreferences;

    private GoogleCloudMessaging(Context context) {
        mPreferences = context.getSharedPreferences("gcm:stand-in", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("No sender id");
        }
        String id = mPreferences.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    /**
     * Null for an intent that is not a received message; a message without a type is a plain one.
     */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
