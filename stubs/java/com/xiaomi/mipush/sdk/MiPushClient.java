// Stand-in for the Xiaomi push SDK's MiPushClient (the SDK is not served): keeps the registration
// id of the last successful register command.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "reg_id";

    static void setRegId(Context context, String regId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, regId).apply();
    }

    /** The registration id, null before a successful registration. */
    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, null);
    }
}
