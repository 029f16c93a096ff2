/*
 * Dispatches each broadcast by its action to the fragments registered for that action, calling
 * finishNoti on each of them with the action string.
 */
package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragment;

/** Receives the app's notification broadcasts and tells the listeners of each action by finishNoti(action). */
public class OnNotiReceiver extends BroadcastReceiver {

    public final Map<String, List<BaseFragment>> listeners = new HashMap<>();

    /**
     * Registration keeps duplicates, so a fragment added twice for one action is called twice for
     * each broadcast.
     */
    public void addListener(String action, BaseFragment listener) {
        if (!listeners.containsKey(action)) {
            listeners.put(action, new ArrayList<BaseFragment>());
        }
        listeners.get(action).add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An action that no fragment registered for finds no list, so the broadcast does nothing.
        List<BaseFragment> list = listeners.get(intent.getAction());
        if (list != null) {
            for (BaseFragment listener : list) {
                listener.finishNoti(intent.getAction());
            }
        }
    }
}
