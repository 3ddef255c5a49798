// Stand-in for the analytics service's hit builders (its library is not served here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        /**
         * The key "hitType" is the stub's own; the analytics library keys the hit type as "&t".
         */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
