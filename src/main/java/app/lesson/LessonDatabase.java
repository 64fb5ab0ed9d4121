/*
 * Stores chatbot lessons in one SQLite table, insegnamenti, and picks one to answer a user's text.
 * readLessonItem maps a cursor row onto a ChatOption and is shared by both query methods, while
 * insertLesson writes the same columns back. pickRandomLesson filters by category, collects
 * lessons whose activation words match the text exactly or all occur in it, and returns one of
 * them at random. Upgrading the database drops the table, so stored lessons are lost.
 */
package app.lesson;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbeto.chatbot.model.droid.tipologieInsegnamenti;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class LessonDatabase extends SQLiteOpenHelper {

    public final ChatOption pickRandomLesson(String text, tipologieInsegnamenti category) {
        Cursor cursor;
        ChatOption noLesson = new ChatOption();
        ArrayList<ChatOption> matches = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String query = "SELECT * FROM insegnamenti";
        String[] selectionArgs = null;
        // An empty category or "tutto" adds no WHERE clause, so every lesson is searched. category
        // must not be null, since toString is called on it.
        if (!category.toString().equals("") && !category.toString().equals("tutto")) {
            query = query + " WHERE tipo = ?";
            selectionArgs = new String[]{category.toString()};
        }
        cursor = readableDatabase.rawQuery(query, selectionArgs);
        ChatOption lessonItem;
        while (cursor.moveToNext()) {
            lessonItem = readLessonItem(cursor);
            // Both sides are lower-cased and trimmed, so activation words "Ciao " match the text
            // "ciao".
            boolean exactMatch = lessonItem.activationWords.toLowerCase().trim().equals(text.toLowerCase().trim());
            if (exactMatch) {
                matches.add(lessonItem);
            }
            // This test is skipped after an exact match, so the same lesson is never added twice.
            if (!exactMatch) {
                // Matches when every activation word occurs in the input; empty fragments are ignored
                String[] split = lessonItem.activationWords.split("[ ,;.?!。，、？！]");
                int length = split.length;
                for (int i = 0; i < split.length; i++) {
                    // This is a substring test, so a word also matches inside a longer word, such
                    // as "ora" inside "ancora". An empty fragment passes it as well, because every
                    // string contains the empty string.
                    if (text.toLowerCase().contains(split[i].toLowerCase()) && !split[i].equals(" ") && !split[i].equals("  ")) {
                        length--;
                    } else if (split[i].isEmpty()) {
                        length--;
                    }
                }
                if (length == 0) {
                    matches.add(lessonItem);
                }
            }
        }
        cursor.close();
        if (matches.size() > 0) {
            // Every matching lesson is equally likely, and a new Random is created on each call.
            lessonItem = matches.get(new Random().nextInt(matches.size()));
        } else {
            // With no match, a ChatOption with default field values is returned rather than null.
            lessonItem = noLesson;
        }
        return lessonItem;
    }

    public final List<ChatOption> getLessonsByType(String category) {
        Cursor cursor;
        String query = "SELECT * FROM insegnamenti";
        String[] selectionArgs = null;
        // A null, empty or "tutto" category lists all lessons. Results are sorted by activation
        // words in ascending order.
        if (category != null && !category.equals("") && !category.equals("tutto")) {
            query = query + " WHERE tipo = ?";
            selectionArgs = new String[]{category};
        }
        query = query + " ORDER BY paroleAttivazione ASC ";
        SQLiteDatabase readableDatabase = getReadableDatabase();
        cursor = readableDatabase.rawQuery(query, selectionArgs);
        ArrayList<ChatOption> lessons = new ArrayList<>();
        while (cursor.moveToNext()) {
            lessons.add(readLessonItem(cursor));
        }
        cursor.close();
        return lessons;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. The cursor must
     * already be on a row.
     */
    public final ChatOption readLessonItem(Cursor cursor) {
        ChatOption lesson = new ChatOption();
        lesson.id = cursor.getLong(cursor.getColumnIndex("_id"));
        lesson.title = cursor.getString(cursor.getColumnIndex("titolo"));
        lesson.shortDescription = cursor.getString(cursor.getColumnIndex("descrizioneBreve"));
        lesson.activationWords = cursor.getString(cursor.getColumnIndex("paroleAttivazione"));
        lesson.answer = cursor.getString(cursor.getColumnIndex("risposta"));
        lesson.type = cursor.getString(cursor.getColumnIndex("tipo"));
        lesson.initialAnimation = cursor.getString(cursor.getColumnIndex("animazioneIniziale"));
        lesson.finalAnimation = cursor.getString(cursor.getColumnIndex("animazioneFinale"));
        lesson.sound = cursor.getString(cursor.getColumnIndex("suonoDaRiprodurre"));
        lesson.smallImageUrl = cursor.getString(cursor.getColumnIndex("url_immagine_piccola"));
        return lesson;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version rise deletes all stored lessons. The CREATE statement must stay identical to
        // the one in onCreate.
        database.execSQL("DROP TABLE IF EXISTS insegnamenti");
        database.execSQL("CREATE TABLE insegnamenti (_id INTEGER PRIMARY KEY AUTOINCREMENT,titolo TEXT,descrizioneBreve TEXT,paroleAttivazione TEXT,risposta TEXT,tipo TEXT,animazioneIniziale TEXT,animazioneFinale TEXT,suonoDaRiprodurre TEXT,url_immagine_piccola TEXT )");
    }

    public LessonDatabase(Context context) {
        // The database file is at version 1, and raising this number triggers onUpgrade, which
        // wipes the table.
        super(context, "insegnamenti.db", null, 1);
    }

    /**
     * No id is written, so SQLite assigns one through AUTOINCREMENT. Returns the new row id, or -1
     * if the insert fails.
     */
    public final long insertLesson(ChatOption lessonItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("titolo", lessonItem.title);
        contentValues.put("descrizioneBreve", lessonItem.shortDescription);
        contentValues.put("paroleAttivazione", lessonItem.activationWords);
        contentValues.put("risposta", lessonItem.answer);
        contentValues.put("tipo", lessonItem.type);
        contentValues.put("animazioneIniziale", lessonItem.initialAnimation);
        contentValues.put("animazioneFinale", lessonItem.finalAnimation);
        contentValues.put("suonoDaRiprodurre", lessonItem.sound);
        contentValues.put("url_immagine_piccola", lessonItem.smallImageUrl);
        return getWritableDatabase().insert("insegnamenti", null, contentValues);
    }

    /**
     * Returns the number of rows deleted, which is 0 when no lesson has that id.
     */
    public final int deleteLesson(long id) {
        return getWritableDatabase().delete("insegnamenti", "_id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE insegnamenti (_id INTEGER PRIMARY KEY AUTOINCREMENT,titolo TEXT,descrizioneBreve TEXT,paroleAttivazione TEXT,risposta TEXT,tipo TEXT,animazioneIniziale TEXT,animazioneFinale TEXT,suonoDaRiprodurre TEXT,url_immagine_piccola TEXT )");
    }
}
