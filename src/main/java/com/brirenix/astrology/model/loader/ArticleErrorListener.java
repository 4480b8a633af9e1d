/*
 * Volley error callback for ArticleLoader requests: any network or server error is reported to the
 * loader's current callback as a failure.
 */
package com.brirenix.astrology.model.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ArticleErrorListener implements Response.ErrorListener {
    final ArticleLoader owner;

    ArticleErrorListener(ArticleLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyFailure();
    }
}
