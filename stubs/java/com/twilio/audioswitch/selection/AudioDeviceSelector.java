// Stand-in for the audio-device library's selection API (the served 1.1.8 has another API), over
// the platform AudioManager: the earpiece (on a phone) and the speakerphone are offered; activate
// puts the audio in call mode on the selected one, deactivate gives the previous mode back.
package com.twilio.audioswitch.selection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AudioDeviceSelector {
    private final Context context;
    private final AudioManager audioManager;
    private Function2<List<AudioDevice>, AudioDevice, Unit> listener;
    private AudioDevice selected;
    private int savedMode = -1;

    public AudioDeviceSelector(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start(Function2<List<AudioDevice>, AudioDevice, Unit> listener) {
        this.listener = listener;
        // Nothing has been selected yet, so this first call passes null as the selected device,
        // whereas the library's selector picks a device by its priority list when it starts.
        listener.invoke(getAvailableAudioDevices(), selected);
    }

    /**
     * Only the earpiece, on devices with telephony, and the speakerphone are listed, whereas the
     * library's selector also lists a wired or Bluetooth headset when one is connected.
     */
    public List<AudioDevice> getAvailableAudioDevices() {
        List<AudioDevice> devices = new ArrayList<>();
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) devices.add(new AudioDevice.Earpiece());
        devices.add(new AudioDevice.Speakerphone());
        return devices;
    }

    public void selectDevice(AudioDevice device) {
        selected = device;
        if (savedMode != -1) audioManager.setSpeakerphoneOn(device instanceof AudioDevice.Speakerphone);
        if (listener != null) listener.invoke(getAvailableAudioDevices(), selected);
    }

    public void activate() {
        if (savedMode == -1) savedMode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(selected instanceof AudioDevice.Speakerphone);
    }

    public void deactivate() {
        if (savedMode == -1) return;
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(savedMode);
        savedMode = -1;
    }

    public void stop() {
        deactivate();
        listener = null;
    }
}
