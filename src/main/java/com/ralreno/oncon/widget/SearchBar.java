/*
 * Wraps a single-line EditText and reports each change of its text to the listener: empty text
 * calls clear, and any other text calls search.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ralreno.oncon.R;

/** A search field: searches as its text changes, and clears the search when it is emptied. */
public class SearchBar extends FrameLayout {

    public interface OnSearchListener {
        void search();

        void clear();
    }

    public final EditText searchEdit;
    public OnSearchListener searchListener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setHint(R.string.search_hint);
        searchEdit.setSingleLine();
        addView(searchEdit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The watcher also fires on text set from code, so reset and other programmatic changes
        // reach the listener too.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke starts a search, with no delay between them; deleting the last
                // character calls clear instead.
                if (s.length() == 0) {
                    searchListener.clear();
                } else {
                    searchListener.search();
                }
            }
        });
    }

    /** Empties the field, which clears the search. */
    public void reset() {
        searchEdit.setText("");
    }
}
