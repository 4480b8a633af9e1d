/*
 * Styled two-button tip dialog. Builder collects the title, message, button texts, callbacks and
 * cancelability, and build() inflates the layout, fills it and wires the buttons. create() runs
 * the whole builder in one call. Buttons whose text is empty are hidden, and each button listener
 * keeps the builder, so callbacks are read from it when clicked.
 */
package com.brirenix.astrology.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.c.StringUtil;

public class TipDialog extends Dialog {

	/**
	 * 1 from show() until dismiss(), and 0 otherwise.
	 */
	private int showing = 0;
	
	public TipDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void show() {
		showing = 1;
		
		super.show();
	}
	
	@Override
	public void dismiss() {
		showing = 0;
		super.dismiss();
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String cancelText;
		private String sureText;
		/**
		 * Defaults to true, so the dialog stays cancellable unless setCancelable(false) is called
		 * before build().
		 */
		private boolean cancelable = true;

		Runnable sureCallback;
		Runnable cancelCallback;

		public Builder(Context context) {
			this.context = context;
		}

		
		/**
		 * Only this setter returns the builder; the others return void and cannot be chained.
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public void setSureCallback(Runnable callback) {
			sureCallback = callback;
		}

		public void setCancelCallback(Runnable callback) {
			cancelCallback = callback;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setCancelText(String text) {
			this.cancelText = text;
		}

		public void setSureText(String text) {
			this.sureText = text;
		}

        public TipDialog build() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final TipDialog dialog = new TipDialog(context, R.style.Dialog);
			// Inflated with no parent, so the root's layout params in the layout file are not
			// applied.
			View layout = inflater.inflate(R.layout.tip_dialog_layout, null);
			TextView dialogTitleTv = ((TextView)layout.findViewById(R.id.dialog_title_tv));
			TextView dialogTextTv = ((TextView)layout.findViewById(R.id.dialog_text_tv));
			
			TextView dialogCancelTv = ((TextView)layout.findViewById(R.id.dialog_cancel_tv));
			TextView dialogSureTv = ((TextView)layout.findViewById(R.id.dialog_sure_tv));
			
			dialogTitleTv.setText(title);
			dialogTextTv.setText(message);
			
			// Hides the button when StringUtil.isEmpty reports its text empty. A GONE button keeps
			// its listener but cannot be clicked.
			if(StringUtil.isEmpty(cancelText)) {
				dialogCancelTv.setVisibility(View.GONE);
			}else{
				dialogCancelTv.setText(cancelText);
			}
			
			if(StringUtil.isEmpty(sureText)) {
				dialogSureTv.setVisibility(View.GONE);
			}else{
				dialogSureTv.setText(sureText);
			}
			
			// The listener holds this builder, so a cancel callback set after build() is still the
			// one that runs.
			dialogCancelTv.setOnClickListener(new TipDialogButtonListener(this, dialog));

			dialogSureTv.setOnClickListener(new TipDialogSureListener(this, dialog));
			
			
			
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}

	}

	/**
	 * Fills every builder field and builds. With a null cancel callback, the cancel button only
	 * dismisses.
	 */
	public static TipDialog create(Context context, String title,
			String message,
			String cancelText,
			String sureText,
			Runnable cancelCallback, Runnable sureCallback,
			boolean cancelable) {
		Builder builder = new Builder(context);
		builder.setCancelCallback(cancelCallback);
		builder.setSureCallback(sureCallback);
		builder.setCancelable(cancelable);

		builder.setTitle(title);

		builder.setMessage(message);

		builder.setCancelText(cancelText);
		builder.setSureText(sureText);
		return builder.build();
	}
}
