// Stand-in for androidx.appcompat.app.AlertDialog: the platform AlertDialog with the androidx Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * androidx's AlertDialog extends AppCompatDialog; this stub extends the platform AlertDialog, so
 * the dialog is also an android.app.AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, message;
        private int icon;
        private View view;
        private boolean cancelable = true;
        private final CharSequence[] buttonText = new CharSequence[3];
        private final DialogInterface.OnClickListener[] buttonListener = new DialogInterface.OnClickListener[3];
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the context as passed in; the library's Builder returns a themed wrapper around
         * it.
         */
        public Context getContext() { return context; }
        public Builder setTitle(CharSequence title) { this.title = title; return this; }
        public Builder setTitle(int resId) { return setTitle(context.getText(resId)); }
        public Builder setMessage(CharSequence message) { this.message = message; return this; }
        public Builder setMessage(int resId) { return setMessage(context.getText(resId)); }
        public Builder setIcon(int resId) { icon = resId; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setView(View view) { this.view = view; return this; }
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) { return button(0, text, l); }
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener l) { return button(0, context.getText(text), l); }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) { return button(1, text, l); }
        public Builder setNegativeButton(int text, DialogInterface.OnClickListener l) { return button(1, context.getText(text), l); }
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) { return button(2, text, l); }
        public Builder setOnCancelListener(DialogInterface.OnCancelListener l) { cancelListener = l; return this; }
        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) { dismissListener = l; return this; }

        private Builder button(int which, CharSequence text, DialogInterface.OnClickListener l) {
            buttonText[which] = text;
            buttonListener[which] = l;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (title != null) dialog.setTitle(title);
            if (message != null) dialog.setMessage(message);
            if (icon != 0) dialog.setIcon(icon);
            if (view != null) dialog.setView(view);
            int[] which = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
            for (int i = 0; i < 3; i++) {
                if (buttonText[i] != null) dialog.setButton(which[i], buttonText[i], buttonListener[i]);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
