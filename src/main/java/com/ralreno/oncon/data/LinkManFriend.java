package com.ralreno.oncon.data;

/**
 * A friend of the account (a frequent contact), synced from the back end.
 */
public class LinkManFriend {

    public String mobile;
    public String remark;
}
