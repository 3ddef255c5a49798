// Stand-in for the analytics service's Tracker (its library is not served here): keeps the screen
// fields and the last hit it was given, and sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    private Map<String, String> lastHit;

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        fields.put("screenName", screenName);
    }

    public void setPage(String page) {
        fields.put("page", page);
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void send(Map<String, String> hit) {
        lastHit = new HashMap<>(fields);
        lastHit.putAll(hit);
    }

    /**
     * This getter is not on the library's Tracker; it lets the stub's last sent hit be read back.
     */
    public Map<String, String> getLastHit() {
        return lastHit;
    }
}
