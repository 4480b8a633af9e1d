package com.brirenix.astrology.c;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    public static void show(Context context, String title, String text, int icon, Intent intent, int notifyId) {
        buildAndShow(context, title, text, icon, intent, notifyId, false);
    }


    public static void cancel(Context context, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
    }

    private static void buildAndShow(Context context, String title, String text, int icon, Intent intent, int notifyId, boolean autoCancel) {
        if (context == null)
            return;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent cIntent;
        if (intent == null) {
            PackageManager pm = context.getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
            cIntent = PendingIntent.getActivity(context, notifyId, launch, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            cIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notification = new NotificationCompat.Builder(context).setSmallIcon(icon)
                .setTicker(title).setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(cIntent).build();
        notification.flags = autoCancel ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_INSISTENT;
        nm.notify(notifyId, notification);
    }

}
