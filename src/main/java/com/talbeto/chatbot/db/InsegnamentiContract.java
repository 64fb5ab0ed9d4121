/*
 * Names the SQLite table and columns shared by the helper's CREATE statement, its inserts and its
 * cursor reads.
 */
package com.talbeto.chatbot.db;

import android.provider.BaseColumns;

public class InsegnamentiContract {

    /**
     * BaseColumns adds _ID, used as the autoincrement primary key; each other column's value
     * equals the name of the matching InsegnamentoModel field.
     */
    public abstract static class Insegnamenti implements BaseColumns{
        public static final String TABLE_NAME =                 "insegnamenti";
        /**
         * Holds the activation phrase that get_risposta_insegnamento compares against the user's
         * sentence.
         */
        public static final String COLUMN_NAME_INS_FRASE =                 "paroleAttivazione";
        public static final String COLUMN_NAME_INS_RISPOSTA =                 "risposta";
        public static final String COLUMN_NAME_INS_DESCRIZIONE =                 "descrizioneBreve";
        public static final String COLUMN_NAME_INS_TITOLO =                 "titolo";
        public static final String COLUMN_NAME_INS_TIPO =                 "tipo";
        public static final String COLUMN_NAME_INS_ANIINIZIALE = "animazioneIniziale";
        public static final String COLUMN_NAME_INS_ANIFINALE = "animazioneFinale";
        public static final String COLUMN_NAME_INS_SUONO = "suonoDaRiprodurre";
        public static final String COLUMN_NAME_INS_URLIMG = "url_immagine_piccola";
    }


}
