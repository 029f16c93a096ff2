/*
 * Passes only chat-type messages sent from 900 at the configured domain; both conditions must hold
 * together.
 */
package com.ralreno.oncon.api.core.im.filter;

import com.ralreno.oncon.api.SIXmppAccout;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Accepts chat messages from the 900 account of the current domain.
 */
public class From900PacketFilter extends AndFilter{

    /**
     * The domain is read once, here, and an invalid resulting address throws instead of building
     * the filter.
     */
    public From900PacketFilter() throws XmppStringprepException {
        super(MessageTypeFilter.CHAT,
                new FromMatchesFilter(
                        JidCreate.from("900" + "@" + SIXmppAccout.domain), true));
    }
}
