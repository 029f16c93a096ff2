package com.ralreno.oncon.api;

// An IM message: its sender, id and text.
public class SIXmppMessage {

    public String from;
    public String id;
    public String textContent;
}
