/*
 * A dialog that reads a page number typed by the user and passes it to a PdfPageGotoCallback after
 * checking it. Empty text, text that is not an int, numbers above totalPage and negative numbers
 * each show their own short toast and keep the dialog open. Any other value, including 0, closes
 * the dialog and is passed to changePage.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.PdfPageGotoCallback;

public class GotoPage extends Dialog{

    private Activity context;
    private int totalPage;
    private PdfPageGotoCallback pageListener;

    public GotoPage(Activity context, int totalPage, PdfPageGotoCallback pageListener){
        super(context);
        this.context  = context;
        this.totalPage  = totalPage;
        this.pageListener  = pageListener;
    }

    /**
     * Returns whether the text parses as an int; a number outside the int range, such as
     * 99999999999, also throws NumberFormatException and counts as not an integer.
     */
    private boolean isInteger(String value){
        try {
            Integer.parseInt(value);
            return true;
        }catch (NumberFormatException | NullPointerException e){
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_goto_page_number);

        final EditText pageNumberEditText = (EditText) findViewById(R.id.edtPageNo);

        findViewById(R.id.btnGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pageNumberValue = pageNumberEditText.getText().toString();

                if(pageNumberValue.isEmpty()){
                    Toast.makeText(context, "\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u0635\u0641\u062d\u06c1 \u0646\u0645\u0628\u0631 \u0644\u06a9\u06be\u0626\u06d2\u06d4", Toast.LENGTH_SHORT).show();
                }else if(!isInteger(pageNumberValue)){
                    Toast.makeText(context, "\u0635\u0641\u062d\u06c1 \u0646\u0645\u0628\u0631 \u062f\u0631\u0633\u062a \u0646\u06c1\u06cc\u06ba \u06c1\u06d2\u06d4", Toast.LENGTH_SHORT).show();
                }
                else{
                    int pageNumberInteger = Integer.parseInt(pageNumberValue);
                    // With totalPage 120, an input of 121 is rejected and 120 is accepted.
                    if(pageNumberInteger > totalPage)
                        Toast.makeText(context, "\u0627\u0633 \u062d\u0635\u0651\u06d2 \u0645\u06cc\u06ba \u062f\u0631\u062c \u06a9\u0631\u062f\u06c1 \u0635\u0641\u062d\u06c1 \u0633\u06d2 \u06a9\u0645 \u0635\u0641\u062d\u0627\u062a \u06c1\u06cc\u06ba\u06d4", Toast.LENGTH_SHORT).show();
                    else if(pageNumberInteger<0)
                        Toast.makeText(context, "\u06cc\u06c1 \u062d\u0635\u0651\u06c1 \u062f\u0631\u062c \u06a9\u0631\u062f\u06c1 \u0635\u0641\u062d\u06d2 \u06a9\u06d2 \u0628\u0639\u062f \u0634\u0631\u0648\u0639 \u06c1\u0648\u062a\u0627 \u06c1\u06d2\u06d4", Toast.LENGTH_SHORT).show();
                    else{
                        // The dialog closes first, then the callback gets the accepted number.
                        dismiss();
                        pageListener.changePage(pageNumberInteger);
                    }

                }
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
