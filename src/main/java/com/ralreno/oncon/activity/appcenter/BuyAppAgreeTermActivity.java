package com.ralreno.oncon.activity.appcenter;

import com.ralreno.oncon.activity.SimpleScreenActivity;

/** The purchase terms of an app (extra "data"), only opened here: shows what it was handed. */
public class BuyAppAgreeTermActivity extends SimpleScreenActivity {
}
