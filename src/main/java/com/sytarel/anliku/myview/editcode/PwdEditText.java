/*
 * Wraps the editor's input connection in one TInputConnection so a backspace listener can be
 * attached. The wrapper is created once with no target. Each onCreateInputConnection points it at
 * the connection the superclass creates.
 */
package com.sytarel.anliku.myview.editcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class PwdEditText extends androidx.appcompat.widget.AppCompatEditText {

    private TInputConnection inputConnection;

    public PwdEditText(Context context) {
        super(context);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The wrapper is created up front, so setBackSpaceListener works even before the keyboard
        // first connects.
        inputConnection = new TInputConnection(null, true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each call retargets the same wrapper, so the backspace listener survives new input
        // sessions.
        inputConnection.setTarget(super.onCreateInputConnection(outAttrs));
        return inputConnection;
    }

    public void setBackSpaceListener(TInputConnection.BackspaceListener backSpaceListener) {
        inputConnection.setBackspaceListener(backSpaceListener);
    }
}
