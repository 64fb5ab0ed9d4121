/*
 * Static helper that picks how the droid addresses the user.
 */
package app.names;

import android.content.Context;

import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.model.droid.Vocabolario;

/**
 * The name the droid calls the user: the saved name, or else one of the vocabulary's alternative
 * names for the given subject.
 */
public final class UserNameStore {
    public static String getName(String subject, String savedName, Context context) {
        // Null and empty saved names both fall through to the vocabulary lookup.
        if (savedName != null && !savedName.isEmpty()) {
            return savedName;
        }
        // The culture is read from preferences and defaults to en when none is stored.
        String culture = Prefs.getOrPutString(context, "IDCultura", "en", false, "");
        return Vocabolario.getRispostaDialogo(subject, culture, context);
    }
}
