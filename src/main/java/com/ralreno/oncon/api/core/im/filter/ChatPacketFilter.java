package com.ralreno.oncon.api.core.im.filter;

import com.ralreno.oncon.api.SIXmppAccout;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Accepts chat messages that do not come from the 900 account of the current domain.
 */
public class ChatPacketFilter extends AndFilter{

	public ChatPacketFilter() throws XmppStringprepException {
		// With true the resource is ignored, so the 900 account is excluded from any client; the
		// domain is read once, at construction.
		super(MessageTypeFilter.CHAT, new NotFilter(new FromMatchesFilter(
				JidCreate.from("900" + "@" + SIXmppAccout.domain), true)));
	}

}
