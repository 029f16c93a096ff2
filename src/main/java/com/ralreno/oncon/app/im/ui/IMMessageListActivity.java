package com.ralreno.oncon.app.im.ui;

import com.ralreno.oncon.activity.SimpleScreenActivity;

/** A one-to-one chat screen, only opened here: shows what it was handed. */
public class IMMessageListActivity extends SimpleScreenActivity {
}
