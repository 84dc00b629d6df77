/*
 * Builds a single-button text dialog: the nested Builder collects title, message, button text,
 * cancel flags and listeners through chained setters, and create() inflates the layout, shows or
 * hides parts by which strings were given, wires the button and returns the dialog without showing
 * it. The dialog uses the TextViewAlertDialog style and is sized to 90% of the screen width. Each
 * create() call builds a new dialog from the Builder's current fields, so one Builder can produce
 * several dialogs.
 */
package com.bravinix.volunteer.pu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.util.StringUtils2;

public class BaseTextViewAlertDialog extends Dialog {

    public BaseTextViewAlertDialog(Context context) {
        super(context);
    }

    public BaseTextViewAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the settings until create(). Both boolean flags default to false, so unless their
     * setters are called the dialog can be cancelled neither by back nor by touches outside it.
     */
    public static class Builder {
        private Context context;// 上下文
        private String title;// 内容1
        private String message;// 内容2
        private String okBtnStr;// 确定按钮内容
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnClickListener listener;// 确定按钮监听事件
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnCancelListener onCancelListener;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOkBtn(String okBtnStr) {
            this.okBtnStr = okBtnStr;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOkOnClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Needs a non-null context; every other field may be left unset.
         */
        public BaseTextViewAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final BaseTextViewAlertDialog dialog = new BaseTextViewAlertDialog(context,
                    R.style.TextViewAlertDialog);
            View layout = inflater.inflate(R.layout.base_textview_dialog, null);

            // title
            TextView dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
            // The title and centerImg are shown or hidden together, so a dialog without a title
            // also loses the image.
            ImageView centerImg = (ImageView) layout.findViewById(R.id.centerImg);
            // 如果用户有提供内容1，则设置提供的内容
            if (!StringUtils2.isEmpty(title)) {
                dialogTitle.setVisibility(View.VISIBLE);
                centerImg.setVisibility(View.VISIBLE);
                dialogTitle.setText(title);
            } else {
                dialogTitle.setVisibility(View.GONE);
                centerImg.setVisibility(View.GONE);
            }

            // message
            TextView dialogMessage = (TextView) layout.findViewById(R.id.dialogMessage);
            // 如果用户有提供内容2，则设置提供的内容
            if (!StringUtils2.isEmpty(message)) {
                dialogMessage.setVisibility(View.VISIBLE);
                dialogMessage.setText(message);
            } else {
                // An empty message removes the message view from the layout entirely rather than
                // leaving blank space.
                dialogMessage.setVisibility(View.GONE);
            }

            // ok button
            Button okBtn = (Button) layout.findViewById(R.id.dialogOkBtn);
            // 如果用户有提供按钮的内容，则设置提供的内容
            if (!StringUtils2.isEmpty(okBtnStr)) {
                // When okBtnStr is empty the button keeps the text given in the layout file.
                okBtn.setText(okBtnStr);
            }

            // 设置按钮的点击事件
            okBtn.setOnClickListener(new View.OnClickListener() {
                // Passes the dialog and which = 0 to the listener and does not dismiss, so the
                // listener must call dismiss itself. A click with no listener set throws
                // NullPointerException, so setOkOnClickListener must be called before the dialog
                // is used.
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, 0);
                    } else {
                        throw new NullPointerException("ClickListener null");
                    }
                }
            });

            // 90% of the screen width; for example, 1080 px gives 972.0, which the int cast below
            // truncates to 972.
            double width = context.getResources().getDisplayMetrics().widthPixels * 0.90;
            // 设置整个布局layout的宽高
            dialog.setContentView(layout, new ViewGroup.LayoutParams((int) (width),
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // setCancelable runs after setCanceledOnTouchOutside, so when cancelable is false the
            // dialog ignores outside touches even if canceledOnTouchOutside is true.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // Unset listeners are passed as null, which leaves the dialog with no dismiss or
            // cancel listener.
            dialog.setOnDismissListener(onDismissListener);
            dialog.setOnCancelListener(onCancelListener);
            return dialog;
        }

    }

}
