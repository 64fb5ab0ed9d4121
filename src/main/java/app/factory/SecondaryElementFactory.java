/*
 * Supplies a fresh DefaultItem on every get call, and SecondaryInstanceHolder keeps the one shared
 * factory instance for callers.
 */
package app.factory;

import di.InstanceProvider;

public final class SecondaryElementFactory implements InstanceProvider {

    @Override
    public final Object get() {
        return new DefaultItem();
    }

    public static final class SecondaryInstanceHolder {

        public static final SecondaryElementFactory INSTANCE = new SecondaryElementFactory();
    }
}
