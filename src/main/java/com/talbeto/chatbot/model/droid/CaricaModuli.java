/*
 * Static helpers for the chatbot's XP points, purchased upgrades and store catalogue, plus a
 * SQLite lookup of a dialogue subject for a phrase. State is shared through Prefs keys: puntiXP,
 * puntiXP_Usati and puntiXP_Comprati hold counters, and Lista_Potenziamenti holds upgrades as
 * "id;type;XP" records, each ended by "|". registraPotenziamento appends to that string, and the
 * parsing methods split it back into PromoItem lists. Sincronizza_XP_POTENZIAMENTI merges
 * externally supplied counters and upgrade records into the stored ones. Store prices come from
 * the static SplashScreen.skuDetailsList, which must be filled before getPrezzo can return
 * anything but an empty string.
 */
package com.talbeto.chatbot.model.droid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbeto.chatbot.MyApplication;
import com.talbeto.chatbot.R;
import com.talbeto.chatbot.SplashScreen;
import com.talbeto.chatbot.Prefs;

import app.chatbot.PromoItem;
import app.chatbot.StoreItem;

import java.util.ArrayList;

public class CaricaModuli {

    //restituisce i punti XP corrispondenti al codice dell'espansione acquistata
    public static int getPuntiEspansioneAcquistata(String codice)
    {
        // Matching ignores case, so "xp_500" and "XP_500" both give 500; any other code gives 0,
        // and a null code throws NullPointerException.
        return codice.toLowerCase().equals("xp_500") ? 500
                : codice.toLowerCase().equals("xp_1000") ? 1000
                : codice.toLowerCase().equals("xp_2000") ? 2000
                : codice.toLowerCase().equals("xp_5000") ? 5000 : 0;
    }

    //richiede in input la frase da cercare; la cultura usata è quella delle impostazioni.
    // restituisce in outpout il soggetto o una stringa vuota
    public static String getSoggettoDialogo(String parola, String cultura, Context ctx)
    {
        String argomento = "";
        ArrayList<esitoMatchComando> listaRicerca= new ArrayList<esitoMatchComando>();

        int num = 0;
        int lunghezzaMax = 0;
        int indiceMaxRicerca = 0;
        String valoreRisorsaFile;

        String sql = "";
        String queryWhere = "";

        // The database is closed in the finally block once the query ends, whether or not it
        // succeeded.
        SQLiteDatabase db = MyApplication.dataStore.getReadableDatabase();

        //divido la frase in parole
        String[] parole = parola.split(" ");

        //il primo argomento della query è la cultura, poi le parole
        String[] argomentiQuery = new String[parole.length + 1];

        // Word k goes into slot k+1 because slot 0 is reserved for the culture bound to the first
        // ? in the WHERE clause; for two words queryWhere becomes "?,?," and, after the trim
        // below, "?,?".
        for(int k=0;k<parole.length;k++)
        {
            valoreRisorsaFile = parole[k];
            queryWhere += "?,";
            argomentiQuery[k + 1] = valoreRisorsaFile;
        }

        //tolgo l'ultima virgola se c'è
        if(queryWhere.endsWith(",")) queryWhere = queryWhere.substring(0,queryWhere.length()-1);

        // The cultura argument is overwritten here with the stored IDCultura preference (default
        // "en"), so the value passed in is never used.
        cultura = Prefs.getOrPutString(ctx,"IDCultura", "en", false, "");
        argomentiQuery[0] = cultura;

        try
        {

            // Rows are grouped per resource and subject; only groups whose summed relevance
            // reaches 30 are kept, ranked by that sum and then by how many of the words matched,
            // so index 0 of listaRicerca is the best-scoring match.
            sql = " SELECT  dm.id_risorsa, dm.soggetto, SUM(dm.attinenza) as somma, COUNT(*) as numParole "
                    + " FROM  TB_DIALOGO_MATCH dm"
                    + " WHERE  dm.cultura=? AND  dm.parola IN (" + queryWhere + " ) "
                    + " GROUP BY dm.id_risorsa, dm.soggetto "
                    + " HAVING SUM(dm.attinenza)>=30 "
                    + " ORDER BY somma DESC, numParole DESC ";


            Log.e("DatabaseDataBot", sql);
            Cursor cur = db.rawQuery(sql, argomentiQuery);

            if (cur.moveToFirst())
            {
                do {

                    esitoMatchComando esito = new esitoMatchComando();

                    // Id keeps the subject that is returned to the caller, while Ricerca keeps the
                    // resource id used below to look up the phrase text.
                    esito.Id = cur.getString(cur.getColumnIndex("soggetto"));
                    esito.Somma = cur.getInt(cur.getColumnIndex("somma"));
                    esito.Ricerca = cur.getString(cur.getColumnIndex("id_risorsa"));

                    num++;
                    listaRicerca.add(esito);

                } while (cur.moveToNext());

            }
            cur.close();
        }
        catch(Exception ex)
        {
            // Any query failure is swallowed here; rows read before the failure stay counted, and
            // with none the method returns an empty string.
            String lettura = ex.getMessage();
        }
        finally {
            db.close();
        }

        // A single match is returned directly. With several matches, the one whose
        // TB_DIALOGO_MATCH_ phrase (the text after its subject key) is longest wins. On equal
        // lengths the strict > keeps the earlier, higher-ranked row.
        if(num!=0) {
            if (num == 1) {
                argomento = listaRicerca.get(0).Id;
            } else {
                //cerco la risposta più lunga tra quelle trovate
                for (int k = 0; k < num; k++) {
                    valoreRisorsaFile = Utility.getValoreDaChiaveRisorsaFile("TB_DIALOGO_MATCH_" + ((esitoMatchComando) listaRicerca.get(k)).Ricerca, ctx);
                    // Only the text after the first '|' is measured; without a '|', indexOf gives
                    // -1, so the whole value is kept. For "greet|hi there" the measured length is
                    // 8.
                    valoreRisorsaFile = valoreRisorsaFile.substring(valoreRisorsaFile.indexOf('|') + 1);
                    if (valoreRisorsaFile.length() > lunghezzaMax) {
                        lunghezzaMax = valoreRisorsaFile.length();
                        indiceMaxRicerca = k;
                    }
                }
                argomento = ((esitoMatchComando) listaRicerca.get(indiceMaxRicerca)).Id;
            }
        }

        return argomento;
    }


