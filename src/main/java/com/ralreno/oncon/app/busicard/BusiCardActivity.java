package com.ralreno.oncon.app.busicard;

import com.ralreno.oncon.activity.SimpleScreenActivity;

/** The card holder screen, only opened here: shows what it was handed. */
public class BusiCardActivity extends SimpleScreenActivity {
}
