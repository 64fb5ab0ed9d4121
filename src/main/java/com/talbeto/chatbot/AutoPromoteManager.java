/*
 * Decides when to show a promotional dialog and which advert it carries. fetchRemoteConfig asks
 * Firebase Remote Config for values, and ConfigFetchListener then fills the shared triggerRules,
 * triggerStates and promos lists, while ImageLoadTask downloads each advert's bitmap into those
 * entries in the background. tryShowPromo looks up a rule by trigger name and checks the session
 * count and that trigger's running counter. When they pass, it picks the advert by message id and
 * locale and shows a PromoDialog. Until a fetch succeeds the lists are empty, so only the trigger
 * named T0 fires, and it shows the built-in default advert.
 */
package com.talbeto.chatbot;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public final class AutoPromoteManager {
    /**
     * Set by every constructor call, so building a second manager directly replaces the one
     * getInstance returns.
     */
    public static AutoPromoteManager instance;

    /**
     * Limits for one named trigger. The session count must fall in [minSessions, maxSessions) and
     * the trigger's own counter in [minTriggers, maxTriggers) before the advert named by messageId
     * can show.
     */
    public static final class TriggerRule {
        public String name;

        public int minSessions;
        public int maxSessions;

        public int minTriggers;
        public String triggerCondition; // AND or OR; T0 uses ALWAYS
        /**
         * With 1 the trigger fires on every eligible call, with N above 1 it fires with a one-in-N
         * chance, and with 0 it fires at most once, because tryShowPromo then requires the state's
         * triggered flag to be false.
         */
        public int triggerFrequency;
        public int maxTriggers;

        public String messageId;

        /**
         * Fallback that findRule returns when no loaded rule matches. Its messageId matches none
         * of the M1 or M2 adverts the config listener loads, so such a trigger ends on
         * defaultPromo.
         */
        public TriggerRule() {
            name = "T000";
            minSessions = 0;
            maxSessions = 100;
            minTriggers = 0;
            triggerCondition = "AND";
            triggerFrequency = 1;
            maxTriggers = 20;
            messageId = "M000";
        }

        public TriggerRule(String name, int sessionsMinimum, int sessionsMaximum, int triggersMinimum, String triggersCondition, int triggersFrequency, int triggersMaximum, String advertCode) {
            this.name = name;
            this.minSessions = sessionsMinimum;
            this.maxSessions = sessionsMaximum;
            this.minTriggers = triggersMinimum;
            this.triggerCondition = triggersCondition;
            this.triggerFrequency = triggersFrequency;
            this.maxTriggers = triggersMaximum;
            this.messageId = advertCode;
        }
    }

    /**
     * One localized advert, keyed by the pair of messageId and locale. bitmap stays null until
     * ImageLoadTask delivers an image; while it is null, PromoDialog shows no picture.
     */
    public static final class PromoAdvert {
        public String messageId;
        public String locale;

        public String title;
        public String imageUrl;
        public String message;
        public String storeUrl;

        public Bitmap bitmap;

        public PromoAdvert() {
            this.messageId = "M000";
            this.locale = "EN";
            this.title = "Age of Dynasties: Medieval War";
            this.imageUrl = "";
            this.message = "Sit on the throne and lead your dynasty through the middle ages!";
            this.storeUrl = "com.talbeto.medievaldynasty";
            this.bitmap = null;
        }

        public PromoAdvert(String messageId, String locale, String title, String imageUrl, String message, String storeUrl) {
            this.messageId = messageId;
            this.locale = locale;
            this.title = title;
            this.imageUrl = imageUrl;
            this.message = message;
            this.storeUrl = storeUrl;
            this.bitmap = null;
        }
    }

    /**
     * Runtime counter for one trigger. count grows on each evaluation that reaches the counting
     * step, and triggered records that the trigger has fired at least once.
     */
    public static final class TriggerState {
        public String name;
        public int count;
        public boolean triggered;

        public TriggerState(String name) {
            this.name = name;
            this.count = 0;
            this.triggered = false;
        }
    }

    public final TriggerRule defaultRule = new TriggerRule();
    public final PromoAdvert defaultPromo = new PromoAdvert();
    /**
     * Filled by ConfigFetchListener. Each successful fetch appends, and findRule returns the first
     * name match, ignoring case.
     */
    public final ArrayList<TriggerRule> triggerRules = new ArrayList<>();
    /**
     * Matched by name, ignoring case, in tryShowPromo. A trigger other than T0 with no entry here
     * never fires.
     */
    public ArrayList<TriggerState> triggerStates = new ArrayList<>();
    public final ArrayList<PromoAdvert> promos = new ArrayList<>();

    public AutoPromoteManager() {
        // Initialize the singleton
        instance = this;
    }

    /**
     * Creates the manager on first use. Later calls return the same object unless the constructor
     * runs again.
     */
    public static AutoPromoteManager getInstance() {
        if (instance == null) {
            instance = new AutoPromoteManager();
        }

        return instance;
    }

    /**
     * The settings allow a network fetch at most once per 3600 seconds and wait at most 2 seconds
     * for it. The default advert's image is requested only when its URL has two or more
     * characters, which the empty URL set by its constructor does not have.
     */
    public final void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600);
        settingsBuilder.setFetchTimeoutInSeconds(2L);
        remoteConfig.setConfigSettingsAsync(settingsBuilder.build());
        // The listener runs later, when the fetch completes, so the rule and advert lists stay
        // empty until then.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new ConfigFetchListener(this, remoteConfig));

        // Fetch the default image for the promotion of Age of Dynasties: Medieval War
        if (defaultPromo.imageUrl.length() > 1) new ImageLoadTask("M0", "EN").execute(defaultPromo.imageUrl);
    }

    /**
     * Linear search that ignores case. With no match it returns the shared defaultRule object, so
     * a caller that changes the returned rule changes the fallback for every trigger.
     */
    public final TriggerRule findRule(String triggerName) {
        for(TriggerRule rule : triggerRules) {
            if (rule.name.equalsIgnoreCase(triggerName)) return rule;
        }

        return defaultRule;
    }

    /**
     * Returns true only when a dialog was shown. Example: minSessions 2, maxSessions 10,
     * minTriggers 1, AND, frequency 3, maxTriggers 5, and sessions 4. The first call reads counter
     * 0, which is below minTriggers, and returns false. The second call reads 1, passes the range,
     * and then fires only if the random draw from 0..2 is 0.
     */
    public final boolean tryShowPromo(Activity activityContext, int sessions, String triggerName, String deviceLocale, PromoDialog.PromoDialogListener listener) {
        boolean fired = false;

        // Evaluate the sessions portion
        TriggerRule rule = findRule(triggerName);
        // maxSessions is exclusive. With maxSessions 0, which an absent config value gives, no
        // session count qualifies.
        boolean inSession = sessions >= rule.minSessions && sessions < rule.maxSessions;

        // Evaluate the events portion
        if (!triggerName.equalsIgnoreCase("T0")) {
            TriggerRule triggerRule = findRule(triggerName);
            // Under AND the counter is left untouched while the session count is out of range. Any
            // other condition counts every call.
            if (inSession || !triggerRule.triggerCondition.equalsIgnoreCase("AND")) {
                int counter = 0;
                boolean alreadyFired = false;
                boolean foundState = false;

                // Every state with the trigger's name is advanced. counter keeps the value from
                // before the increment, so the first evaluation sees 0.
                for (TriggerState state : triggerStates) {
                    if (state.name.equalsIgnoreCase(triggerName)) {
                        counter = state.count;
                        alreadyFired = state.triggered;
                        state.count++;

                        foundState = true;
                    }
                }

                // Without a state entry, fired stays false.
                if (foundState) {
                    boolean clear = (counter >= triggerRule.minTriggers && counter < triggerRule.maxTriggers) && (triggerRule.triggerFrequency != 0 || !alreadyFired);
                    if (clear && triggerRule.triggerFrequency > 1) {
                        Random r = new Random();
                        // nextInt returns a value from 0 to frequency-1, so exactly one of
                        // frequency possible draws lets the call through.
                        int i = r.nextInt(triggerRule.triggerFrequency);

                        if (i != 0) clear = false;
                    }

                    // A condition that is neither AND nor OR, ignoring case, gets this far but
                    // never fires.
                    fired = ((clear && inSession) && triggerRule.triggerCondition.equalsIgnoreCase("AND")) || ((clear) && triggerRule.triggerCondition.equalsIgnoreCase("OR"));

                    if (fired) {
                        // The triggered flag changes the outcome only for frequency 0, where it
                        // blocks every later call.
                        for (TriggerState state : triggerStates) {
                            if (state.name.equalsIgnoreCase(triggerName)) {
                                state.triggered = true;
                            }
                        }
                    }
                }
            }
        } else {
            // The trigger T0 has no constraints on events or sessions, so it always fires.
            fired = true;
        }

        // If the fired flag is false, then there is no advert to show.
        if (fired) {
            // Find the translated message based on the given locale and message id, falling back to English
            String messageId = findRule(triggerName).messageId;
            // Lookup order is the exact locale, then English, then defaultPromo. Locales are
            // compared ignoring case against the two-letter codes stored by ConfigFetchListener.
            PromoAdvert advert = defaultPromo;
            for(PromoAdvert a : promos) {
                if (a.locale.equalsIgnoreCase(deviceLocale) && a.messageId.equalsIgnoreCase(messageId)) {
                    advert = a;
                    break;
                }
            }

            // Identity comparison: advert is still defaultPromo only if the first loop found
            // nothing.
            if (advert == defaultPromo) {
                for(PromoAdvert a : promos) {
                    if (a.locale.equalsIgnoreCase("en") && a.messageId.equalsIgnoreCase(messageId)) {
                        advert = a;
                        break;
                    }
                }
            }

            // Show the promo message to the user with the given activity
            PromoDialog dialog = new PromoDialog(activityContext, advert, listener);
            Dialog adialog = dialog.dialog;
            adialog.show();
        }

        return fired;
    }

    /**
     * Inner class, so that onPostExecute can write into this manager's adverts. As AsyncTask
     * defines, doInBackground runs on a worker thread and onPostExecute runs on the main thread.
     */
    public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        public String messageId;
        public String locale;

        public ImageLoadTask(String messageId, String locale) {
            this.messageId = messageId;
            this.locale = locale;
        }

        @Override
        public final Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap myBitmap = null;

            try {
                // Any failure, such as a malformed or empty URL, a network error or undecodable
                // data, is caught or decodes to null, and the task returns null.
                try (InputStream in = new URL(urlDisplay).openStream()) {
                    myBitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return myBitmap;
        }

        @Override
        public final void onPostExecute(Bitmap result) {
            // The id M0 targets defaultPromo. Other ids update every stored advert with the same
            // id and locale, and a null result stores null.
            if (messageId.equalsIgnoreCase("M0")) {
                defaultPromo.bitmap = result;
            }

            for (PromoAdvert p : promos) {
                if (p.messageId.equalsIgnoreCase(messageId) && p.locale.equalsIgnoreCase(locale)) p.bitmap = result;
            }
        }
    }
}