    //restituisce uni lista contenente tutti i potenziamenti acquistati dall'applicazione
    public static ArrayList<PromoItem> getPotenziamentiUtente(Context _ctx)
    {

        ArrayList<PromoItem> listaPotenziamentiUtenti = new ArrayList<PromoItem>();

        String listaPotenziamenti = Prefs.getOrPutString(_ctx, "Lista_Potenziamenti", "", false, "");

        //controllo la lista appena parsata
        String[] listaReg = listaPotenziamenti.split("\\|");
        // An empty preference splits into a single empty piece, and requiring more than one piece
        // skips it. Each record is then split on ';' into id, type and XP: "skin;grafica;200"
        // becomes a PromoItem with id skin, type grafica and 200 XP.
        if(listaReg.length>1) {
            for (int k = 0; k < listaReg.length; k++) {
                //splitto l'elemento
                String[] elemento = listaReg[k].split("\\;");
                String id = elemento[0];
                // Any type text other than grafica or comando falls back to codice.
                tipologia tipoPotenziamento = tipologia.codice;
                if (elemento[1].equals("grafica")) {
                    tipoPotenziamento = tipologia.grafica;
                } else if (elemento[1].equals("comando")) {
                    tipoPotenziamento = tipologia.comando;
                }
                // Integer.parseInt throws NumberFormatException if the third field is not a whole
                // number, and a record with fewer than three fields throws
                // ArrayIndexOutOfBoundsException; neither is caught here.
                int XPPotenziamento = Integer.parseInt(elemento[2]);

                listaPotenziamentiUtenti.add(new PromoItem(id, tipoPotenziamento, XPPotenziamento));

            }
        }

        return listaPotenziamentiUtenti;
    }


    public static ArrayList<StoreItem> inizializzaPotenziamenti(Context ctx)
    {
        // One string resource serves all four packs; its XP_PRICE placeholder is replaced by each
        // pack's amount, so the 1000 pack's text contains "1000" where XP_PRICE stood.
        String descrizioneXP500 = ctx.getString(R.string.Espansione_XP_descrizione);

        ArrayList<StoreItem> listaExpansioni= new ArrayList<StoreItem>();
        // The title appends the store price from getPrezzo; when no price is known the title is
        // just "500 XP - " with nothing after it.
        listaExpansioni.add(new StoreItem("xp", "XP_500", "500 XP - " + getPrezzo("XP_500"), descrizioneXP500.replace("XP_PRICE","500"), "store_xp500_small", "store_xp500_large", 500, true));
        listaExpansioni.add(new StoreItem("xp", "XP_1000", "1000 XP - " + getPrezzo("XP_1000"), descrizioneXP500.replace("XP_PRICE", "1000"), "store_xp1000_small", "store_xp1000_large", 1000, true));
        listaExpansioni.add(new StoreItem("xp", "XP_2000", "2000 XP - " + getPrezzo("XP_2000"), descrizioneXP500.replace("XP_PRICE","2000"), "store_xp2000_small", "store_xp2000_large", 2000, true));
        listaExpansioni.add(new StoreItem("xp", "XP_5000", "5000 XP - " + getPrezzo("XP_5000"), descrizioneXP500.replace("XP_PRICE","5000"), "store_xp5000_small", "store_xp5000_large", 5000, true));

        return listaExpansioni;

    }

