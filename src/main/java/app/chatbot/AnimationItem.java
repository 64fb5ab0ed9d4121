/*
 * Holds one catalogue animation as immutable fields. The enum value supplies both the key for the
 * localized title and the video suffix, so the two always share one name.
 */
package app.chatbot;

import android.content.Context;

import com.talbeto.chatbot.model.droid.Utility;
import com.talbeto.chatbot.model.droid.tipoAnimazioni;

/**
 * One animation of the catalogue: its label, the suffix of its video ("model_<n>_" + suffix), its
 * XP price and sort order.
 */
public final class AnimationItem {
    public final tipoAnimazioni type;
    public final String title;
    public final String fileSuffix;
    public final int order;
    public final int xp;
    public final boolean unlocked;

    public AnimationItem(tipoAnimazioni type, int order, int xp, boolean unlocked, Context context, boolean demo) {
        this.type = type;
        // The title comes from a resource looked up by the enum's toString(), the same string
        // stored as fileSuffix below.
        this.title = Utility.getValoreDaChiaveRisorsaFile(type.toString(), context);
        this.fileSuffix = type.toString();
        this.order = order;
        this.xp = xp;
        this.unlocked = unlocked;
    }
}
