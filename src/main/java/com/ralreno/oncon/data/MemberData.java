package com.ralreno.oncon.data;

/** A member of an enterprise: the account's person there. */
public class MemberData {

    public String name;
    public String mobile;
    public String enter_code;
    public String empid;
    public String enterid;
}
