// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a
// track, which keeps its name and enabled state; no media flows.
package com.twilio.video;

public abstract class Track {
    private final String name;
    boolean enabled;

    Track(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
