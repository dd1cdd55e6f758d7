/*
 * Callback interfaces for DialogHelper's two-button dialogs, each method receiving the Dialog
 * whose button was pressed.
 */
package app.utils;

import android.app.Dialog;

public class DialogCallbacks {

    public interface ConfirmDialogListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public interface DialogOptionCallback {
        void onYes(Dialog dialog);

        void onNo(Dialog dialog);
    }

    public interface ParentalDialogListener {
        void onUnlock(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
