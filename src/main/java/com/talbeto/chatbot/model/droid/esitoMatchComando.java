/*
 * Plain mutable holder that is filled field by field from one result row.
 */
package com.talbeto.chatbot.model.droid;

/**
 * One row of the phrase-matching query: the subject, its weight sum and the resource index.
 */
public class esitoMatchComando {
    public String Id;
    public int Somma;
    public String Ricerca;
}
