package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.List;

/**
 * An app of the app centre as the back end describes it, with the account's install status.
 */
public class PersonAppData implements Serializable {

    public String app_id;
    public String app_name;
    public String app_packagename;
    public String app_type;
    public String app_version;
    public String app_class;
    public String app_desc;
    public String app_install_url;
    public String app_level;
    public String app_size;
    public String compatibility;
    public String developer;
    public String developer_url;
    public String developername;
    public String download_times;
    public String family_share;
    public String grade;
    public String install_status;
    public String lang;
    public String update_time;
    /** Screenshots, each a pair of addresses: thumbnail, image. */
    public List<String[]> screenImgs;
    public boolean localInstalled;
}
