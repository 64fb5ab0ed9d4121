/*
 * Refills the dialogue match and reply tables from numbered string resources and reports steps 1
 * to 4 through the view model's progress value. Match entries are split into words, each weighted
 * by its share of the letters. Replies are stored as subject and text rows tagged COMANDO, and
 * every row carries the given culture. Using postValue lets run execute off the main thread. Each
 * resource index has its own try block, so one bad entry skips only that index.
 */
package app.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbeto.chatbot.MyApplication;

import java.util.Objects;


// Seeds the internal SQLite database with reference questions and word matches parsed from string resources
public final class DatabaseSeeder implements Runnable {
    public final ChatViewModel viewModel;
    public final Context context;
    public final String culture;

    public DatabaseSeeder(ChatViewModel viewModel, Context context, String culture) {
        this.viewModel = viewModel;
        this.context = context;
        this.culture = culture;
    }

    @Override
    public final void run() {

        // Step 1: clear existing match and response tables
        viewModel.progress.postValue(1);
        SQLiteOpenHelper helper = MyApplication.dataStore;
        // A null dataStore throws here, outside any try block, so run stops with progress left at
        // 1.
        Objects.requireNonNull(helper);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("DELETE  FROM TB_Dialogo_Match");
            db.execSQL("DELETE FROM TB_Dialogo_Risposte");
        } catch (Exception ignored) {
        }

        // Step 2: parse word-match pairs from string resources and insert with proportional weights
        viewModel.progress.postValue(2);

        // Resource indexes 1 through 500 are tried.
        for (int i = 1; i < 501; i++) {
            try {
                String s = Utility.getValoreDaChiaveRisorsaFile(
                        "TB_DIALOGO_MATCH_" + i, context);

                if (s.contains("'")) {
                    s = s.replace("'", " ");
                }

                // An entry must split into exactly two pipe-separated parts, subject then text;
                // any other shape is skipped.
                if (!s.contains("|")) continue;

                String[] parts = s.split("\\|");
                if (parts.length != 2 || s.equals("")) continue;

                String matchId = parts[0];
                String cleanedText = TextCleaner.clean(parts[1]);
                String withoutSpaces = cleanedText.replace(" ", "");
                // totalChars counts letters without spaces, so each word's share of the points
                // depends only on word lengths.
                int totalChars = withoutSpaces.length();
                String[] words = cleanedText.split(" ");

                // Each word scores (int)(35 × its length / totalChars), and that score is taken
                // from a budget of 30; the last word also gets whatever budget remains if it is
                // positive. Example: twelve one-letter words each score 2, leaving 30 − 24 = 6, so
                // the last word scores 8. With "ab cde" the scores are 14 and 21 and the budget
                // ends at −5, so nothing is added.
                int totalScore = 30;

                for (int j = 0; j < words.length; j++) {
                    double wordLen = words[j].length();
                    double totalLen = totalChars;
                    double ratio = wordLen / totalLen;

                    int score = (int) (35.0 * ratio);
                    String word = words[j];
                    totalScore -= score;

                    if (j == words.length - 1 && totalScore > 0) {
                        score = score + totalScore;
                    }

                    // The id is i followed by j in three digits, e.g. i = 12, j = 3 gives 12003.
                    int uniqueId = i * 1000 + j;

                    // Each insert fetches the writable database from dataStore again, and a failed
                    // insert skips only that word.
                    try {
                        SQLiteOpenHelper dbHelper = MyApplication.dataStore;
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("parola", word);
                        values.put("soggetto", matchId);
                        values.put("attinenza", score);
                        values.put("cultura", culture);
                        values.put("id", uniqueId);
                        values.put("id_risorsa", i);
                        db.insert("TB_Dialogo_Match", null, values);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Step 3: parse response pairs from string resources and insert into TB_Dialogo_Risposte
        viewModel.progress.postValue(3);

        // Resource indexes 1 through 881 are tried, and the row id is the resource index itself.
        for (int i = 1; i < 882; i++) {
            try {
                String s = Utility.getValoreDaChiaveRisorsaFile(
                        "TB_DIALOGO_RISPOSTE_" + i, context);

                if (!s.contains("|")) continue;

                String[] parts = s.split("\\|");
                if (parts.length != 2 || s.equals("")) continue;

                String id = parts[0];
                String text = parts[1];

                try {
                    SQLiteOpenHelper dbHelper = MyApplication.dataStore;
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", i);
                    values.put("cultura", culture);
                    values.put("soggetto", id);
                    values.put("testo", text);
                    values.put("tipo", "COMANDO");
                    db.insert("TB_Dialogo_Risposte", null, values);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }

        // Step 4: done
        viewModel.progress.postValue(4);
    }
}
