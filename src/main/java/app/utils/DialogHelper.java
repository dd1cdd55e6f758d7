/*
 * Builds three two-button AlertDialogs: a confirmation, a yes/no question and a parental PIN
 * prompt. Each is created first, then given its buttons and shown through one shared method. Each
 * button forwards to the caller's listener with the dialog itself. Pressing back or touching
 * outside closes the dialog without calling any listener.
 */
package app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.MyApplication;

public class DialogHelper {

    /** A question with OK and Cancel; the listener dismisses the dialog. */
    public static void showConfirmDialog(Context context, String message, DialogCallbacks.ConfirmDialogListener listener) {
        show(new AlertDialog.Builder(context).setMessage(message).create(),
                android.R.string.ok, (d, which) -> listener.onConfirm((Dialog) d),
                android.R.string.cancel, (d, which) -> listener.onCancel((Dialog) d));
    }

    /** A yes/no question; the dialog closes itself after either answer. */
    public static void showOptionDialog(Context context, String message, DialogCallbacks.DialogOptionCallback callback) {
        show(new AlertDialog.Builder(context).setMessage(message).create(),
                android.R.string.yes, (d, which) -> callback.onYes((Dialog) d),
                android.R.string.no, (d, which) -> callback.onNo((Dialog) d));
    }

    /** Asks for the parental PIN; the right one unlocks, anything else cancels. */
    public static void showParentalDialog(Context context, DialogCallbacks.ParentalDialogListener listener) {
        EditText pin = new EditText(context);
        // Numeric keyboard, with the typed digits masked.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        show(new AlertDialog.Builder(context).setTitle(R.string.str_parental_pin).setView(pin).create(),
                android.R.string.ok, (d, which) -> {
                    // Requires an exact string match with the PIN kept by the app's preference
                    // manager. A wrong PIN and the Cancel button both call onCancel, so the
                    // listener cannot tell them apart.
                    if (pin.getText().toString().equals(MyApplication.getInstance().getPrefManager().getParentalPin())) {
                        listener.onUnlock((Dialog) d);
                    } else {
                        listener.onCancel((Dialog) d);
                    }
                }, android.R.string.cancel, (d, which) -> listener.onCancel((Dialog) d));
    }

    /** Shows the dialog with its two buttons. */
    private static void show(AlertDialog dialog, int positive, DialogInterface.OnClickListener onPositive, int negative, DialogInterface.OnClickListener onNegative) {
        // Buttons are added to the created dialog before show(). The callers' cast of the
        // DialogInterface to Dialog holds because it is this AlertDialog. After a button's
        // listener returns, AlertDialog dismisses itself.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, dialog.getContext().getString(positive), onPositive);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, dialog.getContext().getString(negative), onNegative);
        dialog.show();
    }
}
