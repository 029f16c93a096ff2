/*
 * Passes only chat-type messages whose sender is 901 at the configured domain.
 */
package com.ralreno.oncon.api.core.im.filter;

import com.ralreno.oncon.api.SIXmppAccout;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Accepts chat messages from the 901 account of the current domain.
 */
public class From901PacketFilter extends AndFilter{

    public From901PacketFilter() throws XmppStringprepException {
        // The true flag compares bare addresses, so any resource of 901 at the domain matches; the
        // domain is captured at construction.
        super(MessageTypeFilter.CHAT,
                new FromMatchesFilter(
                        JidCreate.from("901" + "@" + SIXmppAccout.domain), true));
    }
}
