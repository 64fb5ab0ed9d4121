/*
 * Turns the result of a Firebase Remote Config fetch into the trigger rules, trigger states and
 * localized adverts that AutoPromoteManager reads. On success it reads fixed keys for triggers T0,
 * T1 and T2 and for two messages, M1 and M2, in fifteen locales each. It appends to the manager's
 * lists in that order and starts an ImageLoadTask for each stored advert, except that four locales
 * skip it when the image URL is shorter than two characters. On failure it only logs. Each call
 * appends, so a second successful completion adds entries behind the first ones.
 */
package com.talbeto.chatbot;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the manager and config object from construction, because the callback runs later, after
 * fetchAndActivate completes.
 */
public final class ConfigFetchListener implements OnCompleteListener<Boolean> {
    public final AutoPromoteManager manager;
    public final FirebaseRemoteConfig config;

    public ConfigFetchListener(AutoPromoteManager manager, FirebaseRemoteConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        // When the task fails nothing is added. AutoPromoteManager then still fires T0 with its
        // built-in default advert, and every other trigger returns false because it has no state
        // entry.
        if (task.isSuccessful()) {
            // Trigger T0
            {
                // Remote Config returns an empty string for an absent key, so M1 becomes the T0
                // advert unless the config names another id.
                String eventMessageId = config.getString("eventMessage_T0");
                if (eventMessageId.isEmpty()) eventMessageId = "M1";

                // The limits of T0 are zero because tryShowPromo never checks them for T0; only
                // the message id is used.
                manager.triggerRules.add(new AutoPromoteManager.TriggerRule("T0", 0, 0, 0, "ALWAYS", 0, 0, eventMessageId));
                // The T0 state is never read, since the T0 branch skips the state loop.
                manager.triggerStates.add(new AutoPromoteManager.TriggerState("T0"));
            }

            // Trigger T1
            {
                // Remote Config numbers come back as double and the cast truncates them, so 2.9
                // becomes 2. Absent keys read as 0.
                int appMinSessions = (int) config.getDouble("appMinSessions_T1");
                // Exclusive bound: 10 allows session counts up to 9.
                int appMaxSessions = (int) config.getDouble("appMaxSessions_T1");
                // The counter starts at 0 and the first call reads 0, so with minTriggers 3 the
                // fourth counted call is the first that can fire.
                int eventMinTriggers = (int) config.getDouble("eventMinTriggers_T1");
                // Must be AND or OR, compared ignoring case. Any other non-empty value creates a
                // rule that never fires.
                String eventTriggerCondition = config.getString("eventMinTriggersCondition_T1");
                int eventTriggerFrequency = (int) config.getDouble("eventTriggerFrequency_T1");
                // Exclusive bound on the counter: with minTriggers 0 and maxTriggers 5, at most
                // five counted calls qualify, those reading 0 to 4.
                int eventMaxTriggers = (int) config.getDouble("eventMaxTriggers_T1");
                // If this is empty, the rule's message id matches no advert, and a firing T1 shows
                // defaultPromo.
                String eventMessageId = config.getString("eventMessage_T1");

                // With no condition the rule is not added, and findRule hands back the default
                // rule for T1: sessions 0 to 99, counter 0 to 19, AND, every eligible call, and
                // advert M000, which resolves to defaultPromo.
                if (!eventTriggerCondition.isEmpty())
                    manager.triggerRules.add(new AutoPromoteManager.TriggerRule("T1", appMinSessions, appMaxSessions, eventMinTriggers, eventTriggerCondition, eventTriggerFrequency, eventMaxTriggers, eventMessageId));
                // The state is added either way, and that entry is what lets T1 fire through the
                // default rule.
                manager.triggerStates.add(new AutoPromoteManager.TriggerState("T1"));
            }

            // Trigger T2
            {
                // Same keys as T1 with the _T2 suffix. An AND rule with maxSessions left at 0, or
                // any rule with maxTriggers left at 0, never fires, because both upper bounds are
                // exclusive.
                int appMinSessions = (int) config.getDouble("appMinSessions_T2");
                int appMaxSessions = (int) config.getDouble("appMaxSessions_T2");
                int eventMinTriggers = (int) config.getDouble("eventMinTriggers_T2");
                String eventTriggerCondition = config.getString("eventMinTriggersCondition_T2");
                // Negative values behave like 1, passing every eligible call, because the random
                // draw applies only above 1.
                int eventTriggerFrequency = (int) config.getDouble("eventTriggerFrequency_T2");
                int eventMaxTriggers = (int) config.getDouble("eventMaxTriggers_T2");
                String eventMessageId = config.getString("eventMessage_T2");

                // Rules are appended after T0 and T1. findRule takes the first match, so after a
                // repeated fetch the older T2 rule stays in effect.
                if (!eventTriggerCondition.isEmpty())
                    manager.triggerRules.add(new AutoPromoteManager.TriggerRule("T2", appMinSessions, appMaxSessions, eventMinTriggers, eventTriggerCondition, eventTriggerFrequency, eventMaxTriggers, eventMessageId));
                manager.triggerStates.add(new AutoPromoteManager.TriggerState("T2"));
            }

            // Messaggio M1, English
            {
                // Advert keys follow field_LOCALE_number, and the number matches the message id
                // given to PromoAdvert. The EN entries are the fallback tryShowPromo uses when the
                // device locale has none.
                String title = config.getString("title_EN_1");
                String imageUrl = config.getString("image_EN_1");
                String desc = config.getString("message_EN_1");
                String storeUrl = config.getString("store_EN_1");

                // An empty or absent title means no advert for this locale. The other three fields
                // are stored as read, even if empty.
                if (!title.isEmpty()) {
                    // Stored with the uppercase code EN; tryShowPromo compares locales ignoring
                    // case.
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "EN", title, imageUrl, desc, storeUrl));
                    // manager.new is needed because ImageLoadTask is an inner class of the
                    // manager. AsyncTask.execute runs tasks one after another on a shared
                    // background thread, so the images load in the order these blocks start them.
                    manager.new ImageLoadTask("M1", "EN").execute(imageUrl);
                }
            }

