/*
 * Shows the app's dialogs over the activity held by AppController, each method building a
 * MaterialDialog with a title, text and an OK-style button and then showing it. Error, failure and
 * notice dialogs can only be closed by their button, since both back-press and outside-touch
 * cancelling are turned off. The sign-in and rating dialogs hand the user's choice back through
 * the two listener interfaces at the end, which run later on button clicks rather than during the
 * call. Any exception raised while building or showing is printed and swallowed, so callers never
 * see a failure.
 */
package com.calrorel.dmi.museums_pool.common.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Static DialogManager for showing all of the app's dialogs in the same,
 * own interface.
 */
public class DialogManager {

    /**
     * The error code is appended to the localized title, e.g. code 404 gives a title ending in "
     * #404", while errorText is shown unchanged as the body.
     */
    public static void showDialogApiLoadingError(int errorCode, String errorText) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.dialog_error_title) + " #" + errorCode)
                    .content(errorText)
                    .positiveText(activity.getString(R.string.dialog_positive_ok_text))
                    .canceledOnTouchOutside(false)
                    .cancelable(false);
            // Builder.show() both builds and displays the dialog, so no separate build() call is
            // needed here.
            dialog.show();
        } catch (Exception e) {
            // A missing activity or other failure ends here, so the caller gets neither a dialog
            // nor an exception.
            e.printStackTrace();
        }
    }

    public static void showDialogApiLoadingFailure(String errorText) {
        // No failure dialog is shown for an offline museum
        if (!AppController.getInstance().isOfflineMuseum()) {
            try {
                Activity activity = AppController.getInstance().getActivity();
                // The body is the localized failure text followed directly by errorText with no
                // separator, so any spacing must come from the string resource or the caller.
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                        .title(activity.getString(R.string.dialog_error_title))
                        .content(activity.getString(R.string.dialog_failure_loading_text) + errorText)
                        .positiveText(activity.getString(R.string.dialog_positive_ok_text))
                        .canceledOnTouchOutside(false)
                        .cancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other error dialogs, both the title and the body come from the caller; only the
     * button label is a resource.
     */
    public static void showDialogError(String titleText, String errorText) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .title(titleText)
                    .content(errorText)
                    .positiveText(activity.getString(R.string.dialog_positive_ok_text))
                    .canceledOnTouchOutside(false)
                    .cancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialogNotice(String noticeText) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.dialog_notice_title))
                    .content(noticeText)
                    .positiveText(activity.getString(R.string.dialog_positive_ok_text))
                    .canceledOnTouchOutside(false)
                    .cancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons forward to the listener and the dialog cannot be dismissed any other way, so
     * the caller's listener always decides what happens next.
     */
    public static void showDialogSignInAgain(String noticeText, final OnDialogConfirmListener listener) {
        try {
            final Activity activity = AppController.getInstance().getActivity();
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.dialog_error_title))
                    .content(noticeText)
                    .positiveText(activity.getString(R.string.dialog_positive_signin_agian_text))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog clickedDialog, DialogAction which) {
                            // This runs on click after the method has returned, so an exception
                            // thrown by the listener is not caught by the surrounding try block.
                            listener.onDialogPositive();
                        }
                    })
                    .negativeText(activity.getString(R.string.dialog_negative_close_app_text))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog clickedDialog, DialogAction which) {
                            listener.onDialogNegative();
                        }
                    })
                    .canceledOnTouchOutside(false)
                    .cancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRatingDialog(final String itemCode, String itemName, final OnRatingConfirmListener listener) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.dialog_rating_title) + " " + itemName)
                    .customView(R.layout.dialog_rating, false)
                    .positiveText(activity.getString(R.string.dialog_positive_ok_text))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog clickedDialog, DialogAction which) {
                            // The bar is looked up again from the clicked dialog at click time, so
                            // the value passed on is the rating the user last set.
                            ScaleRatingBar ratingBar = clickedDialog.getCustomView().findViewById(R.id.item_rating_bar);
                            listener.onRatingConfirm(itemCode, ratingBar.getRating());
                        }
                    })
                    .canceledOnTouchOutside(false)
                    .cancelable(true);
            // Built rather than shown at once, so the custom layout already exists and the rating
            // listener can be attached before the user sees it.
            MaterialDialog materialDialog = dialog.build();

            final ScaleRatingBar ratingBar = materialDialog.getCustomView().findViewById(R.id.item_rating_bar);
            final TextView ratingText = materialDialog.getCustomView().findViewById(R.id.item_rating_text);
            ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(BaseRatingBar simpleRatingBar, float rating) {
                    // A rating below one star shows the hint text, e.g. 0.5 shows it and 1.0 or
                    // 3.5 hides it; INVISIBLE keeps the hint's space so the layout does not jump.
                    if (rating < 1) {
                        ratingText.setVisibility(View.VISIBLE);
                    } else {
                        ratingText.setVisibility(View.INVISIBLE);
                    }
                }
            });
            materialDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by callers of showDialogSignInAgain, where exactly one of the two methods runs
     * for each button press.
     */
    public interface OnDialogConfirmListener {
        void onDialogPositive();
        void onDialogNegative();
    }

    /**
     * Receives the itemCode given to showRatingDialog together with the star value read from the
     * bar.
     */
    public interface OnRatingConfirmListener {
        void onRatingConfirm(String code, float ratingStar);
    }
}
