/*
 * Fetches a board article over HTTP through one shared request manager. load stores the caller's
 * callback weakly and queues a string request to the base URL plus the given path.
 * ArticleSuccessListener parses the reply and calls deliver, and ArticleErrorListener calls
 * notifyFailure. Both report only to the callback from the most recent load, and drop the result
 * if that callback has already been garbage collected.
 */
package com.brirenix.astrology.model.loader;

import com.brirenix.astrology.api.ApiConfig;
import com.brirenix.astrology.model.bean.SrvBoardArticle;
import com.ralmeza.common.base.BaseRequestManager;
import com.ralmeza.common.request.CommonStringRequest;

import java.lang.ref.WeakReference;

public class ArticleLoader extends BaseRequestManager {
    private static ArticleLoader instance = null;
    /**
     * This is replaced on every load, so an earlier request that finishes later reports to the
     * newer callback.
     */
    WeakReference<ArticleCallback> listener;

    public static ArticleLoader getInstance() {
        if (instance == null) {
            synchronized (ArticleLoader.class) {
                if (instance == null) {
                    instance = new ArticleLoader();
                }
            }
        }
        return instance;
    }

    private ArticleLoader() {
    }

    public void load(String apiPath, ArticleCallback callback) {
        // The reference is weak, so a pending request does not keep the caller alive; the caller
        // must hold its own reference to receive the result.
        listener = new WeakReference<>(callback);
        fetch(apiPath);
    }

    private void fetch(String apiPath) {
        // The path is appended to the base URL as is, with no separator added.
        String endpoint = ApiConfig.getBaseUrl() + apiPath;
        CommonStringRequest request = new CommonStringRequest(endpoint,
                new ArticleSuccessListener(this), new ArticleErrorListener(this));
        addRequest(request);
    }

    void deliver(SrvBoardArticle result) {
        if (listener != null) {
            ArticleCallback callback = listener.get();
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }

    final void notifyFailure() {
        if (listener != null) {
            ArticleCallback callback = listener.get();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public interface ArticleCallback {
        void onSuccess(SrvBoardArticle result);

        void onFailure();
    }
}
