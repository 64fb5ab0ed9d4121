/*
 * Gson record filled from JSON keys id, descrizione and attivo; a missing key leaves its field
 * null.
 */
package com.talbeto.chatbot.db;

import com.google.gson.annotations.SerializedName;

public class TB_Dialogo {

    @SerializedName("id")
    public String Id;

    @SerializedName("descrizione")
    public String Descrizione;

    @SerializedName("attivo")
    public Boolean Attivo;

}