    public static String getPrezzo(String sku) {

        String prezzo = "";

        // Any exception while reading the SKU list is swallowed, and the empty default is
        // returned.
        try {

            if(SplashScreen.skuDetailsList!=null && SplashScreen.skuDetailsList.size()>0) {

                for (int i = 0; i < SplashScreen.skuDetailsList.size(); i++) {
                    // SKUs are compared ignoring case, and the price of the first matching entry
                    // is returned at once.
                    if (sku.toLowerCase().equals(SplashScreen.skuDetailsList.get(i).getSku().toLowerCase())) {
                        return SplashScreen.skuDetailsList.get(i).getPrice();
                    }
                }
            }

        }
        catch(Exception e)
        {
        }

        return prezzo;
    }

    public static int contaComandiNonAcquistati(String messaggio, ArrayList<String> listaArgParsati) {

        ArrayList<String> listaComandiSkipped = new ArrayList<>();

        return 0;
    }

    public static ArrayList<PromoItem> ottiniListaCodiciPromozionaliUsati(Context _ctx)
    {

        ArrayList<PromoItem> listaPotenziamentiCodici= new ArrayList<PromoItem>();

        String listaPotenziamenti = Prefs.getOrPutString(_ctx, "Lista_Potenziamenti", "",false, "");

        //controllo la lista appena parsata
        String[] listaReg = listaPotenziamenti.split("\\|");

        if(listaReg.length>1) {
            for (int k = 0; k < listaReg.length; k++) {
                //splitto l'elemento
                String[] elemento = listaReg[k].split("\\;");
                String id = elemento[0];

                // Parsing matches getPotenziamentiUtente, but only records whose type resolves to
                // codice are kept, which includes any type text other than grafica or comando.
                tipologia tipoPotenziamento = tipologia.codice;

                if (elemento[1].equals("grafica")) {
                    tipoPotenziamento = tipologia.grafica;
                } else if (elemento[1].equals("comando")) {
                    tipoPotenziamento = tipologia.comando;
                }

                int cpXP = Integer.parseInt(elemento[2]);

                //parte codici promozionali
                if (tipoPotenziamento == tipologia.codice) {
                    listaPotenziamentiCodici.add(new PromoItem(id, tipoPotenziamento, cpXP));
                }
            }

        }

        return listaPotenziamentiCodici;
    }

    public static ArrayList<String> verificaPromozioniDispositivo()
    {
        return new ArrayList<String>();
    }

    public static int getXPComando()
    {
       return Utility.getNumero(1, 3);
    }

    public static void assegnaPuntiXPComprati(int XPDaassegnare, Context _ctx)
    {
        // Read-modify-write of puntiXP: the stored total (default 0) plus XPDaassegnare is written
        // back, and puntiXP_Comprati is not changed here.
        int puntiXP = Prefs.getOrPutInt(_ctx,"puntiXP",0, false,0) + XPDaassegnare;
        Prefs.getOrPutInt(_ctx,"puntiXP",0, true,puntiXP);
    }

    public static void aggiornaPuntiXP(int XP, Context _ctx)
    {
        // Performs the same update as assegnaPuntiXPComprati; a negative XP lowers the total.
        int puntiXP = Prefs.getOrPutInt(_ctx,"puntiXP",0, false,0) + XP;
        Prefs.getOrPutInt(_ctx,"puntiXP",0, true,puntiXP);
    }


    //scala i punti XP disponibili e aumenta quelli usati della stessa quantità
    public static void rimuoviPuntiXP(int XPDaRemove, Context _ctx)
    {
        // No lower bound is applied: with 20 XP available, removing 30 stores -10 and adds 30 to
        // puntiXP_Usati.
        int puntiXP = Prefs.getOrPutInt(_ctx,"puntiXP",0, false,0) - XPDaRemove;
        Prefs.getOrPutInt(_ctx,"puntiXP",0, true,puntiXP);
        //aumento l'xp usato
        int puntiXPUsati = Prefs.getOrPutInt(_ctx,"puntiXP_Usati",0, false,0) + XPDaRemove ;
        Prefs.getOrPutInt(_ctx,"puntiXP_Usati",0, true,puntiXPUsati);

    }

