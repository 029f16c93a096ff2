package com.ralreno.oncon.api.core.im.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

// The app's IM message formats.
public class OnconIMMessage {

    /** The ext map of an extension message's text, a JSON object of strings. */
    public static HashMap<String, String> parseExtMsg(String text) throws JSONException {
        JSONObject object = new JSONObject(text);
        HashMap<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
