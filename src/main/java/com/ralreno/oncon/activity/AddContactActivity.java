package com.ralreno.oncon.activity;

/** Adding a contact screen, only opened here: shows what it was handed. */
public class AddContactActivity extends SimpleScreenActivity {
}
