package com.ralreno.oncon.activity;

/** The phone's contacts screen, only opened here: shows what it was handed. */
public class FriendActivity extends SimpleScreenActivity {
}
