package com.sytarel.anliku.account;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/** Test help: AlertView builds its buttons in code, so they are found by their text. */
final class Dialogs {
    private Dialogs() {
    }

    /** Clicks the button with exactly this text in a shown dialog. */
    static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
