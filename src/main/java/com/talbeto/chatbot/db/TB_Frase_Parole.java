/*
 * Gson record holding one Parola with its Ordine, Attinenza and Cultura; each field has an object
 * type, so it is null when its key is absent.
 */
package com.talbeto.chatbot.db;

import com.google.gson.annotations.SerializedName;

public class TB_Frase_Parole {

    @SerializedName("id")
    public String Id;

    @SerializedName("parola")
    public String Parola;

    @SerializedName("ordine")
    public Integer Ordine;

    @SerializedName("attinenza")
    public Integer Attinenza;

    @SerializedName("cultura")
    public String Cultura;

}
