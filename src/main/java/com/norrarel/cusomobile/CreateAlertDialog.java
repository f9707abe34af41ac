package com.norrarel.cusomobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

/**
 * Ready-made one-button alerts. Each shows a message; depending on the variant the button closes
 * the alert, finishes the screen, or moves on to another screen.
 *
 * <ul>
 * <li>createDialog: not cancelable, the button opens the given class.</li>
 * <li>createDialogCancelable: cancelable, the button only closes the alert.</li>
 * <li>createDialogCancelable2/3/4: cancelable (back or a tap outside keeps the screen), the
 * button opens the given class.</li>
 * <li>createDialogCancelableNewtask: cancelable, the button starts the login flow again in a
 * fresh task.</li>
 * <li>createDialogFinishOpt: not cancelable, the button finishes the screen; the alert is
 * returned so the caller can avoid stacking a second one.</li>
 * <li>createDialogWithPayload2: cancelable, the button starts the given intent.</li>
 * <li>createDialogWithPayloadPJ/SH: not cancelable, the button starts the given intent.</li>
 * </ul>
 */
public class CreateAlertDialog {

    /** Not cancelable; OK opens target and finishes the activity. */
    public static void createDialog(final Activity activity, String message, final Class<?> target) {
        if (!canShow(activity)) {
            return;
        }
        showGoTo(activity, message, new Intent(activity, target), false);
    }

    /** Cancelable; OK only closes the alert and the user stays on the screen. */
    public static void createDialogCancelable(final Activity activity, String message) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /** Cancelable; OK opens target and finishes the activity, cancelling keeps the screen. */
    public static void createDialogCancelable2(final Activity activity, String message, final Class<?> target) {
        if (!canShow(activity)) {
            return;
        }
        showGoTo(activity, message, new Intent(activity, target), true);
    }

    /** Same as createDialogCancelable2 (cancelable; OK opens target and finishes the activity). */
    public static void createDialogCancelable3(final Activity activity, String message, final Class<?> target) {
        if (!canShow(activity)) {
            return;
        }
        showGoTo(activity, message, new Intent(activity, target), true);
    }

    /** Same as createDialogCancelable2 (cancelable; OK opens target and finishes the activity). */
    public static void createDialogCancelable4(final Activity activity, String message, final Class<?> target) {
        if (!canShow(activity)) {
            return;
        }
        showGoTo(activity, message, new Intent(activity, target), true);
    }

    /** Cancelable; OK clears the task and starts LoginActivity's form. */
    public static void createDialogCancelableNewtask(final Activity activity, String message) {
        if (!canShow(activity)) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        showGoTo(activity, message, intent, true);
    }

    /** Not cancelable; OK finishes the activity. Returns the shown alert (null if none was shown). */
    public static AlertDialog createDialogFinishOpt(final Activity activity, String message) {
        if (!canShow(activity)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    /** Cancelable; OK starts the given intent and finishes the activity. */
    public static void createDialogWithPayload2(final Activity activity, String message, final Intent intent) {
        showGoTo(activity, message, intent, true);
    }

    /** Not cancelable; OK starts the given intent (a loan screen) and finishes the activity. */
    public static void createDialogWithPayloadPJ(final Activity activity, String message, final Intent intent) {
        showGoTo(activity, message, intent, false);
    }

    /** Not cancelable; OK starts the given intent (a savings screen) and finishes the activity. */
    public static void createDialogWithPayloadSH(final Activity activity, String message, final Intent intent) {
        showGoTo(activity, message, intent, false);
    }

    /** Whether an alert can still be attached to the activity. */
    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** Shows message; OK starts intent and finishes the activity. */
    private static void showGoTo(final Activity activity, String message, final Intent intent, boolean cancelable) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.startActivity(intent);
                activity.finish();
            }
        });
        builder.create().show();
    }
}
