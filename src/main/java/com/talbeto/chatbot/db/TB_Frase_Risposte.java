/*
 * Gson record pairing Id_frase with Id_risposta per Cultura; Utilizzi is a primitive int, so an
 * absent key leaves 0 rather than null.
 */
package com.talbeto.chatbot.db;

import com.google.gson.annotations.SerializedName;

public class TB_Frase_Risposte {

    @SerializedName("id")
    public String Id;

    @SerializedName("id_frase")
    public String Id_frase;

    @SerializedName("id_risposta")
    public String Id_risposta;

    @SerializedName("cultura")
    public String Cultura;

    @SerializedName("utilizzi")
    public int Utilizzi;

}
