/*
 * When inflation ends, it binds its left and right text parts to the hosting context, provided
 * that context implements OnClickListener. It also offers setters for the background, the centre
 * title and the right text, which look up their part by id on each call.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;

/** Title bar whose left and right parts pass their clicks to the activity that shows it. */
public class TitleView extends RelativeLayout {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With a context that is not a click listener, neither part gets a click handler.
        if (getContext() instanceof OnClickListener) {
            for (int id : new int[] {R.id.common_title_TV_left, R.id.common_title_TV_right}) {
                View part = findViewById(id);
                // A layout that lacks one of the two parts simply skips it.
                if (part != null) {
                    part.setOnClickListener((OnClickListener) getContext());
                }
            }
        }
    }

    /**
     * Takes a resource id, not a color value.
     */
    public void setBG(int colorResId) {
        setBackgroundResource(colorResId);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.common_title_TV_center)).setText(title);
    }

    public void setRightValue(String value) {
        ((TextView) findViewById(R.id.common_title_TV_right)).setText(value);
    }

    public void setRightValueVisible(boolean visible) {
        findViewById(R.id.common_title_TV_right).setVisibility(visible ? VISIBLE : GONE);
    }
}
