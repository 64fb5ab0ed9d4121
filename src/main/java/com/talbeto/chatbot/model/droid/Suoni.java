/*
 * Builds a new list of sound choices on each call and sorts it with the nested comparator by each
 * entry's ordine. The list starts with one entry for tipoSuoni.Suoni_nessuno that has an empty
 * category, followed by entries grouped under category labels read from string resources. Every
 * entry gets the caller's Context and sblocca_tutto flag unchanged, a true flag, a numeric id, a
 * tipoSuoni constant and a price from Parametri. The Context must be able to resolve the category
 * strings, because each entry after the first looks its label up again with getString. Nothing is
 * cached between calls, so the caller owns the returned list.
 */
package com.talbeto.chatbot.model.droid;

import android.content.Context;

import com.talbeto.chatbot.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Has no fields, so the builder's result depends only on its arguments, the Parametri prices and
 * the app's resources.
 */
public class Suoni {


    /**
     * Entries are appended category by category in the order of the lines below, and the whole
     * list is then reordered in place by ordine. The order of the add calls therefore decides the
     * final order only between entries whose ordine is equal. The first constructor argument is an
     * id that does not follow list position (2 to 10, then 16, 17, 22, 23 in the first group).
     * Code that needs a particular sound has to find it by id or by tipoSuoni constant, not by
     * index.
     */
    public static ArrayList<selezioneSuono> configuraSuoni(Context _contest, boolean sblocca_tutto) {
        ArrayList<selezioneSuono> listaSuoniPopUp = new ArrayList<>();

        // This is the only entry built with an empty category string and with 0 in both numeric
        // slots instead of a Parametri price. The fourth argument of every other entry is 10 or
        // more.
        listaSuoniPopUp.add(new selezioneSuono(0, tipoSuoni.Suoni_nessuno, "", 0, 0, true, _contest, sblocca_tutto));

        // Entries under categoria_suoni_divertenti, each priced with Parametri.prezzo1(). The
        // fourth argument climbs by 10 per line, from 10 to 130. The next group starts at 200, so
        // values from 140 to 190 can be added here without changing any other line.
        listaSuoniPopUp.add(new selezioneSuono(2, tipoSuoni.Suoni_divertenti_2, _contest.getString(R.string.categoria_suoni_divertenti), 10, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(3, tipoSuoni.Suoni_divertenti_3, _contest.getString(R.string.categoria_suoni_divertenti), 20, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(4, tipoSuoni.Suoni_divertenti_4, _contest.getString(R.string.categoria_suoni_divertenti), 30, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(5, tipoSuoni.Suoni_divertenti_5, _contest.getString(R.string.categoria_suoni_divertenti), 40, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(6, tipoSuoni.Suoni_divertenti_6, _contest.getString(R.string.categoria_suoni_divertenti), 50, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(7, tipoSuoni.Suoni_divertenti_7, _contest.getString(R.string.categoria_suoni_divertenti), 60, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(8, tipoSuoni.Suoni_divertenti_8, _contest.getString(R.string.categoria_suoni_divertenti), 70, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(9, tipoSuoni.Suoni_divertenti_9, _contest.getString(R.string.categoria_suoni_divertenti), 80, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(10, tipoSuoni.Suoni_divertenti_10, _contest.getString(R.string.categoria_suoni_divertenti), 90, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(16, tipoSuoni.Suoni_divertenti_16, _contest.getString(R.string.categoria_suoni_divertenti), 100, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(17, tipoSuoni.Suoni_divertenti_17, _contest.getString(R.string.categoria_suoni_divertenti), 110, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(22, tipoSuoni.Suoni_divertenti_22, _contest.getString(R.string.categoria_suoni_divertenti), 120, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(23, tipoSuoni.Suoni_divertenti_23, _contest.getString(R.string.categoria_suoni_divertenti), 130, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        // Entries under categoria_suoni_scherzi mix Suoni_divertenti, Suoni_rutti and
        // Suoni_scoregge constants. The category label passed here groups them, not the prefix of
        // the constant's name. The fourth argument runs from 200 to 290.
        listaSuoniPopUp.add(new selezioneSuono(13, tipoSuoni.Suoni_divertenti_13, _contest.getString(R.string.categoria_suoni_scherzi), 200, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(14, tipoSuoni.Suoni_divertenti_14, _contest.getString(R.string.categoria_suoni_scherzi), 210, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(12, tipoSuoni.Suoni_divertenti_12, _contest.getString(R.string.categoria_suoni_scherzi), 220, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(400, tipoSuoni.Suoni_rutti_0, _contest.getString(R.string.categoria_suoni_scherzi), 230, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(410, tipoSuoni.Suoni_rutti_1, _contest.getString(R.string.categoria_suoni_scherzi), 240, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(420, tipoSuoni.Suoni_rutti_2, _contest.getString(R.string.categoria_suoni_scherzi), 250, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(500, tipoSuoni.Suoni_scoregge_0, _contest.getString(R.string.categoria_suoni_scherzi), 260, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(510, tipoSuoni.Suoni_scoregge_1, _contest.getString(R.string.categoria_suoni_scherzi), 270, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(520, tipoSuoni.Suoni_scoregge_2, _contest.getString(R.string.categoria_suoni_scherzi), 280, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(530, tipoSuoni.Suoni_scoregge_3, _contest.getString(R.string.categoria_suoni_scherzi), 290, Parametri.prezzo1(), true, _contest, sblocca_tutto));

        // Entries under categoria_suoni_animali, still priced with prezzo1(). The group opens with
        // Suoni_divertenti_24 (id 24) before the Suoni_animali constants, and the fourth argument
        // runs from 400 to 500.
        listaSuoniPopUp.add(new selezioneSuono(24, tipoSuoni.Suoni_divertenti_24, _contest.getString(R.string.categoria_suoni_animali), 400, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(30, tipoSuoni.Suoni_animali_0, _contest.getString(R.string.categoria_suoni_animali), 410, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(31, tipoSuoni.Suoni_animali_1, _contest.getString(R.string.categoria_suoni_animali), 420, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(32, tipoSuoni.Suoni_animali_2, _contest.getString(R.string.categoria_suoni_animali), 430, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(40, tipoSuoni.Suoni_animali_3, _contest.getString(R.string.categoria_suoni_animali), 440, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(50, tipoSuoni.Suoni_animali_4, _contest.getString(R.string.categoria_suoni_animali), 450, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(60, tipoSuoni.Suoni_animali_5, _contest.getString(R.string.categoria_suoni_animali), 460, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(70, tipoSuoni.Suoni_animali_6, _contest.getString(R.string.categoria_suoni_animali), 470, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(80, tipoSuoni.Suoni_animali_7, _contest.getString(R.string.categoria_suoni_animali), 480, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(90, tipoSuoni.Suoni_animali_8, _contest.getString(R.string.categoria_suoni_animali), 490, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(100, tipoSuoni.Suoni_animali_9, _contest.getString(R.string.categoria_suoni_animali), 500, Parametri.prezzo1(), true, _contest, sblocca_tutto));

        // Entries under categoria_suoni_umani, the only group priced with Parametri.prezzo2()
        // instead of prezzo1(). Changing either price method therefore reprices whole categories
        // at once. The fourth argument starts at 600, rises by 10, then by 5 and by 1 near the
        // end, finishing at 739.
        listaSuoniPopUp.add(new selezioneSuono(15, tipoSuoni.Suoni_divertenti_15, _contest.getString(R.string.categoria_suoni_umani), 600, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(21, tipoSuoni.Suoni_divertenti_21, _contest.getString(R.string.categoria_suoni_umani), 610, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(18, tipoSuoni.Suoni_divertenti_18, _contest.getString(R.string.categoria_suoni_umani), 620, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(19, tipoSuoni.Suoni_divertenti_19, _contest.getString(R.string.categoria_suoni_umani), 630, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(20, tipoSuoni.Suoni_divertenti_20, _contest.getString(R.string.categoria_suoni_umani), 640, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(1, tipoSuoni.Suoni_divertenti_1, _contest.getString(R.string.categoria_suoni_umani), 650, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(300, tipoSuoni.Suoni_donna_0, _contest.getString(R.string.categoria_suoni_umani), 660, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(310, tipoSuoni.Suoni_donna_1, _contest.getString(R.string.categoria_suoni_umani), 670, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(320, tipoSuoni.Suoni_donna_2, _contest.getString(R.string.categoria_suoni_umani), 680, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(330, tipoSuoni.Suoni_donna_3, _contest.getString(R.string.categoria_suoni_umani), 690, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(340, tipoSuoni.Suoni_donna_4, _contest.getString(R.string.categoria_suoni_umani), 700, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(350, tipoSuoni.Suoni_donna_5, _contest.getString(R.string.categoria_suoni_umani), 710, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(360, tipoSuoni.Suoni_donna_6, _contest.getString(R.string.categoria_suoni_umani), 720, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(370, tipoSuoni.Suoni_donna_7, _contest.getString(R.string.categoria_suoni_umani), 730, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(375, tipoSuoni.Suoni_donna_9, _contest.getString(R.string.categoria_suoni_umani), 735, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(380, tipoSuoni.Suoni_personali_1, _contest.getString(R.string.categoria_suoni_umani), 735, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(381, tipoSuoni.Suoni_personali_2, _contest.getString(R.string.categoria_suoni_umani), 736, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(382, tipoSuoni.Suoni_personali_3, _contest.getString(R.string.categoria_suoni_umani), 737, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(383, tipoSuoni.Suoni_personali_4, _contest.getString(R.string.categoria_suoni_umani), 738, Parametri.prezzo2(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(385, tipoSuoni.Suoni_personali_5, _contest.getString(R.string.categoria_suoni_umani), 739, Parametri.prezzo2(), true, _contest, sblocca_tutto));



        // Entries under categoria_suoni_strumenti, priced with prezzo1() again. The group opens
        // with Suoni_personali_6 (id 384), while Suoni_personali_1 to 5 sit in the umani group
        // above. The category is set per entry, not per constant family. The fourth argument runs
        // from 740 to 900.
        listaSuoniPopUp.add(new selezioneSuono(384, tipoSuoni.Suoni_personali_6, _contest.getString(R.string.categoria_suoni_strumenti), 740, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(11, tipoSuoni.Suoni_divertenti_11, _contest.getString(R.string.categoria_suoni_strumenti), 800, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(600, tipoSuoni.Suoni_strumenti_0, _contest.getString(R.string.categoria_suoni_strumenti), 805, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(620, tipoSuoni.Suoni_strumenti_1, _contest.getString(R.string.categoria_suoni_strumenti), 820, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(630, tipoSuoni.Suoni_strumenti_2, _contest.getString(R.string.categoria_suoni_strumenti), 830, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(640, tipoSuoni.Suoni_strumenti_3, _contest.getString(R.string.categoria_suoni_strumenti), 840, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(650, tipoSuoni.Suoni_strumenti_4, _contest.getString(R.string.categoria_suoni_strumenti), 850, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(660, tipoSuoni.Suoni_strumenti_5, _contest.getString(R.string.categoria_suoni_strumenti), 860, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(670, tipoSuoni.Suoni_strumenti_6, _contest.getString(R.string.categoria_suoni_strumenti), 870, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(680, tipoSuoni.Suoni_strumenti_7, _contest.getString(R.string.categoria_suoni_strumenti), 880, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(690, tipoSuoni.Suoni_strumenti_8, _contest.getString(R.string.categoria_suoni_strumenti), 890, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(700, tipoSuoni.Suoni_strumenti_9, _contest.getString(R.string.categoria_suoni_strumenti), 900, Parametri.prezzo1(), true, _contest, sblocca_tutto));

        // Entries under categoria_suoni_armi, with ids from 200 to 280 in steps of 10. Their
        // fourth argument runs from 1000 to 1080, the highest values passed anywhere in the list.
        listaSuoniPopUp.add(new selezioneSuono(200, tipoSuoni.Suoni_armi_0, _contest.getString(R.string.categoria_suoni_armi), 1000, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(210, tipoSuoni.Suoni_armi_1, _contest.getString(R.string.categoria_suoni_armi), 1010, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(220, tipoSuoni.Suoni_armi_2, _contest.getString(R.string.categoria_suoni_armi), 1020, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(230, tipoSuoni.Suoni_armi_3, _contest.getString(R.string.categoria_suoni_armi), 1030, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(240, tipoSuoni.Suoni_armi_4, _contest.getString(R.string.categoria_suoni_armi), 1040, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(250, tipoSuoni.Suoni_armi_5, _contest.getString(R.string.categoria_suoni_armi), 1050, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(260, tipoSuoni.Suoni_armi_6, _contest.getString(R.string.categoria_suoni_armi), 1060, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(270, tipoSuoni.Suoni_armi_7, _contest.getString(R.string.categoria_suoni_armi), 1070, Parametri.prezzo1(), true, _contest, sblocca_tutto));
        listaSuoniPopUp.add(new selezioneSuono(280, tipoSuoni.Suoni_armi_8, _contest.getString(R.string.categoria_suoni_armi), 1080, Parametri.prezzo1(), true, _contest, sblocca_tutto));

        // Collections.sort reorders the list in place and is stable, so entries with the same
        // ordine keep the order in which they were added above. For example, an entry with ordine
        // 10 ends up before one with ordine 20, whichever was added first.
        Collections.sort(listaSuoniPopUp, new ordineComparator_SOND());  // riordino

        // The returned list is the same object that was just sorted.
        return listaSuoniPopUp;

    }



    /**
     * Sorts by ascending ordine. Boxing both values with Integer.valueOf and calling compareTo
     * gives a negative, zero or positive result without the int overflow that subtracting the two
     * values could cause. For ordine 10 against 20 it returns a negative number, so the entry with
     * 10 sorts first. A null element in the list would throw NullPointerException when its ordine
     * is read.
     */
    public static class ordineComparator_SOND implements Comparator<selezioneSuono> {
        @Override
        public int compare(final selezioneSuono object1, final selezioneSuono object2) {
            return Integer.valueOf(object1.ordine).compareTo(Integer.valueOf(object2.ordine));
        }
    }
}
