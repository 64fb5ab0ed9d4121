/*
 * Gson fills these public fields from a JSON object by the names given in @SerializedName. Every
 * value, including the xp counts and the synchronisation date, is held as a String.
 */
package com.talbeto.chatbot.model.droid;

import com.google.gson.annotations.SerializedName;

public class TB_Bots {
    @SerializedName("id")
    public String id;
    @SerializedName("app")
    public String app;
    @SerializedName("password")
    public String password;
    @SerializedName("xp_attuale")
    public String xp_attuale;
    @SerializedName("xp_comprata")
    public String xp_comprata;
    @SerializedName("xp_utilizzata")
    public String xp_utilizzata;
    @SerializedName("potenziamenti")
    public String potenziamenti;
    @SerializedName("data_sincronizzazione")
    public String data_sincronizzazione;
}
