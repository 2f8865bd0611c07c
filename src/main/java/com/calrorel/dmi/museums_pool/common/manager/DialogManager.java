package com.calrorel.dmi.museums_pool.common.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.willy.ratingbar.ScaleRatingBar;

import d.a.a.b_2;
import d.a.a.f_2;

/**
 * Static DialogManager for showing all of the app's dialogs in the same,
 * own interface.
 */
public class DialogManager {

    /**
     * Failures while building or showing the dialog, such as having no current activity, are
     * caught and printed, so callers never see an exception.
     */
    public static void showDialogApiLoadingError(int errorCode, String errorText) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            // The error code is appended to the title, so code 404 gives a title ending in "
            // #404". The dialog offers only an OK button and stays open on outside taps.
            f_2.d_2 dialog = new f_2.d_2(activity)
                    .n(activity.getString(R.string.dialog_error_title) + " #" + String.valueOf(errorCode))
                    .e(errorText)
                    .l(activity.getString(R.string.dialog_positive_ok_text))
                    .c(false)
                    .b(false);
            dialog.m();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading-failure text is prefixed to errorText with no separator, so errorText should
     * carry its own leading space or punctuation.
     */
    public static void showDialogApiLoadingFailure(String errorText) {
        // No failure dialog is shown for an offline museum
        if (!AppController.getInstance().isOfflineMuseum()) {
            try {
                Activity activity = AppController.getInstance().getActivity();
                f_2.d_2 dialog = new f_2.d_2(activity)
                        .n(activity.getString(R.string.dialog_error_title))
                        .e(activity.getString(R.string.dialog_failure_loading_text) + errorText)
                        .l(activity.getString(R.string.dialog_positive_ok_text))
                        .c(false)
                        .b(false);
                dialog.m();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both title and message come from the caller; only the OK label is taken from resources.
     */
    public static void showDialogError(String titleText, String errorText) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            f_2.d_2 dialog = new f_2.d_2(activity)
                    .n(titleText)
                    .e(errorText)
                    .l(activity.getString(R.string.dialog_positive_ok_text))
                    .c(false)
                    .b(false);
            dialog.m();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialogNotice(String noticeText) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            f_2.d_2 dialog = new f_2.d_2(activity)
                    .n(activity.getString(R.string.dialog_notice_title))
                    .e(noticeText)
                    .l(activity.getString(R.string.dialog_positive_ok_text))
                    .c(false)
                    .b(false);
            dialog.m();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons delegate to the listener, which must be non-null or a click throws inside the
     * callback, outside this method's catch.
     */
    public static void showDialogSignInAgain(String noticeText, final OnDialogConfirmListener listener) {
        try {
            final Activity activity = AppController.getInstance().getActivity();
            f_2.d_2 dialog = new f_2.d_2(activity)
                    .n(activity.getString(R.string.dialog_error_title))
                    .e(noticeText)
                    .l(activity.getString(R.string.dialog_positive_signin_agian_text))
                    .k(new f_2.m_2() {
                        @Override
                        public void onClick(f_2 clickedDialog, b_2 which) {
                            listener.onDialogPositive();
                        }
                    })
                    .i(activity.getString(R.string.dialog_negative_close_app_text))
                    .j(new f_2.m_2() {
                        @Override
                        public void onClick(f_2 clickedDialog, b_2 which) {
                            listener.onDialogNegative();
                        }
                    })
                    .c(false)
                    .b(false);
            dialog.m();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This builds the dialog with a custom rating layout and shows it itself, because the rating
     * bar's listener has to be attached before the dialog appears.
     */
    public static void showRatingDialog(final String itemCode, String itemName, final OnRatingConfirmListener listener) {
        try {
            Activity activity = AppController.getInstance().getActivity();
            f_2.d_2 dialog = new f_2.d_2(activity)
                    .n(activity.getString(R.string.dialog_rating_title) + " " + itemName)
                    .f(R.layout.dialog_rating, false)
                    .l(activity.getString(R.string.dialog_positive_ok_text))
                    .k(new f_2.m_2() {
                        @Override
                        public void onClick(f_2 clickedDialog, b_2 which) {
                            // The rating is read from the dialog's custom view at click time, so
                            // the value passed on is whatever the bar shows when OK is pressed.
                            ScaleRatingBar ratingBar = (ScaleRatingBar) clickedDialog.h().findViewById(R.id.item_rating_bar);
                            listener.onRatingConfirm(itemCode, ratingBar.getRating());
                        }
                    })
                    .c(false)
                    .b(true);
            f_2 materialDialog = dialog.a();

            final ScaleRatingBar ratingBar = (ScaleRatingBar) materialDialog.h().findViewById(R.id.item_rating_bar);
            final TextView ratingText = (TextView) materialDialog.h().findViewById(R.id.item_rating_text);
            ratingBar.setOnRatingChangeListener(new com.willy.ratingbar.b_2.a_2() {
                @Override
                public void onRatingChange(com.willy.ratingbar.b_2 simpleRatingBar, float rating) {
                    // The hint text is shown only while the rating is below one star and hidden,
                    // not removed, so the layout does not shift.
                    if (rating < 1) {
                        ratingText.setVisibility(View.VISIBLE);
                    } else {
                        ratingText.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The dialog is shown only after the rating listener is attached; if a view lookup
            // fails, the exception is caught and nothing is shown.
            materialDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnDialogConfirmListener {
        void onDialogPositive();
        void onDialogNegative();
    }

    public interface OnRatingConfirmListener {
        void onRatingConfirm(String code, float ratingStar);
    }
}
