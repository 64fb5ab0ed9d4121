/*
 * Picks a random reply for a subject, either from the local SQLite table TB_DIALOGO_RISPOSTE
 * filtered by subject and culture, or from resource keys numbered with a suffix. Both overloads
 * then fill placeholders: {NOME_UTENTE} takes the stored user name, or, when that is empty, a
 * random pick from the "NomiAlternativiUtente" subject; {NOME_DROIDE} takes the stored droid name,
 * defaulting to "ChatBot". MyApplication.dataStore must be ready before the database overload
 * runs.
 */
package com.talbeto.chatbot.model.droid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbeto.chatbot.MyApplication;
import com.talbeto.chatbot.R;
import com.talbeto.chatbot.Prefs;

import java.util.ArrayList;
import java.util.Random;

/**
 * Oggetto che restituisce le frasi memorizzate nel database locale o nei file di risorse
 */
public class Vocabolario {


    /**
     *
     * @param soggetto Soggetto della frase
     * @param cultura Lingua scelta
     * @param context Contesto
     * @return Restituisce una frase a caso del soggetto richiesto
     */
    public static String getRispostaDialogo(String soggetto,String cultura, Context context)
    {
        String risposta=":|" , sql="";
        ArrayList<String> risposte = new ArrayList<>();
        Cursor cursor;
        SQLiteDatabase dbLetturaInterno;
        Random casuale = new Random();

        dbLetturaInterno = MyApplication.dataStore.getReadableDatabase();

        sql=" SELECT cm.id, cm.testo FROM TB_DIALOGO_RISPOSTE cm  WHERE cm.soggetto=? AND cm.cultura=?";
        Log.e("DatabaseDataBot",sql);
        // Both values are bound as parameters, and a subject with no rows for that culture just
        // leaves the list empty.
        cursor=dbLetturaInterno.rawQuery(sql, new String[] {String.valueOf(soggetto), String.valueOf(cultura)});


        if (cursor.moveToFirst()) {
            do {
                risposte.add(cursor.getString(cursor.getColumnIndex("testo")));
            } while(cursor.moveToNext());
        }
        cursor.close();

        int min = 0;
        int max = risposte.size();

        // Con lista vuota resta la risposta predefinita
        try {
            // nextInt(0) throws IllegalArgumentException, which the empty catch swallows, leaving
            // ":|". With 3 rows the index falls in 0..2.
            int random = (casuale.nextInt(max - min) + min);
            risposta = risposte.get(random);
        }
        catch (Exception e)
        {}

        if(risposta.contains("{NOME_UTENTE}"))
        {
            String tmpUtente_Nome=Prefs.getOrPutString(context,"Utente_Nome","",false,"");
            if(tmpUtente_Nome.equals("")) {
                // When no user name is stored, a random alternative name from the same culture is
                // used in its place.
                tmpUtente_Nome=Vocabolario.getRispostaDialogo("NomiAlternativiUtente",cultura,context);
            }
            risposta=risposta.replace("{NOME_UTENTE}",tmpUtente_Nome);
        }
        if(risposta.contains("{NOME_DROIDE}"))
        {
            risposta=risposta.replace("{NOME_DROIDE}",Prefs.getOrPutString(context,"Droide_Nome","ChatBot",false,""));
        }
        // Only this overload fills {NomeInsulto}, using the nome_default string resource.
        if(risposta.contains("{NomeInsulto}"))
        {
            risposta=risposta.replace("{NomeInsulto}",context.getString(R.string.nome_default));
        }


        return risposta;
    }



    public static String getRispostaDialogo(String ChiaveRisposta, Context context)
    {
        String risposta;
        ArrayList<String> Risposte = new ArrayList<>();
        String valoreRisposta;
        Random casuale = new Random();
        int valoreCasuale;


        // Le chiavi delle risposte sono numerate a partire da 1
        for (int i = 1; i < 1000; i++) {
            try {
                // Keys are built as subject plus "_" plus index, such as "Saluto_1". The loop
                // stops at the first missing key and covers at most 999 keys, while an exception
                // skips that index and moves on.
                valoreRisposta= (Utility.getValoreDaChiaveRisorsaFile(ChiaveRisposta+"_"+Integer.toString(i),context));

                if(valoreRisposta!=null)
                {
                    Risposte.add(valoreRisposta);
                }
                else
                {
                    break;
                }
            }
            catch (Exception e)
            {

            }
        }
        int min = 1;
        int max = Risposte.size();

        // This gives 1..size. With 4 values found, the pick is 1 to 4, matching the key suffixes.
        valoreCasuale=casuale.nextInt(max - min + 1) + min;

        // The chosen text is read again by key rather than taken from the list.
        risposta = Utility.getValoreDaChiaveRisorsaFile(ChiaveRisposta+"_"+String.valueOf(valoreCasuale),context);
        if(risposta.contains("{NOME_UTENTE}"))
        {
            String tmpUtente_Nome=Prefs.getOrPutString(context,"Utente_Nome","",false,"");
            if(tmpUtente_Nome.equals("")) {
                tmpUtente_Nome=getRispostaDialogo("NomiAlternativiUtente",context);
            }
            risposta=risposta.replace("{NOME_UTENTE}",tmpUtente_Nome);
        }
        if(risposta.contains("{NOME_DROIDE}"))
        {
            risposta=risposta.replace("{NOME_DROIDE}",Prefs.getOrPutString(context,"Droide_Nome","ChatBot",false,""));
        }
        return risposta;

    }


}
