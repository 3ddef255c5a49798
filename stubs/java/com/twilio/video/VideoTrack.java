// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a
// video track, which keeps the renderers it is given and draws nothing into them.
package com.twilio.video;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VideoTrack extends Track {
    final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

    VideoTrack(String name, boolean enabled) {
        super(name, enabled);
    }

    public void addRenderer(VideoRenderer renderer) {
        if (!renderers.contains(renderer)) renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }
}
