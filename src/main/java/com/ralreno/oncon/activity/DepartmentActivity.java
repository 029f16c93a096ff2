package com.ralreno.oncon.activity;

/** A department list screen, only opened here: shows what it was handed. */
public class DepartmentActivity extends SimpleScreenActivity {
}
