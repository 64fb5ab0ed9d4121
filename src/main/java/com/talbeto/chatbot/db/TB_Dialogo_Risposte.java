/*
 * Gson record whose five fields all have object types, so any key absent from the JSON leaves its
 * field null.
 */
package com.talbeto.chatbot.db;

import com.google.gson.annotations.SerializedName;

public class TB_Dialogo_Risposte {

    @SerializedName("id")
    public Integer Id;

    @SerializedName("soggetto")
    public String Soggetto;

    @SerializedName("cultura")
    public String Cultura;

    @SerializedName("tipo")
    public String Tipo;

    @SerializedName("testo")
    public String testo;

}
