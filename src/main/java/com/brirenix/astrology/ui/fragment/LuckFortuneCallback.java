/*
 * Receives FortuneLoader results for a LuckFragment. A success is posted through the fragment's
 * handler as a FortunePostTask, and a failure shows a short toast with the luck request error
 * text.
 */
package com.brirenix.astrology.ui.fragment;

import android.widget.Toast;

import com.brirenix.astrology.R;
import com.brirenix.astrology.model.bean.FortuneView;
import com.brirenix.astrology.model.loader.FortuneLoader;

class LuckFortuneCallback implements FortuneLoader.FortuneCallback {
    final LuckFragment fragment;

    LuckFortuneCallback(LuckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(FortuneView fortune) {
        // Posting defers the adapter update to the handler's thread, whatever thread the loader
        // answers on.
        fragment.handler.post(new FortunePostTask(this, fortune));
    }

    @Override
    public void onFailure() {
        String text = fragment.getContext().getString(R.string.request_luck_error);
        Toast.makeText(fragment.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
