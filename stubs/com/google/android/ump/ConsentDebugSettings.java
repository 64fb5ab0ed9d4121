// Stand-in for the UMP consent SDK (com.google.android.ump:user-messaging-platform): the debug settings.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    public int debugGeography;

    public static class Builder {
        private final ConsentDebugSettings settings = new ConsentDebugSettings();

        /**
         * This stub ignores the context, unlike the UMP builder, which keeps it.
         */
        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) {
            settings.debugGeography = geography;
            return this;
        }

        public ConsentDebugSettings build() { return settings; }
    }
}
