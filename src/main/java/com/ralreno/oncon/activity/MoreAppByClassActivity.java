package com.ralreno.oncon.activity;

/** The apps of a developer or class (extras "name", "loadMode"), only opened here: shows what it was handed. */
public class MoreAppByClassActivity extends SimpleScreenActivity {
}
