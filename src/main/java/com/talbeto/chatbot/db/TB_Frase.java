/*
 * Gson record in which the key datainserimento fills Data as a java.util.Date, so its text must
 * fit the date format of the Gson instance that parses it; missing Integer keys leave null.
 */
package com.talbeto.chatbot.db;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TB_Frase {

    @SerializedName("id")
    public String Id;

    @SerializedName("tipologia")
    public String Tipologia;

    @SerializedName("cultura")
    public String Cultura;

    @SerializedName("segnalazioni")
    public Integer Segnalazioni;

    @SerializedName("voti")
    public Integer Voti;

    @SerializedName("datainserimento")
    public Date Data;

    @SerializedName("utilizzi")
    public Integer utilizzi;

}
