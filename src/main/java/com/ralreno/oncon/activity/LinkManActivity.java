package com.ralreno.oncon.activity;

/** The user's friends screen, only opened here: shows what it was handed. */
public class LinkManActivity extends SimpleScreenActivity {
}
