/*
 * Static factories for SweetAlert dialogs. Every public factory routes through newDialog, which
 * sets the title, content and confirm text and replaces any dismiss listener. Confirm dialogs add
 * a cancel button and both click listeners, and the edit-text variants build on them by appending
 * input fields. Nothing is shown here: each factory returns the dialog, and the caller must call
 * show().
 */
package com.valvador.app.helpers;

import android.content.Context;
import android.content.DialogInterface;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Dialogs {

    public static SweetAlertDialog newAlertDialog(Context context, String title, String content, String buttonText,
                                                  DialogInterface.OnDismissListener onDismissListener) {
        // The dismiss listener fires however the dialog closes, not only when its button is
        // tapped.
        return newDialog(context, SweetAlertDialog.NORMAL_TYPE, title, content, buttonText, onDismissListener);
    }

    /**
     * The dismiss listener is passed as null, so nothing runs when an error dialog closes.
     */
    public static SweetAlertDialog newErrorAlertDialog(Context context, String title, String content, String buttonText) {
        return newDialog(context, SweetAlertDialog.ERROR_TYPE, title, content, buttonText, null);
    }

    public static SweetAlertDialog newSuccessAlertDialog(Context context, String title, String content, String buttonText,
                                                         DialogInterface.OnDismissListener onDismissListener) {
        return newDialog(context, SweetAlertDialog.SUCCESS_TYPE, title, content, buttonText, onDismissListener);
    }

    /**
     * An icon of -1 selects the library's warning style. Any other value is treated as a drawable
     * id and shown through the custom-image style.
     */
    public static SweetAlertDialog newConfirmDialog(Context context, String title, String content,
                                                    SweetAlertDialog.OnSweetClickListener confirmListener,
                                                    SweetAlertDialog.OnSweetClickListener cancelListener,
                                                    String confirmText, String cancelText, int icon) {
        // confirmText becomes the confirm button label through newDialog. The cancel label and
        // both listeners are chained on afterwards.
        SweetAlertDialog dialog = newDialog(context, icon == -1 ? SweetAlertDialog.WARNING_TYPE
                : SweetAlertDialog.CUSTOM_IMAGE_TYPE, title, content, confirmText, null)
                .setCancelText(cancelText)
                .setConfirmClickListener(confirmListener)
                .setCancelClickListener(cancelListener);
        // The custom image is set only for the custom-image type, so a -1 icon is never passed as
        // a resource.
        if (icon != -1)
            dialog.setCustomImage(icon);
        return dialog;
    }

    /**
     * This factory takes the cancel listener and cancel text before the confirm ones. It swaps
     * them into newConfirmDialog's order, so callers must follow this signature. The content is
     * left empty and a single field with no hint is prefilled with text.
     */
    public static SweetAlertDialog newEditTextDialog(Context context, String title, String text,
                                                     SweetAlertDialog.OnSweetClickListener cancelListener,
                                                     SweetAlertDialog.OnSweetClickListener confirmListener,
                                                     String cancelText, String confirmText, int icon) {
        return newConfirmDialog(context, title, "", confirmListener, cancelListener, confirmText, cancelText, icon)
                .addEditText("", text);
    }

    public static SweetAlertDialog newTwoEditTextDialog(Context context, String title, String content,
                                                        String hint1, String hint2, String text1, String text2,
                                                        SweetAlertDialog.OnSweetClickListener confirmListener,
                                                        SweetAlertDialog.OnSweetClickListener cancelListener,
                                                        String confirmText, String cancelText, int icon) {
        // The fields are appended in order, so the first holds hint1 and text1 and the second
        // holds hint2 and text2.
        return newConfirmDialog(context, title, content, confirmListener, cancelListener, confirmText, cancelText, icon)
                .addEditText(hint1, text1)
                .addEditText(hint2, text2);
    }

    private static SweetAlertDialog newDialog(Context context, int type, String title, String content, String buttonText,
                                              DialogInterface.OnDismissListener onDismissListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(buttonText);
        // This is called even when the listener is null, and a null listener clears any listener
        // that was set earlier.
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }
}
