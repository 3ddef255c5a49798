// Stand-in for the audio-device library's selection API (the served 1.1.8 has another API): an
// audio output the call can use.
package com.twilio.audioswitch.selection;

public abstract class AudioDevice {
    private final String name;

    AudioDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class Earpiece extends AudioDevice {
        Earpiece() {
            super("Earpiece");
        }
    }

    public static class Speakerphone extends AudioDevice {
        Speakerphone() {
            super("Speakerphone");
        }
    }
}
