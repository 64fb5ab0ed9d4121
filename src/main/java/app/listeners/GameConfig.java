/*
 * Holds tunable game values with built-in defaults and can refresh them from remote config.
 * fetchRemoteConfig applies the fetch settings, starts fetch-and-activate and hands the result to
 * DifficultyConfigListener. That listener writes into this same object, so until the task
 * finishes, readers see the defaults.
 */
package app.listeners;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class GameConfig {
    /**
     * Holds the most recently constructed or lazily created config; the constructor assigns it, so
     * building a second object replaces the shared one.
     */
    public static GameConfig instance;

    public int batteriaConsumoMax = 3;

    public int starterAdAvvii = 0;

    public int frequenzaAdsChat = 5;

    public int rewardVideoXp = 50;

    public String frequenzaBatteriaS1 = "";

    public String frequenzaBatteriaS2 = "";

    public int coeffDiffFacile = 1;
    public int coeffDiffNormale = 2;
    public int coeffDiffDifficile = 3;
    public int batteriaEnergiaIniziale = 20;
    public int batteriaCostoRicarica = 500;
    public int batteriaConsumoMin = 1;

    public int modelliCostoModifica = 500;
    public int chatgptOnOff = 2;
    public int chatgptMaxCronologiaChat = 5;


    public String frequenzaBatteria = "";


    public int rewardPrimi6GiorniXp = 250;
    public int rewardGiorno7Xp = 500;
    public int rewardGiorno15Xp = 1000;
    public int rewardGiorno30Xp = 2000;

    public int maxRewardVideoDaily = 10;

    public int modelliPropostaDopoRisposte = 4;


    // Ottiene la singola istanza (Singleton)
    public static GameConfig getInstance() {
        // Creates a config on first use; the constructor itself stores it in instance.
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public GameConfig() {
        instance = this;
    }

    public final void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // fetch interval of one hour, fetch timeout of two seconds
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setMinimumFetchIntervalInSeconds(3600L);
        builder.setFetchTimeoutInSeconds(2L);
        remoteConfig.setConfigSettingsAsync(builder.build());

        // The listener gets this object and the remote-config handle, so it can read the activated
        // values into these fields.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new DifficultyConfigListener(this, remoteConfig));

    }

    public final int getStarterAdAvvii() {
        return starterAdAvvii;
    }
}
