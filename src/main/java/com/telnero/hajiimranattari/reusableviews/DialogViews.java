/*
 * Builds two AlertDialog list pickers. One is a multi-choice list with Apply and Cancel buttons.
 * The other is a single-choice list that the user cannot cancel with back or an outside tap. The
 * selection listeners are passed straight to the dialog builder.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.telnero.hajiimranattari.R;

public class DialogViews {

    /**
     * defaultList holds the starting checked state, one entry per item. The multi-choice listener
     * gets every toggle, while applyButtonListener runs only on Apply, after the dialog is
     * dismissed.
     */
    public static void showListSelectionView(Context context , String title, CharSequence[] list,
                                             boolean[] defaultList,
                                             DialogInterface.OnMultiChoiceClickListener listener,
                                             DialogInterface.OnClickListener applyButtonListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMultiChoiceItems(list, defaultList, listener);

        dialogBuilder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                applyButtonListener.onClick(dialog, which);
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        // The buttons only exist once the dialog is shown, so the Apply text colour is set in the
        // show listener; getButton returns null before that.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(context.getResources().getColor(R.color.whiteTextColor));
            }
        });
        dialog.show();
    }

    public static void showListSelectionView(Context context , String title, String[] list, Integer itemPosition,
                                             DialogInterface.OnClickListener listener){
        // A null position becomes -1, which leaves no item pre-selected.
        if(itemPosition==null)
            itemPosition = -1;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        // Each tap passes its index to the listener. This method adds no button and nothing here
        // dismisses the dialog, so the listener has to close it.
        dialogBuilder.setSingleChoiceItems(list,itemPosition,listener);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
