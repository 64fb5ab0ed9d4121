/*
 * Builds a fixed list of character animations and chooses among them; isAvailable counts seven
 * types as available. buildAnimations creates fourteen items and sorts them with
 * AnimationComparator. findAnimation and selectAnimationIndex rebuild that list on every call and
 * filter it down to available types. fallbackAnimation maps an unavailable type onto an available
 * one. selectAnimationIndex uses it once, guarded by a stored boolean, to turn a saved choice into
 * a position in the available list and save that position back.
 */
package app.chatbot;

import android.content.Context;

import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.model.droid.tipoAnimazioni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class AnimationCatalog {

    /**
     * The force flag is passed to every item except talking, which always gets false. The final
     * order comes from the sort below, not from the order of these adds.
     */
    public static ArrayList<AnimationItem> buildAnimations(Context context, boolean force) {
        ArrayList<AnimationItem> list = new ArrayList<>();
        list.add(new AnimationItem(tipoAnimazioni.animazione_neutral, 10, 0, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_waiting, 10, 5, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_smiling, 10, 10, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_thinking, 10, 10, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_frightened, 10, 10, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_joking, 10, 15, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_sad, 10, 15, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_kissing, 10, 15, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_laughing, 10, 15, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_angry, 10, 15, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_surprised, 10, 20, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_flirting, 10, 20, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_sexy, 30, 20, true, context, force));
        list.add(new AnimationItem(tipoAnimazioni.animazione_talking, 50, 0, false, context, false));
        // This sort fixes the index positions that selectAnimationIndex reads, converts and
        // stores.
        Collections.sort(list, new AnimationComparator());
        return list;
    }

    /**
     * An available type is returned unchanged. Every other result (surprised, joking, flirting,
     * neutral) is itself available, so the result always passes isAvailable. For example, waiting
     * matches no branch and falls back to neutral.
     */
    public static tipoAnimazioni fallbackAnimation(tipoAnimazioni type) {
        if (isAvailable(type)) return type;
        if (type == tipoAnimazioni.animazione_frightened
                || type == tipoAnimazioni.animazione_sad
                || type == tipoAnimazioni.animazione_angry) return tipoAnimazioni.animazione_surprised;
        if (type == tipoAnimazioni.animazione_laughing
                || type == tipoAnimazioni.animazione_smiling) return tipoAnimazioni.animazione_joking;
        if (type == tipoAnimazioni.animazione_sexy) {
            return tipoAnimazioni.animazione_flirting;
        }
        return tipoAnimazioni.animazione_neutral;
    }

    public static AnimationItem findAnimation(Context context, tipoAnimazioni type) {
        ArrayList<AnimationItem> all = buildAnimations(context, false);
        ArrayList<AnimationItem> available = new ArrayList<>();
        for (AnimationItem item : all) {
            if (isAvailable(item.type)) available.add(item);
        }

        // This is the default when no available item has the requested type: the first available
        // item in sorted order. The list cannot be empty, because all seven available types are
        // always built.
        AnimationItem selected = available.get(0);

        for (AnimationItem item : available) {
            if (item.type == type) {
                selected = item;
                break;
            }
        }
        return selected;
    }

    public static int selectAnimationIndex(Context context) {
        ArrayList<AnimationItem> all = buildAnimations(context, false);
        ArrayList<AnimationItem> available = new ArrayList<>();
        for (AnimationItem item : all) {
            if (isAvailable(item.type)) available.add(item);
        }

        // The stored index and the stored flag are read first. The conversion below runs only
        // while that flag is still false.
        int selectedIndex = Prefs.getOrPutInt(context, "customToccoAnimazione", 0, false, 0);
        boolean hasChoice = Prefs.getOrPutBoolean(context, "modelAnimToccoIsGpt", false, false, false);

        if (!hasChoice) {
            // The flag is set before converting, so every later call returns the stored index
            // unchanged.
            Prefs.getOrPutBoolean(context, "modelAnimToccoIsGpt", false, true, true);

            // Here the stored index is a position in the full sorted list. If that entry's type is
            // unavailable, it is swapped for the item whose type is its fallback.
            AnimationItem chosen = all.get(selectedIndex);
            if (!isAvailable(chosen.type)) {
                for (AnimationItem candidate : all) {
                    if (candidate.type == fallbackAnimation(chosen.type)) {
                        chosen = candidate;
                        break;
                    }
                }
            }

            // Finds the chosen type's position in the available list. If nothing matches,
            // selectedIndex keeps its old value.
            int idx = 0;
            for (AnimationItem item : available) {
                if (item.type == chosen.type) {
                    selectedIndex = idx;
                    break;
                }
                idx++;
            }

            // Saves the converted index, so the next call sees the flag set and returns this value
            // directly.
            Prefs.getOrPutInt(context, "customToccoAnimazione", 0, true, selectedIndex);
        }

        return selectedIndex;
    }

    public static boolean isAvailable(tipoAnimazioni type) {
        return type == tipoAnimazioni.animazione_flirting
                || type == tipoAnimazioni.animazione_joking
                || type == tipoAnimazioni.animazione_kissing
                || type == tipoAnimazioni.animazione_neutral
                || type == tipoAnimazioni.animazione_surprised
                || type == tipoAnimazioni.animazione_talking
                || type == tipoAnimazioni.animazione_thinking;
    }

    public static final class AnimationComparator implements Comparator<AnimationItem> {
        @Override
        public final int compare(AnimationItem first, AnimationItem second) {
            // Compares the order values as decimal strings, so the order is lexicographic: 10
            // sorts before 5 because '1' precedes '5', while 50 sorts after 20.
            return String.valueOf(first.order).compareTo(String.valueOf(second.order));
        }
    }
}