            // Messaggio M1, Arabic
            {
                // Each block's locale code must equal, ignoring case, what callers pass as
                // deviceLocale, or the advert is reached only through the English fallback.
                String title = config.getString("title_AR_1");
                String imageUrl = config.getString("image_AR_1");
                String desc = config.getString("message_AR_1");
                String storeUrl = config.getString("store_AR_1");

                if (!title.isEmpty()) {
                    // If the image arrives after the dialog is built, this advert shows without a
                    // picture, because PromoDialog reads bitmap only in its constructor.
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "AR", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "AR").execute(imageUrl);
                }
            }

            // Messaggio M1, German
            {
                // A missing description or store URL still yields an advert. The dialog then shows
                // an empty message and passes the empty store URL to onDownload.
                String title = config.getString("title_DE_1");
                String imageUrl = config.getString("image_DE_1");
                String desc = config.getString("message_DE_1");
                String storeUrl = config.getString("store_DE_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "DE", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "DE").execute(imageUrl);
                }
            }

            // Messaggio M1, Spanish
            {
                String title = config.getString("title_ES_1");
                String imageUrl = config.getString("image_ES_1");
                String desc = config.getString("message_ES_1");
                String storeUrl = config.getString("store_ES_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "ES", title, imageUrl, desc, storeUrl));
                    // Here the download starts only for URLs of two or more characters. A shorter
                    // one leaves bitmap null without any network attempt.
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M1", "ES").execute(imageUrl);
                }
            }

            // Messaggio M1, French
            {
                String title = config.getString("title_FR_1");
                String imageUrl = config.getString("image_FR_1");
                String desc = config.getString("message_FR_1");
                String storeUrl = config.getString("store_FR_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "FR", title, imageUrl, desc, storeUrl));
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M1", "FR").execute(imageUrl);
                }
            }

            // Messaggio M1, Italian
            {
                String title = config.getString("title_IT_1");
                String imageUrl = config.getString("image_IT_1");
                String desc = config.getString("message_IT_1");
                String storeUrl = config.getString("store_IT_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "IT", title, imageUrl, desc, storeUrl));
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M1", "IT").execute(imageUrl);
                }
            }

            // Messaggio M1, Japanese
            {
                String title = config.getString("title_JA_1");
                String imageUrl = config.getString("image_JA_1");
                String desc = config.getString("message_JA_1");
                String storeUrl = config.getString("store_JA_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "JA", title, imageUrl, desc, storeUrl));
                    // No length check here. An empty URL makes the URL constructor throw, and
                    // doInBackground catches it, logs it and returns a null bitmap.
                    manager.new ImageLoadTask("M1", "JA").execute(imageUrl);
                }
            }

            // Messaggio M1, Korean
            {
                String title = config.getString("title_KO_1");
                String imageUrl = config.getString("image_KO_1");
                String desc = config.getString("message_KO_1");
                String storeUrl = config.getString("store_KO_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "KO", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "KO").execute(imageUrl);
                }
            }

            // Messaggio M1, Dutch
            {
                // The order of appends sets the search order in tryShowPromo, which stops at the
                // first entry with a matching id and locale.
                String title = config.getString("title_NL_1");
                String imageUrl = config.getString("image_NL_1");
                String desc = config.getString("message_NL_1");
                String storeUrl = config.getString("store_NL_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "NL", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "NL").execute(imageUrl);
                }
            }

            // Messaggio M1, Polish
            {
                String title = config.getString("title_PL_1");
                String imageUrl = config.getString("image_PL_1");
                String desc = config.getString("message_PL_1");
                String storeUrl = config.getString("store_PL_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "PL", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "PL").execute(imageUrl);
                }
            }

            // Messaggio M1, Portuguese
            {
                String title = config.getString("title_PT_1");
                String imageUrl = config.getString("image_PT_1");
                String desc = config.getString("message_PT_1");
                String storeUrl = config.getString("store_PT_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "PT", title, imageUrl, desc, storeUrl));
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M1", "PT").execute(imageUrl);
                }
            }

            // Messaggio M1, Russian
            {
                String title = config.getString("title_RU_1");
                String imageUrl = config.getString("image_RU_1");
                String desc = config.getString("message_RU_1");
                String storeUrl = config.getString("store_RU_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "RU", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "RU").execute(imageUrl);
                }
            }

            // Messaggio M1, Swedish
            {
                String title = config.getString("title_SV_1");
                String imageUrl = config.getString("image_SV_1");
                String desc = config.getString("message_SV_1");
                String storeUrl = config.getString("store_SV_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "SV", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "SV").execute(imageUrl);
                }
            }

            // Messaggio M1, Turkish
            {
                String title = config.getString("title_TR_1");
                String imageUrl = config.getString("image_TR_1");
                String desc = config.getString("message_TR_1");
                String storeUrl = config.getString("store_TR_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "TR", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "TR").execute(imageUrl);
                }
            }

            // Messaggio M1, Chinese
            {
                String title = config.getString("title_ZH_1");
                String imageUrl = config.getString("image_ZH_1");
                String desc = config.getString("message_ZH_1");
                String storeUrl = config.getString("store_ZH_1");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M1", "ZH", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M1", "ZH").execute(imageUrl);
                }
            }

            // Messaggio M2, English
            {
                // M2 adverts are reached only through a rule whose eventMessage value is M2,
                // compared ignoring case.
                String title = config.getString("title_EN_2");
                String imageUrl = config.getString("image_EN_2");
                String desc = config.getString("message_EN_2");
                String storeUrl = config.getString("store_EN_2");

                if (!title.isEmpty()) {
                    // Appended after all M1 entries, so one fetch leaves at most 30 adverts in
                    // promos.
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "EN", title, imageUrl, desc, storeUrl));
                    // Finished downloads update entries by id and locale, not by position, so
                    // duplicates from a repeated fetch all receive the image.
                    manager.new ImageLoadTask("M2", "EN").execute(imageUrl);
                }
            }

            // Messaggio M2, Arabic
            {
                String title = config.getString("title_AR_2");
                String imageUrl = config.getString("image_AR_2");
                String desc = config.getString("message_AR_2");
                String storeUrl = config.getString("store_AR_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "AR", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "AR").execute(imageUrl);
                }
            }

            // Messaggio M2, German
            {
                String title = config.getString("title_DE_2");
                String imageUrl = config.getString("image_DE_2");
                String desc = config.getString("message_DE_2");
                String storeUrl = config.getString("store_DE_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "DE", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "DE").execute(imageUrl);
                }
            }

            // Messaggio M2, Spanish
            {
                String title = config.getString("title_ES_2");
                String imageUrl = config.getString("image_ES_2");
                String desc = config.getString("message_ES_2");
                String storeUrl = config.getString("store_ES_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "ES", title, imageUrl, desc, storeUrl));
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M2", "ES").execute(imageUrl);
                }
            }

            // Messaggio M2, French
            {
                String title = config.getString("title_FR_2");
                String imageUrl = config.getString("image_FR_2");
                String desc = config.getString("message_FR_2");
                String storeUrl = config.getString("store_FR_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "FR", title, imageUrl, desc, storeUrl));
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M2", "FR").execute(imageUrl);
                }
            }

            // Messaggio M2, Italian
            {
                String title = config.getString("title_IT_2");
                String imageUrl = config.getString("image_IT_2");
                String desc = config.getString("message_IT_2");
                String storeUrl = config.getString("store_IT_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "IT", title, imageUrl, desc, storeUrl));
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M2", "IT").execute(imageUrl);
                }
            }

            // Messaggio M2, Japanese
            {
                String title = config.getString("title_JA_2");
                String imageUrl = config.getString("image_JA_2");
                String desc = config.getString("message_JA_2");
                String storeUrl = config.getString("store_JA_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "JA", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "JA").execute(imageUrl);
                }
            }

            // Messaggio M2, Korean
            {
                String title = config.getString("title_KO_2");
                String imageUrl = config.getString("image_KO_2");
                String desc = config.getString("message_KO_2");
                String storeUrl = config.getString("store_KO_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "KO", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "KO").execute(imageUrl);
                }
            }

            // Messaggio M2, Dutch
            {
                String title = config.getString("title_NL_2");
                String imageUrl = config.getString("image_NL_2");
                String desc = config.getString("message_NL_2");
                String storeUrl = config.getString("store_NL_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "NL", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "NL").execute(imageUrl);
                }
            }

            // Messaggio M2, Polish
            {
                String title = config.getString("title_PL_2");
                String imageUrl = config.getString("image_PL_2");
                String desc = config.getString("message_PL_2");
                String storeUrl = config.getString("store_PL_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "PL", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "PL").execute(imageUrl);
                }
            }

            // Messaggio M2, Portuguese
            {
                String title = config.getString("title_PT_2");
                String imageUrl = config.getString("image_PT_2");
                String desc = config.getString("message_PT_2");
                String storeUrl = config.getString("store_PT_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "PT", title, imageUrl, desc, storeUrl));
                    if (imageUrl.length() > 1) manager.new ImageLoadTask("M2", "PT").execute(imageUrl);
                }
            }

            // Messaggio M2, Russian
            {
                String title = config.getString("title_RU_2");
                String imageUrl = config.getString("image_RU_2");
                String desc = config.getString("message_RU_2");
                String storeUrl = config.getString("store_RU_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "RU", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "RU").execute(imageUrl);
                }
            }

            // Messaggio M2, Swedish
            {
                String title = config.getString("title_SV_2");
                String imageUrl = config.getString("image_SV_2");
                String desc = config.getString("message_SV_2");
                String storeUrl = config.getString("store_SV_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "SV", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "SV").execute(imageUrl);
                }
            }

            // Messaggio M2, Turkish
            {
                String title = config.getString("title_TR_2");
                String imageUrl = config.getString("image_TR_2");
                String desc = config.getString("message_TR_2");
                String storeUrl = config.getString("store_TR_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "TR", title, imageUrl, desc, storeUrl));
                    manager.new ImageLoadTask("M2", "TR").execute(imageUrl);
                }
            }

            // Messaggio M2, Chinese
            {
                String title = config.getString("title_ZH_2");
                String imageUrl = config.getString("image_ZH_2");
                String desc = config.getString("message_ZH_2");
                String storeUrl = config.getString("store_ZH_2");

                if (!title.isEmpty()) {
                    manager.promos.add(new AutoPromoteManager.PromoAdvert("M2", "ZH", title, imageUrl, desc, storeUrl));
                    // After this block the rules and adverts are complete, while their images may
                    // still be downloading.
                    manager.new ImageLoadTask("M2", "ZH").execute(imageUrl);
                }
            }
        } else Log.e("com.talbeto.chatbot.auto", "AUTO config fetch in errore");
    }
}
