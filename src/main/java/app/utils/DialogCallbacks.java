package app.utils;

import android.app.Dialog;

public class DialogCallbacks {

    public interface ConfirmDialogListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
