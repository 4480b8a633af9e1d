/*
 * Volley error callback for FortuneLoader requests: any network or server error is reported to the
 * loader's current callback as a failure.
 */
package com.brirenix.astrology.model.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FortuneErrorListener implements Response.ErrorListener {
    final FortuneLoader owner;

    FortuneErrorListener(FortuneLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyFailure();
    }
}
