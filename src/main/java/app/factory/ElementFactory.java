/*
 * Returns a new AlternateItem on each get call, through the single shared factory that
 * InstanceHolder holds.
 */
package app.factory;

import di.InstanceProvider;

public final class ElementFactory implements InstanceProvider {

    @Override
    public final Object get() {
        return new AlternateItem();
    }

    public static final class InstanceHolder {

        public static final ElementFactory INSTANCE = new ElementFactory();
    }
}
