package com.ralreno.oncon.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The view of a rich message: title, image and HTML content, one under the other. */
public class MsgHtmlTextView extends LinearLayout {

    public TextView titleView;
    public ImageView imageView;
    public TextView contentView;

    public MsgHtmlTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(titleView = new TextView(context));
        addView(imageView = new ImageView(context));
        addView(contentView = new TextView(context));
    }
}
