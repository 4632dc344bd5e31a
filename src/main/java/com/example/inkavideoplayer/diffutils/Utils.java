/*
 * Static UI helpers: a density-aware dp-to-pixel conversion and a builder for a dialog with one
 * text field. The dialog uses dpToPx for its margins. It reports the user's choice through a
 * SingleInputDialogListener, calling one of its two methods for each button press.
 */
package com.example.inkavideoplayer.diffutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

public class Utils {

    public static int dpToPx(float dp, Resources resources) {
        // Multiplies dp by the display density and truncates toward zero, so 10 dp at density 1.5
        // gives 15 px and 4 dp at density 0.75 gives 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
    public static void showSingleInputDialog(Context context, String title, String hint, int inputType, String positiveBtnText, String negativeBtnText, final SingleInputDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);


        // The EditText goes inside a TextInputLayout, which is itself placed in a FrameLayout so
        // that the margins set below take effect inside the dialog's content area.
        final TextInputLayout textInputLayout = new TextInputLayout(context);
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setInputType(inputType);
        input.setHint(hint);


        FrameLayout frameLayout = new FrameLayout(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        // The margins are 20 dp on the left and right, 10 dp on top and 4 dp at the bottom, each
        // converted using the context's resources.
        params.setMargins(Utils.dpToPx(20, context.getResources()), Utils.dpToPx(10, context.getResources()), Utils.dpToPx(20, context.getResources()), Utils.dpToPx(4, context.getResources()));
        textInputLayout.setLayoutParams(params);

        textInputLayout.addView(input);
        frameLayout.addView(textInputLayout);
        builder.setView(frameLayout);


        builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is passed exactly as typed, so it may be empty. Nothing is trimmed or
                // checked here.
                listener.positiveCallback(input.getText().toString());
            }
        });

        builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling with back or a touch outside the dialog calls neither listener
                // method, because only the two button clicks are wired.
                listener.negativeCallback();
            }
        });


        builder.show();
    }
}
