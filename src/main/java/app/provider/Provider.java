package app.provider;

import androidx.annotation.NonNull;

/** Interfaccia di modellazione del Provider dei dati. */
public interface Provider
{
    /** Fetch un nuovo dato. */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    <T> T fetch(@NonNull Supplier<T> constructor);

    /** Interfaccia di modellazione del Fornitore del dato. */
    interface Supplier<T> {
        /** Recupera il valore. */
        T get();
    }
}
