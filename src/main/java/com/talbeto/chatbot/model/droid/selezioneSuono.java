/*
 * Immutable catalogue entry built from one tipoSuoni constant: the title is looked up as a
 * resource value keyed by the constant's toString, and the remaining fields are stored as given.
 */
package com.talbeto.chatbot.model.droid;

import android.content.Context;

/**
 * One sound of the catalogue: its label, category, raw file name (the lower-cased type), XP price
 * and sort order.
 */
public final class selezioneSuono {
    public final int id;
    public final tipoSuoni sound;
    public final String title;
    public final String category;
    public final String fileName;
    public final int ordine;
    public final int xp;
    public final boolean enabled;

    public selezioneSuono(int id, tipoSuoni sound, String category, int order, int xp, boolean enabled, Context context, boolean unlockAll) {
        this.id = id;
        this.sound = sound;
        this.title = Utility.getValoreDaChiaveRisorsaFile(sound.toString(), context);
        this.category = category;
        // The file name is the constant's toString in lower case, e.g. a constant printing as ABC
        // gives abc.
        this.fileName = sound.toString().toLowerCase();
        this.ordine = order;
        this.xp = xp;
        this.enabled = enabled;
    }
}
