package unnamed;

import java.io.Serializable;

/**
 * A chosen contact: its account and its card type (AppConfig.CARD_TYPE_PHONE for a phone number).
 */
public class ContactCardInfo implements Serializable {

    public String account;
    public int type;
}
