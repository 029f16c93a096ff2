package unnamed;

import java.io.Serializable;

/**
 * A chosen contact: its account and its card type (AppConfig.P3 for a phone number).
 */
public class ContactCardInfo implements Serializable {

    public String account;
    public int type;
}
