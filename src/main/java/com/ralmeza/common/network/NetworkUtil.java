/*
 * Classifies the active network, read through the app-wide context, as one of four codes.
 */
package com.ralmeza.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralmeza.common.app.AppContext;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * @return 0 无网络信息，1 未连接，2 Wi-Fi，3 其他已连接网络
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network at all gives 0, before connectivity is checked.
        if (info == null) {
            return 0;
        }
        if (!info.isConnected()) {
            return 1;
        }
        // Any connected network that is not Wi-Fi, such as mobile data, gives 3.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
    }
}
