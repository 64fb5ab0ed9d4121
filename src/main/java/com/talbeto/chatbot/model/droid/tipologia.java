package com.talbeto.chatbot.model.droid;

//Enumerativo per il tipo di azione
public enum tipologia {
    upgrade,//Aggiornamento
    grafica,//Immagine
    codice,//Codice
    comando,//Comando
}
