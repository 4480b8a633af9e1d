// Stand-in for the Xiaomi push SDK's PushMessageReceiver (the SDK is not served): turns the
// broadcast's extras into a message and hands it to the callback its action names.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * RECEIVE_MESSAGE: extra "kind" "pass_through" calls onReceivePassThroughMessage, "click" calls
 * onNotificationMessageClicked, "command" calls onCommandResult (and onReceiveRegisterResult for
 * "register"). MESSAGE_ARRIVED calls onNotificationMessageArrived. ERROR carries a failed command,
 * handed to onCommandResult.
 * Message extras: "title"; command extras: "command", "arguments" (string list), "result_code" (long).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    private static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String kind = intent.getStringExtra("kind");
        if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage(intent.getStringExtra("title")));
        } else if (ACTION_ERROR.equals(action) || (ACTION_RECEIVE_MESSAGE.equals(action) && "command".equals(kind))) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getStringArrayListExtra("arguments"), intent.getLongExtra("result_code", -1L));
            boolean register = "register".equals(message.getCommand());
            if (register && message.getResultCode() == 0L && message.getCommandArguments() != null && !message.getCommandArguments().isEmpty()) {
                MiPushClient.setRegId(context, message.getCommandArguments().get(0));
            }
            onCommandResult(context, message);
            if (register) {
                onReceiveRegisterResult(context, message);
            }
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            MiPushMessage message = new MiPushMessage(intent.getStringExtra("title"));
            if ("click".equals(kind)) {
                onNotificationMessageClicked(context, message);
            } else if ("pass_through".equals(kind)) {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
