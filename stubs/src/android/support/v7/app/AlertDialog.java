// Stand-in for the support library's AlertDialog, which no registry serves here: its Builder hands
// on to the platform AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setMessage */
        public Builder a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** setNeutralButton */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        /** create */
        public android.app.AlertDialog b() {
            return builder.create();
        }

        /** show: creates a dialog and shows it */
        public android.app.AlertDialog c() {
            android.app.AlertDialog dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
