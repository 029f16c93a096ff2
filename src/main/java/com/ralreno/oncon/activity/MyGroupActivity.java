package com.ralreno.oncon.activity;

/** The user's groups screen, only opened here: shows what it was handed. */
public class MyGroupActivity extends SimpleScreenActivity {
}
