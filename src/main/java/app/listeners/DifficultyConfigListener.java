/*
 * Copies values from a finished remote-config fetch into a GameConfig. On a successful task each
 * numeric parameter is read as a double and cut to an int, so 2.9 becomes 2. Most of them replace
 * their field only when positive, so a missing parameter, which the remote-config library reads as
 * 0, keeps the current value. On failure the listener only logs, and every field stays as it was.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class DifficultyConfigListener implements OnCompleteListener<Boolean> {
    public final GameConfig config;
    public final FirebaseRemoteConfig remoteConfig;

    public DifficultyConfigListener(GameConfig config, FirebaseRemoteConfig remoteConfig) {
        this.config = config;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // The three difficulty coefficients are assigned with no positive check, so a missing
            // or zero value replaces the defaults of 1, 2 and 3 with 0.
            config.coeffDiffFacile = (int) remoteConfig.getDouble("coeff_diff_facile");
            config.coeffDiffNormale = (int) remoteConfig.getDouble("coeff_diff_normale");
            config.coeffDiffDifficile = (int) remoteConfig.getDouble("coeff_diff_difficile");

            // One variable is reused for every guarded parameter; for example, a remote value of 0
            // for this key keeps the current starter count.
            int value = (int) remoteConfig.getDouble("starterAdAvvii");
            if (value > 0)
                config.starterAdAvvii = value;
            value = (int) remoteConfig.getDouble("BATTERIA_ENERGIA_INIZALE");
            if (value > 0)
                config.batteriaEnergiaIniziale = value;
            value = (int) remoteConfig.getDouble("BATTERIA_COSTO_RICARICA");
            if (value > 0)
                config.batteriaCostoRicarica = value;
            value = (int) remoteConfig.getDouble("BATTERIA_CONSUMO_MIN");
            if (value > 0)
                config.batteriaConsumoMin = value;
            value = (int) remoteConfig.getDouble("BATTERIA_CONSUMO_MAX");
            if (value > 0)
                config.batteriaConsumoMax = value;
            value = (int) remoteConfig.getDouble("MODELLI_COSTO_MODIFICA");
            if (value > 0)
                config.modelliCostoModifica = value;
            // The chat switch is also taken as read, so 0 or a negative number does replace the
            // default of 2.
            config.chatgptOnOff = (int) remoteConfig.getDouble("CHATGPT_ON_OFF");
            value = (int) remoteConfig.getDouble("FREQUENZA_ADS_CHAT");
            if (value > 0)
                config.frequenzaAdsChat = value;

            value = (int) remoteConfig.getDouble("CHATGPT_MAX_CRONOLOGIA_CHAT");
            if (value > 0)
                config.chatgptMaxCronologiaChat = value;
            value = (int) remoteConfig.getDouble("MODELLI_PROPOSTA_DOPO_RISPOSTE");
            if (value > 0)
                config.modelliPropostaDopoRisposte = value;

            value = (int) remoteConfig.getDouble("REWARD_VIDEO_XP");
            if (value > 0)
                config.rewardVideoXp = value;
            value = (int) remoteConfig.getDouble("REWARD_PRIMI_6_GIORNI_XP");
            if (value > 0)
                config.rewardPrimi6GiorniXp = value;
            value = (int) remoteConfig.getDouble("REWARD_GIORNO_7_XP");
            if (value > 0)
                config.rewardGiorno7Xp = value;
            value = (int) remoteConfig.getDouble("REWARD_GIORNO_15_XP");
            if (value > 0)
                config.rewardGiorno15Xp = value;
            value = (int) remoteConfig.getDouble("REWARD_GIORNO_30_XP");
            if (value > 0)
                config.rewardGiorno30Xp = value;
            value = (int) remoteConfig.getDouble("MAX_REWARD_VIDEO_DAILY");
            if (value > 0)
                config.maxRewardVideoDaily = value;
            // The three frequency strings are copied directly; a missing key reads as an empty
            // string, which matches the fields' defaults.
            config.frequenzaBatteria = remoteConfig.getString("FREQUENZA_BATTERIA");
            config.frequenzaBatteriaS1 = remoteConfig.getString("FREQUENZA_BATTERIA_S1");
            config.frequenzaBatteriaS2 = remoteConfig.getString("FREQUENZA_BATTERIA_S2");
        } else {
            Log.e("com.talbeto.chatbot.diff", "FCM config fetch in errore");
        }
    }
}
