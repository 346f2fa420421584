// Stand-in for Google Play services, not served here.
package com.google.android.gms.analytics;

import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return Map.of("hitType", "screenview");
        }
    }
}
