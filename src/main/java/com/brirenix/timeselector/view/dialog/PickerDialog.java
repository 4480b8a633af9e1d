/*
 * Wraps a platform Dialog built from an inflated layout. builder() inflates it, finds the title,
 * the container and both buttons, and registers this object as the click listener of both buttons.
 * Every setter and show() need builder() to have run first. The setters fill views and store one
 * callback per button. onClick picks the callback by comparing the clicked view with the positive
 * button, runs it if set, then dismisses.
 */
package com.brirenix.timeselector.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirenix.timeselector.TimeSelectorResourceIds.TimeSelectorLayoutIds;
import com.brirenix.timeselector.TimeSelectorResourceIds.TimeSelectorStyleIds;
import com.brirenix.timeselector.TimeSelectorResourceIds.TimeSelectorViewIds;

/**
 * A dialog with a title, a picker view and two buttons; a button runs its listener, then
 * dismisses the dialog. Call builder() before the setters.
 */
public class PickerDialog implements View.OnClickListener {
    private final Context context;
    /**
     * This field and the view fields below stay null until builder() runs.
     */
    private Dialog dialog;
    private TextView titleView;
    private FrameLayout container;
    private TextView negativeButton;
    private TextView positiveButton;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public PickerDialog(Context context) {
        this.context = context;
    }

    public PickerDialog builder() {
        View layout = LayoutInflater.from(context)
                .inflate(TimeSelectorLayoutIds.picker_dialog_layout, null);
        titleView = (TextView) layout.findViewById(TimeSelectorViewIds.picker_title_tv);
        container = (FrameLayout) layout.findViewById(TimeSelectorViewIds.picker_container_fl);
        negativeButton = (TextView) layout.findViewById(TimeSelectorViewIds.picker_negative_btn);
        positiveButton = (TextView) layout.findViewById(TimeSelectorViewIds.picker_positive_btn);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        // The style id sets the dialog's theme.
        dialog = new Dialog(context, TimeSelectorStyleIds.Dialog);
        dialog.setContentView(layout);
        return this;
    }

    public PickerDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public PickerDialog setView(View view) {
        // Each call adds another child; nothing here removes earlier ones.
        container.addView(view);
        return this;
    }

    public PickerDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeListener = listener;
        return this;
    }

    public PickerDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button counts as the negative button.
        View.OnClickListener listener = v == positiveButton ? positiveListener : negativeListener;
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismissal happens whether or not a listener is set, and after it, so the listener still
        // sees the dialog open.
        dialog.dismiss();
    }
}
