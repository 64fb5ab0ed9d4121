/*
 * One table row with one field per column; id stays -1 until the row is read from the table, which
 * also marks a no-match result.
 */
package com.talbeto.chatbot.db;

public class InsegnamentoModel {
    public long id = -1;
    public String titolo;
    public String descrizioneBreve;
    public String paroleAttivazione;
    public String risposta;
    public String tipo;
    public String animazioneIniziale;
    public String animazioneFinale;
    public String suonoDaRiprodurre;
    public String url_immagine_piccola;
}
