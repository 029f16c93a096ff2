package com.ralreno.oncon.app.im.data;

/**
 * A customer of the account, from the back end.
 */
public class CustomerData {

    public String name;
    public String mobile;
}
