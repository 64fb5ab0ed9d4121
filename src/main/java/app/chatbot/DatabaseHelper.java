/*
 * Opens the local database DROIDCOMPANION at schema version 1 and defines five tables for dialogue
 * matches, replies and phrase data. Any version change drops every table and rebuilds the tables
 * through onCreate, so all stored rows are lost.
 */
package app.chatbot;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Local SQLite database for chatbot question/response matching — creates 5 tables when the database is created
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "DROIDCOMPANION", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Create all 5 tables when the database is first created
        try {
            db.execSQL("CREATE TABLE TB_Dialogo_Risposte(soggetto TEXT,testo TEXT,tipo TEXT,cultura TEXT,id INTEGER PRIMARY KEY)");
            // TB_Dialogo_Match is keyed by an integer id. DatabaseSeeder fills that id from the
            // resource index and the word position.
            db.execSQL("CREATE TABLE TB_Dialogo_Match(parola TEXT,soggetto TEXT,attinenza INTEGER,cultura TEXT,id_risorsa INTEGER,id INTEGER PRIMARY KEY)");
            db.execSQL("CREATE TABLE TB_Frase(id TEXT PRIMARY KEY,cultura TEXT,tipologia TEXT,utilizzi INTEGER,voti INTEGER,segnalazioni INTEGER,datainserimento TEXT)");
            // The composite key allows one row per phrase id and word pair.
            db.execSQL("CREATE TABLE TB_Frase_Parole(id TEXT,parola TEXT,attinenza INTEGER,ordine INTEGER,cultura TEXT, PRIMARY KEY (id,parola))");
            db.execSQL("CREATE TABLE TB_Frase_Risposte(id TEXT PRIMARY KEY,id_risposta TEXT,utilizzi INTEGER,id_frase TEXT,cultura TEXT)");
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops run before onCreate, so each CREATE TABLE finds no existing table of that
        // name.
        db.execSQL("DROP TABLE IF EXISTS TB_Dialogo_Risposte");
        db.execSQL("DROP TABLE IF EXISTS TB_Dialogo_Match");
        db.execSQL("DROP TABLE IF EXISTS TB_Frase");
        db.execSQL("DROP TABLE IF EXISTS TB_Frase_Parole");
        db.execSQL("DROP TABLE IF EXISTS TB_Frase_Risposte");
        onCreate(db);
    }
}
