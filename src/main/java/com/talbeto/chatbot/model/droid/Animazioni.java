/*
 * Builds the list of avatar animations the chatbot can play, then sorts it with a comparator that
 * orders items by their order field. configuraAnimazioni creates one AnimationItem per animation
 * type listed, passing the caller's Context and demo flag to each. It then sorts the list in place
 * with ordineComparator_ANIM before returning it.
 */
package com.talbeto.chatbot.model.droid;

import android.content.Context;

import app.chatbot.AnimationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Animazioni {

    /**
     * Compares order values as decimal strings rather than as numbers, so the ordering is
     * lexicographic: orders 10 and 5 become "10" and "5", and "10" sorts first because '1'
     * precedes '5'.
     */
    public static class ordineComparator_ANIM implements Comparator<AnimationItem>
    {
        @Override
        public int compare(AnimationItem a, AnimationItem b)
        {
            String oA = String.valueOf(a.order);
            String oB = String.valueOf(b.order);

            return oA.compareTo(oB);

        }
    }

    public static ArrayList<AnimationItem> configuraAnimazioni(Context _context, boolean abilitaDemo)
    {
        ArrayList<AnimationItem> listaAnimazioni= new ArrayList<AnimationItem>();
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_neutral,10,0,true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_waiting,10,5,true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_smiling,10, Parametri.prezzo1(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_thinking,10, Parametri.prezzo1(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_frightened,10, Parametri.prezzo1(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_joking,10, Parametri.prezzo2(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_sad,10, Parametri.prezzo2(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_kissing,10, Parametri.prezzo2(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_laughing,10, Parametri.prezzo2(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_angry,10, Parametri.prezzo2(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_surprised,10, Parametri.prezzo3(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_flirting,10, Parametri.prezzo3(),true,_context,abilitaDemo));
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_sexy,30, Parametri.prezzo3(),true,_context,abilitaDemo));
        // The talking animation differs from the others: it uses 50 and 0 for the numeric
        // arguments and passes false for both flags, so abilitaDemo has no effect on it.
        listaAnimazioni.add(new AnimationItem(tipoAnimazioni.animazione_talking,50, 0,false,_context,false));

        // Collections.sort is stable, so items whose order strings are equal keep the insertion
        // order above.
        Collections.sort(listaAnimazioni, new ordineComparator_ANIM());

        return listaAnimazioni;
    }
}
