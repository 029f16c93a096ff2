package com.ralreno.oncon.api;

/**
 * The signed-in XMPP account; the filters read its domain when they are built.
 */
public class SIXmppAccout {

    public static String domain = "";
}
