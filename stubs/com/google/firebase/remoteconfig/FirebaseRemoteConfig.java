// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config). There is no config
// server here: a fetch fails, as it does offline, and the app keeps its own defaults, unless values
// were set through setValue (a test's call); then the fetch succeeds and serves them.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();
    public FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setValue(String key, String value) { values.put(key, value); }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        if (values.isEmpty()) return Tasks.forException(new IOException("no remote config server"));
        // Always true here; the SDK gives false when the fetched values were already active.
        return Tasks.forResult(true);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(values.get(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
