package com.ralreno.oncon.activity;

/** The user's other companies screen, only opened here: shows what it was handed. */
public class MyOtherCompanyActivity extends SimpleScreenActivity {
}
