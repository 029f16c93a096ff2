package com.ralreno.oncon.data;

/**
 * A company of the account, as the back end lists it.
 */
public class CompanyData {

    public String enterCode;
    /** The company's auth state: "1" certified, else not. */
    public String auth;
}
