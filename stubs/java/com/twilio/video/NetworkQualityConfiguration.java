// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the network-quality settings of a connection.
package com.twilio.video;

public class NetworkQualityConfiguration {
    final NetworkQualityVerbosity local, remote;

    public NetworkQualityConfiguration(NetworkQualityVerbosity local, NetworkQualityVerbosity remote) {
        this.local = local;
        this.remote = remote;
    }
}
