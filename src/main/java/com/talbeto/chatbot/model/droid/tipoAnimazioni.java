/*
 * Enumerates animation names. PagePersonalizationListener passes animazione_neutral to
 * playAnimation as a plain string, so renaming that constant does not update that call.
 */
package com.talbeto.chatbot.model.droid;

//Enumerativo per il tipo delle animazioni utilizzate
public enum tipoAnimazioni {
    animazione_neutral,
    animazione_waiting,
    animazione_talking,
    animazione_laughing,
    animazione_smiling,
    animazione_angry,
    animazione_frightened,
    animazione_surprised,
    animazione_kissing,
    animazione_flirting,
    animazione_joking,
    animazione_sexy,
    animazione_thinking,
    animazione_sad
}
