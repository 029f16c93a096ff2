package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Title bar of a screen: its left part (yxTitle_Left_LL_RL) and right part (yxTitle_Right_LL_RLRight) are its children. */
public class CustomWebTitleView extends RelativeLayout {

    public CustomWebTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
