package app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.MyApplication;

public class DialogHelper {

    /** A question with OK and Cancel; the listener dismisses the dialog. */
    public static void showConfirmDialog(Context context, String message, DialogCallbacks.ConfirmDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> listener.onConfirm(dialog));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> listener.onCancel(dialog));
        dialog.show();
    }

    /** A yes/no question; the dialog closes itself after either answer. */
    public static void showOptionDialog(Context context, String message, DialogCallbacks.DialogOptionCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.yes), (d, which) -> callback.onYes(dialog));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.no), (d, which) -> callback.onNo(dialog));
        dialog.show();
    }

    /** Asks for the parental PIN; the right one unlocks, anything else cancels. */
    public static void showParentalDialog(Context context, DialogCallbacks.ParentalDialogListener listener) {
        EditText pin = new EditText(context);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.str_parental_pin).setView(pin).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
            if (pin.getText().toString().equals(MyApplication.getInstance().getPrefManager().getParentalPin())) {
                listener.onUnlock(dialog);
            } else {
                listener.onCancel(dialog);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> listener.onCancel(dialog));
        dialog.show();
    }
}
