/*
 * Dialog content made of one single-line EditText that starts with the given text. getData returns
 * the current text, and a TextWatcher reports each finished edit to the listener. The listener is
 * read at each change, so it may be set after construction, and edits made before then go unheard.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Content with one line of text input. Its data is the text, "" when empty, and the listener hears
 * every change of it.
 */
public class ContentInputManager implements IContentManager {

    public interface TextChangeListener {
        void OnTextChange(String s);
    }

    private EditText mEditText;
    private TextChangeListener mListener;

    public ContentInputManager(Context context, String text) {
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        // The text is set before the watcher is added, so this starting text is never reported to
        // a listener.
        mEditText.setText(text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.OnTextChange(s.toString());
                }
            }
        });
    }

    public void setListener(TextChangeListener listener) {
        mListener = listener;
    }

    @Override
    public View getContentView(Dialog dialog) {
        // The same EditText is returned on every call, so it can be attached to only one parent at
        // a time.
        return mEditText;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Object getData() {
        return mEditText.getText().toString();
    }
}
