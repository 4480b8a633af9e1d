// Stand-in for the Xiaomi push SDK's MiPushMessage (the SDK is not served): only the title.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String title;

    MiPushMessage(String title) {
        this.title = title;
    }

    /** The message title. */
    public String getTitle() {
        return title;
    }
}