    //restituisce la lista dei potenziamenti letta dalla stringa in input
    public static  ArrayList<PromoItem> verificaPotenziamenti(String listaPotenziamenti)
    {

        ArrayList<PromoItem> listaPotenziamentiUtenti = new ArrayList<PromoItem>();

        //controllo la lista appena parsata
        String[] listaReg = listaPotenziamenti.split("\\|");
        if(listaReg.length>1) {
            for (int k = 0; k < listaReg.length; k++) {
                //splitto l'elemento
                String[] elemento = listaReg[k].split("\\;");
                String id = elemento[0];
                tipologia tipoPotenziamento = tipologia.codice;
                if (elemento[1].equals("grafica")) {
                    tipoPotenziamento = tipologia.grafica;
                } else if (elemento[1].equals("comando")) {
                    tipoPotenziamento = tipologia.comando;
                }
                int XPPotenziamento = Integer.parseInt(elemento[2]);

                listaPotenziamentiUtenti.add(new PromoItem(id, tipoPotenziamento, XPPotenziamento));

            }
        }

        return listaPotenziamentiUtenti;
    }

    //accoda in modo permanente alla lista salvata nelle impostazioni
    //un nuovo potenziamento acquistato dall'utente
    public static void registraPotenziamento(PromoItem _potenziamento, Context _ctx)
    {

        String listaCorrente = Prefs.getOrPutString(_ctx,"Lista_Potenziamenti", "",false,"");
        // The trailing '|' ends each record, so appended records stay separable when the readers
        // split on '|'.
        String nuovoElemento = _potenziamento.key + ";" + _potenziamento.value.toString()+ ";" + _potenziamento.detail + "|";
        String nuovaLista = listaCorrente+nuovoElemento;
        Prefs.getOrPutString(_ctx,"Lista_Potenziamenti", "",true,nuovaLista);

    }

    //permette di sincronizzare in maniera allineata l'insieme dei potenziamenti oltre che ai punteggi XP
    public static void Sincronizza_XP_POTENZIAMENTI(String puntiXP,String XPcomprati,String XPusati,String potenziamentiUtenti, Context _ctx)
    {
        // Local counters are read first; a null argument keeps the matching local value, while a
        // non-numeric one makes Integer.parseInt throw.
        int pXP = Prefs.getOrPutInt(_ctx,"puntiXP",0, false,0);
        int pXP_usati = Prefs.getOrPutInt(_ctx,"puntiXP_Usati",0, false,0);
        int pXP_Comprati = Prefs.getOrPutInt(_ctx,"puntiXP_Comprati",0, false,0);

        //i valori mancanti restano quelli salvati sul dispositivo
        int valore1 = pXP;
        int valore2 = pXP_usati;
        int valore3 = pXP_Comprati;

        //devo aggiornare solo in caso di aumento

        if(puntiXP!=null) valore1 = Integer.parseInt(puntiXP);
        if(XPusati!=null) valore2 = Integer.parseInt(XPusati);
        if(XPcomprati!=null) valore3 = Integer.parseInt(XPcomprati);

        // Available and used XP are replaced together, and only when their incoming sum is at
        // least the local one. Against local 70+30, incoming 50+60 (110 ≥ 100) stores 50 and 60,
        // while incoming 80+10 (90) keeps the local pair.
        if((valore1+valore2)>= (pXP+pXP_usati)) {
            Prefs.getOrPutInt(_ctx, "puntiXP", 0, true, valore1);
            Prefs.getOrPutInt(_ctx, "puntiXP_Usati", 0, true, valore2);

        }


        // Bought XP is stored only if it does not decrease and is positive, and storing it also
        // sets the elimina_pub flag to true.
        if(valore3>=pXP_Comprati) {
            if (valore3 > 0) {
                Prefs.getOrPutInt(_ctx, "puntiXP_Comprati", 0, true, valore3);
                Prefs.getOrPutBoolean(_ctx, "elimina_pub", false, true, true);

            }
        }

         //CONTROLLO presenza dei potenziamenti
        String listapotenziamenti = Prefs.getOrPutString(_ctx, "Lista_Potenziamenti", "",false,"");

        ArrayList<PromoItem> listaP = verificaPotenziamenti(potenziamentiUtenti);

        for(int i=0;i<listaP.size();i++)
        {
            // Presence is a substring test on the whole stored string, so a key that appears
            // anywhere in it, even inside another record, counts as already registered.
            if(!listapotenziamenti.contains(listaP.get(i).key)) {
                registraPotenziamento(listaP.get(i), _ctx);
                // Each new upgrade is both persisted and added to the shared
                // MyApplication.cachedItems collection.
                MyApplication.cachedItems.add(listaP.get(i));
            }

        }

    }

}
