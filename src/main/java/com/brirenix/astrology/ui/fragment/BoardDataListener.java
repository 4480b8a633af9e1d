/*
 * Handles the result of a template load for BoardFragment. On success it keeps the items and sends
 * the filled-in form to ZodiacDataManager; on failure it closes the loading dialog and shows a
 * toast.
 */
package com.brirenix.astrology.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.brirenix.astrology.js.ZodiacDataManager;
import com.brirenix.astrology.model.helper.BoardItem;
import com.brirenix.astrology.model.loader.TemplateLoader;

import java.util.ArrayList;

class BoardDataListener implements TemplateLoader.TemplateCallback {
    final BoardFragment fragment;

    BoardDataListener(BoardFragment boardFragment) {
        fragment = boardFragment;
    }

    @Override
    public void onSuccess(ArrayList<BoardItem> boardItems) {
        fragment.bookList = boardItems;
        // Sends the nickname, the province and city text and the birth time in millis, then "male"
        // when isBoy is set and "female" otherwise.
        ZodiacDataManager.requestZodiacData(fragment.nickNameEdit.getText().toString(),
                fragment.provinceView.getText().toString(),
                fragment.cityView.getText().toString(),
                fragment.getBirthTimeMillis(),
                fragment.isBoy ? "male" : "female");
    }

    @Override
    public void onFailure() {
        FragmentActivity activity = fragment.getActivity();
        fragment.loadingDialog.hide();
        // getActivity() is null once the fragment is detached, so the toast is skipped then; the
        // dialog is hidden either way.
        if (activity != null) {
            Toast.makeText(activity, "星盘分析失败", Toast.LENGTH_SHORT).show();
        }
    }
}
