package com.ralreno.oncon.app.im.ui;

import com.ralreno.oncon.activity.SimpleScreenActivity;

/** The contact search screen, only opened here: shows what it was handed. */
public class ContactSearchActivity extends SimpleScreenActivity {
}
