/*
 * Gson record filled from JSON keys of the same names, except that attinenza fills Peso; missing
 * int keys leave 0, and other missing keys leave null.
 */
package com.talbeto.chatbot.db;

import com.google.gson.annotations.SerializedName;

public class TB_Dialogo_Match {

    @SerializedName("id")
    public int Id;

    @SerializedName("parola")
    public String Parola;

    @SerializedName("id_risorsa")
    public int id_risorsa;

    @SerializedName("soggetto")
    public String Soggetto;

    @SerializedName("cultura")
    public String Cultura;

    @SerializedName("attinenza")
    public Integer Peso;

}
