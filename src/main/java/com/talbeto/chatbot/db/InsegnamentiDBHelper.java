/*
 * Keeps InsegnamentoModel entries in one SQLite table and converts between rows and models.
 * populateContent builds the values for inserts, and populateModel reads each column back by name
 * for every query. Besides single-row insert, delete and lookup, it lists entries by tipo and
 * picks an answer for a user sentence by exact or word-by-word matching, choosing at random among
 * all hits. SQLiteOpenHelper opens the database lazily, on the first getReadableDatabase or
 * getWritableDatabase call.
 */
package com.talbeto.chatbot.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbeto.chatbot.db.InsegnamentiContract.Insegnamenti;
import com.talbeto.chatbot.model.droid.tipologieInsegnamenti;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InsegnamentiDBHelper extends SQLiteOpenHelper {

    /**
     * Because _ID is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns ids on insert and does not
     * reuse the ids of deleted rows.
     */
    private static final String SQL_CREATE_INS =
            "CREATE TABLE " + Insegnamenti.TABLE_NAME + " (" +
                    Insegnamenti._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Insegnamenti.COLUMN_NAME_INS_TITOLO + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_DESCRIZIONE + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_FRASE + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_RISPOSTA + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_TIPO + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_ANIINIZIALE + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_ANIFINALE + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_SUONO + " TEXT," +
                    Insegnamenti.COLUMN_NAME_INS_URLIMG + " TEXT " +
                    ")";

    /**
     * Used only by onUpgrade; dropping the table discards every stored entry.
     */
    private static final String SQL_DELETE_INS =
            "DROP TABLE IF EXISTS " + Insegnamenti.TABLE_NAME;

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "insegnamenti.db";

    public InsegnamentiDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_INS);
    }

    /**
     * Runs when DATABASE_VERSION is above the version stored in the file; the table is dropped and
     * rebuilt empty, not migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_INS);
        onCreate(db);
    }

    /**
     * Looks each column up by name, so it works with SELECT * in any column order, but every
     * listed column must be present in the cursor.
     */
    private InsegnamentoModel populateModel(Cursor c) {
        InsegnamentoModel model = new InsegnamentoModel();
        model.id = c.getLong(c.getColumnIndex(Insegnamenti._ID));
        model.titolo = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_TITOLO));
        model.descrizioneBreve = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_DESCRIZIONE));
        model.paroleAttivazione = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_FRASE));
        model.risposta = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_RISPOSTA));
        model.tipo = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_TIPO));
        model.animazioneIniziale = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_ANIINIZIALE));
        model.animazioneFinale = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_ANIFINALE));
        model.suonoDaRiprodurre = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_SUONO));
        model.url_immagine_piccola = c.getString(c.getColumnIndex(Insegnamenti.COLUMN_NAME_INS_URLIMG));
        return model;
    }

    /**
     * _ID is left out so that SQLite assigns it on insert; model.id is ignored here.
     */
    private ContentValues populateContent(InsegnamentoModel model) {
        ContentValues permission = new ContentValues();
        permission.put(Insegnamenti.COLUMN_NAME_INS_TITOLO, model.titolo);
        permission.put(Insegnamenti.COLUMN_NAME_INS_DESCRIZIONE, model.descrizioneBreve);
        permission.put(Insegnamenti.COLUMN_NAME_INS_FRASE, model.paroleAttivazione);
        permission.put(Insegnamenti.COLUMN_NAME_INS_RISPOSTA, model.risposta);
        permission.put(Insegnamenti.COLUMN_NAME_INS_TIPO, model.tipo);
        permission.put(Insegnamenti.COLUMN_NAME_INS_ANIINIZIALE, model.animazioneIniziale);
        permission.put(Insegnamenti.COLUMN_NAME_INS_ANIFINALE, model.animazioneFinale);
        permission.put(Insegnamenti.COLUMN_NAME_INS_SUONO, model.suonoDaRiprodurre);
        permission.put(Insegnamenti.COLUMN_NAME_INS_URLIMG, model.url_immagine_piccola);

        return permission;
    }

    /**
     * Returns the new row id, or -1 if the insert fails; the model's own id field is not updated.
     */
    public long createIns(InsegnamentoModel model) {
        ContentValues values = populateContent(model);
        long id = getWritableDatabase().insert(Insegnamenti.TABLE_NAME, null, values);
        return id;
    }

    /**
     * Returns how many rows were removed: 1 for an existing id, 0 otherwise, since _ID is unique.
     */
    public int deleteInsegnamento(long id) {
        String selection = Insegnamenti._ID + " = ?";
        String[] selectionArgs = {String.valueOf(id)};
        int rowsDeleted = getWritableDatabase().delete(Insegnamenti.TABLE_NAME, selection, selectionArgs);
        return rowsDeleted;
    }

    /**
     * The id is a long, so concatenating it into the SQL yields only digits. Returns the first
     * matching row, or null if there is none; try-with-resources closes the cursor on both paths.
     */
    public InsegnamentoModel getInsegnamento(long id) {
        String sql = "SELECT * FROM " + Insegnamenti.TABLE_NAME + " WHERE " + Insegnamenti._ID + " = " + id;
        try (Cursor c = this.getReadableDatabase().rawQuery(sql, null)) {
            if (c.moveToNext()) {
                return populateModel(c);
            }
            return null;
        }
    }

    public List<InsegnamentoModel> getInsegnamenti(String tipologia) {

        String sql = "SELECT * FROM " + Insegnamenti.TABLE_NAME;
        String[] selectionArgs = null;
        // Null, empty or "tutto" means no filter, so "tutto" returns every row; any other value is
        // bound as a parameter against tipo.
        if (tipologia != null && !tipologia.equals("") && !tipologia.equals("tutto")) {
            sql += " WHERE " + Insegnamenti.COLUMN_NAME_INS_TIPO + " = ?";
            selectionArgs = new String[]{tipologia};
        } else
            sql += "";

        sql += " ORDER BY " + Insegnamenti.COLUMN_NAME_INS_FRASE + " ASC ";

        Cursor c = this.getReadableDatabase().rawQuery(sql, selectionArgs);
        List<InsegnamentoModel> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(populateModel(c));
        }
        c.close();
        return list;
    }

    /**
     * Returns a random choice among all rows whose paroleAttivazione matches frase. When nothing
     * matches it returns a fresh model with id -1 and null fields, so callers test id rather than
     * null. Both frase and each row's paroleAttivazione must be non-null.
     */
    public InsegnamentoModel get_risposta_insegnamento(String frase, tipologieInsegnamenti tipologia){

        InsegnamentoModel modello = new InsegnamentoModel();
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "";
        sql = "SELECT * FROM " + Insegnamenti.TABLE_NAME;
        // The value of tipologia.toString() is written between quotes into the SQL text; null, an
        // empty string or "tutto" searches all rows.
        if (tipologia != null && !tipologia.toString().equals("") && !tipologia.toString().equals("tutto"))
            sql += " WHERE " + Insegnamenti.COLUMN_NAME_INS_TIPO + " = '" + tipologia.toString() + "'";
        else
            sql += "";

        Cursor c = db.rawQuery(sql, null);

        List lista = new ArrayList();
        while (c.moveToNext()) {

            InsegnamentoModel model = populateModel(c);

            //Controllo se ho una frase  esatta
            boolean trovato = false;
            // The exact match ignores case and leading or trailing spaces, so "Ciao " equals
            // "ciao".
            if(model.paroleAttivazione.toLowerCase().trim().equals(frase.toLowerCase().trim())) {
                trovato = true;
                lista.add(model);
            }

            //Se non trovo questa frase esatta allora ricerco che la frase sia composta da tutte queste parole
            if(!trovato) {

                //Splittiamo in parole singole
                String[] parole_composte = model.paroleAttivazione.split("[ ,;.?!。，、？！]");
                // Each part found in frase counts down from the number of parts, and the row
                // matches when the count reaches zero. Example: "ciao, come stai?" splits into
                // "ciao", "", "come", "stai" (trailing empties are dropped), so the count is 4.
                // "Ciao amico come stai" contains each of them, the empty string included, so the
                // count reaches 0. Containment is by substring, so "ciao" is also found in
                // "ciaone".
                int quantita_parole_composte = parole_composte.length;

                for (String s : parole_composte) {
                    if(frase.toLowerCase().contains(s.toLowerCase()) && !s.equals(" ") && !s.equals("  ")) {
                        quantita_parole_composte--;
                    }

                    //Le parole vuote non vengono conteggiate
                    else if(s.isEmpty())
                        quantita_parole_composte--;
                }

                if(quantita_parole_composte == 0) {
                    lista.add(model);
                }
            }
        }
        c.close();

        //Creo un numero randomico da utilizzare per la scelta della frase di destinazione
        if(lista.size() > 0) {
            // Exact and word matches share one list with equal weight; with 3 hits, nextInt(3)
            // picks index 0, 1 or 2.
            Random rand = new Random();
            int  n = rand.nextInt(lista.size());
            modello = (InsegnamentoModel) lista.get(n);
        }

        return modello;
    }

}
