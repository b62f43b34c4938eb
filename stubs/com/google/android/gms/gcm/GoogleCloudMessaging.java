// Plain stand-in for Google's messaging service (GCM, shut down): registration fails as it does without the service.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) return null;
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public String register(String... senderIds) throws IOException {
        // register and unregister always throw IOException here, whereas the library contacted the
        // messaging service.
        throw new IOException(unavailable());
    }

    public void unregister() throws IOException {
        throw new IOException(unavailable());
    }

    private static String unavailable() {
        return Looper.getMainLooper() == Looper.myLooper() ? "MAIN_THREAD" : "SERVICE_NOT_AVAILABLE";
    }
}
