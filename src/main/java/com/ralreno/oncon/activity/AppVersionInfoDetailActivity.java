package com.ralreno.oncon.activity;

/** The version notes of an app (extras "titlename", "app_id"), only opened here: shows what it was handed. */
public class AppVersionInfoDetailActivity extends SimpleScreenActivity {
}
