/*
 * Holds a location rule as strings and lists of string maps, and moves it to and from JSON through
 * parseFromJsonStr and toJsonString. Parsing replaces every field: missing keys become empty
 * strings and missing arrays become empty lists, and each array item becomes a map from its keys
 * to their string values. Serializing writes the same seven keys back, so a parsed rule
 * round-trips to the same key set, with nested values now as strings.
 */
package com.ralreno.onloc.receiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// The location rule: the days it holds (yyyy-MM-dd), a weekly list (weekday, dayStartTime,
// dayEndTime, interval), an exception list (exceptionTime, exceptionType, the same times) and the
// times of the day in force. JSON in and out.
public class LocationRule {

    public String ruleStartTime = "";
    public String ruleEndTime = "";
    public List<Map<String, String>> weekPurchase = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> exceptionRule = new ArrayList<Map<String, String>>();
    public String dayStartTime = "";
    public String dayEndTime = "";
    /**
     * It is read from and written to the JSON key "interval".
     */
    public String inteval = "";

    public String getRuleStartTime() {
        return ruleStartTime;
    }

    public String getRuleEndTime() {
        return ruleEndTime;
    }

    public List<Map<String, String>> getWeekPurchase() {
        return weekPurchase;
    }

    public List<Map<String, String>> getExceptionRule() {
        return exceptionRule;
    }

    public void setDayStartTime(String dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public void setDayEndTime(String dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public void setInteval(String inteval) {
        this.inteval = inteval;
    }

    /**
     * Only the JSONObject constructor can throw here, so malformed input leaves every field
     * unchanged and surfaces as an IllegalArgumentException.
     */
    public void parseFromJsonStr(String json) {
        try {
            JSONObject o = new JSONObject(json);
            ruleStartTime = o.optString("ruleStartTime");
            ruleEndTime = o.optString("ruleEndTime");
            dayStartTime = o.optString("dayStartTime");
            dayEndTime = o.optString("dayEndTime");
            inteval = o.optString("interval");
            weekPurchase = toList(o.optJSONArray("weekPurchase"));
            exceptionRule = toList(o.optJSONArray("exceptionRule"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("ruleStartTime", ruleStartTime).put("ruleEndTime", ruleEndTime)
                    .put("dayStartTime", dayStartTime).put("dayEndTime", dayEndTime)
                    .put("interval", inteval).put("weekPurchase", toArray(weekPurchase))
                    .put("exceptionRule", toArray(exceptionRule)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Map<String, String>> toList(JSONArray array) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // A null array, which comes from a missing key, yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns numbers and booleans into text, e.g. a value of 30 is stored as
                // "30".
                map.put(key, item.optString(key));
            }
            list.add(map);
        }
        return list;
    }

    private static JSONArray toArray(List<Map<String, String>> list) {
        JSONArray array = new JSONArray();
        for (Map<String, String> map : list) {
            // Each map becomes one JSON object; the getters hand out these same lists, so changes
            // made through them show up here.
            array.put(new JSONObject(map));
        }
        return array;
    }
}
