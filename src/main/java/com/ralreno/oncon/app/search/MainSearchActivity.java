package com.ralreno.oncon.app.search;

import com.ralreno.oncon.activity.SimpleScreenActivity;

/** The main search screen, only opened here: shows what it was handed. */
public class MainSearchActivity extends SimpleScreenActivity {
}
