/*
 * Handles callbacks from the MiPush SDK. Each callback logs the message title or command. A
 * notification arriving or being clicked also records a stats event, and a click opens
 * MainActivity. A successful register command posts a BusEventUploadDeviceToken(1) on the default
 * EventBus for a subscriber to act on. The methods share no state apart from the log tag, and the
 * SDK decides when each one runs.
 */
package com.brirenix.astrology.push;

import android.content.Context;
import android.content.Intent;

import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.event.BusEventUploadDeviceToken;
import com.brirenix.astrology.ui.activity.MainActivity;
import com.ralmeza.common.stats.EventStats;
import com.ralmeza.common.logger.MyLog;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    /**
     * Tag given to MyLog on every call in this receiver.
     */
    private static String TAG = "XiaomiMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MyLog.log(TAG, "onReceivePassThroughMessage() entered, message : .title=" + message.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MyLog.log(TAG, "onNotificationMessageClicked() entered, message : .title=" + message.getTitle());
        // Clicks are counted under their own key, separate from the arrival count in
        // onNotificationMessageArrived.
        EventStats.onEvent(context, "click_push_count");
        // Every click opens MainActivity whatever the message holds; the message itself is only
        // logged.
        Intent intent = new Intent(context, MainActivity.class);
        // started from a receiver context, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MyLog.log(TAG, "onNotificationMessageArrived() entered, message : .title=" + message.getTitle());
        EventStats.onEvent(context, "receive_push_count");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        MyLog.log(TAG, "onCommandResult() entered, message : .command=" + commandMessage.getCommand());
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        // A null or short argument list gives null for each missing position instead of throwing
        // IndexOutOfBoundsException.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only a "register" command with result code 0 goes further; any other command, or a
        // non-zero code, is only logged. The regId here is read through the application context,
        // not the callback's context.
        if ("register".equals(command) && commandMessage.getResultCode() == 0L) {
            MyLog.log(TAG, "onCommandResult() : Mi regId=" + MiPushClient.getRegId(MyApplication.getInstance().getApplicationContext()));
            EventBus.getDefault().post(new BusEventUploadDeviceToken(1));
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        // Registration results are only logged here; posting the token-upload event happens in
        // onCommandResult.
        MyLog.log(TAG, "onReceiveRegisterResult() entered, message : .title=" + commandMessage.getCommand());
    }
}
