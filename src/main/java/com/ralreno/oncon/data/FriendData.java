package com.ralreno.oncon.data;

/**
 * A contact in the phone's address book.
 */
public class FriendData {

    public String contactName;
    public String mobile;
}
