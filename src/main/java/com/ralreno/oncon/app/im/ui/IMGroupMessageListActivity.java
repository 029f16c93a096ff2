package com.ralreno.oncon.app.im.ui;

import com.ralreno.oncon.activity.SimpleScreenActivity;

/** A group chat screen, only opened here: shows what it was handed. */
public class IMGroupMessageListActivity extends SimpleScreenActivity {
}
