/*
 * Supplies the fortune for one zodiac sign, preferring a copy cached in the local database for the
 * current day. load looks up the row for the sign. When its timestamp falls on the same day
 * according to DateUtil, load parses the stored JSON and reports it at once. Otherwise fetch
 * queues a request whose success listener parses the reply into the shared fortune field, may call
 * saveToDb, and then reports through notifySuccess. Only the callback from the latest load is
 * notified.
 */
package com.brirenix.astrology.model.loader;

import com.alibaba.fastjson.JSON;
import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.api.ApiConfig;
import com.brirenix.astrology.model.bean.FortuneView;
import com.brirenix.astrology.model.db.LuckInfoDB;
import com.brirenix.astrology.c.DateUtil;
import com.ralmeza.common.base.BaseRequestManager;
import com.ralmeza.common.request.CommonStringRequest;

import java.lang.ref.WeakReference;

import org.litepal.crud.DataSupport;

public class FortuneLoader extends BaseRequestManager {
    private static FortuneLoader instance = null;
    /**
     * This field is shared with FortuneSuccessListener, which writes it before calling
     * notifySuccess, so it holds whichever result arrived last.
     */
    FortuneView fortune;
    WeakReference<FortuneCallback> listener;

    public static FortuneLoader getInstance() {
        if (instance == null) {
            synchronized (FortuneLoader.class) {
                if (instance == null) {
                    instance = new FortuneLoader();
                }
            }
        }
        return instance;
    }

    private FortuneLoader() {
    }

    public void load(int sign, FortuneCallback callback) {
        // The callback is stored before the cache check, so both the cached path and the network
        // path report to it.
        listener = new WeakReference<>(callback);
        LuckInfoDB result = DataSupport.where("sign=?", String.valueOf(sign)).findFirst(LuckInfoDB.class);
        if (result != null) {
            long ts = result.getTs();
            // A row from an earlier day falls through to a network fetch. A complete new reply
            // then overwrites that row through saveToDb.
            if (DateUtil.isSameDay(ts)) {
                fortune = JSON.parseObject(result.getJson(), FortuneView.class);
                notifySuccess();
                return;
            }
        }
        fetch(sign);
    }

    /**
     * Requests the fortune of one sign; its listeners report the answer.
     */
    void fetch(int sign) {
        String urlBase = ApiConfig.getBaseUrl();
        // The sign goes to the server as its English key from ZodiacHelper, not as the integer.
        String urlPostfix = "/api/fortune/info?astro=" + ZodiacHelper.getEnglishKey(sign);
        String endpoint = urlBase + urlPostfix;
        CommonStringRequest request = new CommonStringRequest(endpoint,
                new FortuneSuccessListener(this, sign), new FortuneErrorListener(this));
        addRequest(request);
    }

    final void notifySuccess() {
        if (listener != null) {
            FortuneCallback callback = listener.get();
            if (callback != null) {
                callback.onSuccess(fortune);
            }
        }
    }

    final void notifyFailure() {
        if (listener != null) {
            FortuneCallback callback = listener.get();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Inserts a row when none matches the sign; otherwise every row with that sign gets the new
     * timestamp and JSON. The timestamp is the reply's own ts, which load later checks for the
     * same day.
     */
    final void saveToDb(int sign, long ts, String json) {
        LuckInfoDB result = DataSupport.where("sign=?", String.valueOf(sign)).findFirst(LuckInfoDB.class);
        if (result == null) {
            LuckInfoDB row = new LuckInfoDB();
            row.setSign(sign);
            row.setTs(ts);
            row.setJson(json);
            row.save();
        } else {
            result.setTs(ts);
            result.setJson(json);
            result.updateAll("sign=?", String.valueOf(sign));
        }
    }

    public interface FortuneCallback {
        void onSuccess(FortuneView result);

        void onFailure();
    }
}
