package com.ralreno.oncon.data;

/**
 * A shortcut row: its icon and its text.
 */
public class OrgShortData {

    public int imgResId;
    public int txtResId;
}
