/*
 * Checks how three XMPP stanza filters sort chat messages by sender. Each result string holds one
 * digit per filter, 1 for accepted, in the order ChatPacketFilter, From900PacketFilter,
 * From901PacketFilter.
 */
package com.ralreno.oncon.api.core.im.filter;

import static org.junit.Assert.assertEquals;

import com.ralreno.oncon.api.SIXmppAccout;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;

public class PacketFiltersTest {

    private static Message message(String from, Message.Type type) throws Exception {
        return StanzaBuilder.buildMessage().from(JidCreate.from(from)).ofType(type).build();
    }

    private static String accepted(Message message, StanzaFilter... filters) {
        StringBuilder s = new StringBuilder();
        for (StanzaFilter filter : filters) {
            s.append(filter.accept(message) ? '1' : '0');
        }
        return s.toString();
    }

    @Test
    public void sortsChatMessagesBySender() throws Exception {
        // The domain is a static field that the 900 and 901 filters match senders against, so it
        // is set before any message is checked.
        SIXmppAccout.domain = "im.example.org";
        StanzaFilter[] filters = {new ChatPacketFilter(), new From900PacketFilter(),
                new From901PacketFilter()};
        // A 900 sender on the account's domain passes only From900, with or without a resource. A
        // 901 sender passes ChatPacketFilter and From901. Any other sender, including 900 from
        // another domain, passes only ChatPacketFilter, and a groupchat message passes none.
        assertEquals("010", accepted(message("900@im.example.org/phone", Message.Type.chat), filters));
        assertEquals("101", accepted(message("901@im.example.org", Message.Type.chat), filters));
        assertEquals("100", accepted(message("13900000000@im.example.org/pc", Message.Type.chat), filters));
        assertEquals("100", accepted(message("900@other.org", Message.Type.chat), filters));
        assertEquals("000", accepted(message("900@im.example.org", Message.Type.groupchat), filters));
    }
}
