package com.ralreno.oncon.data;

/**
 * An organisation (enterprise) the user belongs to.
 */
public class Orgnization {

    public int id;
    public String enter_code;
    public String real_name;
    /** The company's auth state, copied from its CompanyData. */
    public String org_state;
    /** The organisation's kind, "1" to "3". */
    public String additional;
}
