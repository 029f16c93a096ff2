package com.ralreno.oncon.activity;

import android.app.Activity;
import android.view.View;

/** Base of the plain (non-fragment) screens: the click listener of their views. */
public class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
