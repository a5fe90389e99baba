/*
 * Shows the language picker and two message dialogs built from R.layout.dialog_layout. The picker
 * turns the saved language code into a list index, saves the chosen code back to shared
 * preferences, then runs an optional callback. Both message dialogs share the same setup: no title
 * bar, a white background, a width from DialogManager, and no cancel on back or outside tap, so
 * only their buttons close them. The confirmation variant shows a Cancel button and runs a
 * callback on OK.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.reusableviews.callbacks.OnTaskComplete;
import com.telnero.hajiimranattari.utilities.DialogManager;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;

public class Dialogs {

    public static final String LOG_TAG = Dialogs.class.getSimpleName();

    public static void languageSelectionDialog(final Context context, final OnTaskComplete callback){

        String lan = SharedPreferencesFunctions.getApplicationLanguage(context);
        // Only en and ur map to an index; a null or any other saved code leaves this null, which
        // the picker turns into no pre-selection.
        Integer defaultIndex = null;
        if(lan!=null){
            if(lan.equals("en"))
                defaultIndex = 0;
            else if(lan.equals("ur"))
                defaultIndex = 1;
        }

        String languageNames[] = new String[]{"English", "Urdu"};
        // Parallel to languageNames, so a tapped index picks the code at the same position, e.g. 1
        // gives ur.
        final String languageCodes[] = new String[]{"en", "ur"};

        DialogViews.showListSelectionView(context, "Select Language", languageNames, defaultIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The code is saved before the callback runs, so the callback already sees the new
                // language.
                SharedPreferencesFunctions.setApplicationLanguage(context, languageCodes[item]);
                if(callback!=null)
                    callback.onComplete();
                dialog.dismiss();
            }
        });
    }


    /**
     * OK runs callback.onComplete and then closes the dialog; Cancel only closes it. callback is
     * called without a null check, so it must not be null.
     */
    public static void showMessageDeleteDialog(Activity activity, String title, String message,
                                               final OnTaskComplete callback) {

        final Dialog dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.WHITE));
        dialog.setCancelable(false);
        LinearLayout layout = (LinearLayout) dialog
                .findViewById(R.id.linearLayoutMessage);
        layout.getLayoutParams().width = DialogManager.getDialogWidth(activity);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.textViewMessageTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtViewMessageMessage);


        Button dialogButton = (Button) dialog.findViewById(R.id.btnMessageOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComplete();
                dialog.dismiss();
            }
        });
        Button dialogCancel = (Button) dialog.findViewById(R.id.btnMessageCancel);
        // Cancel is made visible only here; showMessageDialog leaves it as the layout declares it.
        dialogCancel.setVisibility(View.VISIBLE);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtTitle.setText(title);
        txtMessage.setText(message);
        // If show throws, for example when the activity's window is no longer valid, the error is
        // only logged and no dialog appears.
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "" , e );
        }
    }

    /**
     * Same setup as the confirmation dialog, but OK only closes it and no callback runs.
     */
    public static void showMessageDialog(Activity activity, String title, String message) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.WHITE));
        dialog.setCancelable(false);
        LinearLayout layout = (LinearLayout) dialog
                .findViewById(R.id.linearLayoutMessage);
        layout.getLayoutParams().width = DialogManager.getDialogWidth(activity);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.textViewMessageTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtViewMessageMessage);


        Button dialogButton = (Button) dialog.findViewById(R.id.btnMessageOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtTitle.setText(title);
        txtMessage.setText(message);
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "" , e );
        }
    }
}
