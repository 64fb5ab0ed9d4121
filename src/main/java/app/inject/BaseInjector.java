package app.inject;

import android.view.View;

import androidx.annotation.NonNull;

import app.component.DependencyContainer;
import app.supply.InstanceProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Set;

/** Definisce i metodi da attuare da parte degli effettivi iniettori delle dipendenze. */
public abstract class BaseInjector implements DependencyContainer
{
    /** Interrompe la costruzione del tipo, in caso sia un'interfaccia o una classe astratta. */
    @SuppressWarnings("rawtypes")
    public static void checkInstantiable(@NonNull Class type)
    {
        // Interfaces also carry the abstract modifier, so the interface test must come first to
        // get the interface message.
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers))
        {
            throw new UnsupportedOperationException(
                "Interface can't be instantiated! Interface name: " + type.getName());
        }
        if (Modifier.isAbstract(modifiers))
        {
            throw new UnsupportedOperationException(
                   "Abstract class can't be instantiated! Class name: " + type.getName());
        }
    }

    /** Crea una nuova istanza per il type richiesto. */
    @SuppressWarnings("rawtypes")
    public abstract Object createInstance(Class type)
        throws IllegalAccessException, InvocationTargetException;

    @Override
    @SuppressWarnings("rawtypes")
    public Object get(Class type)
    {
        Object object;
        InstanceProvider provider = getProvider(type);
        // A type without a provider yields null rather than an exception.
        object = provider != null ? provider.get() : null;
        return object;
    }

    /** Verifica che sia già stato inizializzato. */
    @SuppressWarnings("MethodMayBeStatic")
    public abstract boolean isInitialized();

    @Override
    @SuppressWarnings("rawtypes")
    public Set getSet(Class type)
    {
        return (Set)getSetProvider(type).get();
    }

    /** Restituisce la vista con l'id dato. */
    public abstract View findViewById(int id);
}
