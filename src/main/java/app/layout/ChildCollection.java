/*
 * Holds an untyped list of entries and a count field that this class never updates.
 */
package app.layout;

import java.util.ArrayList;

public final class ChildCollection {

    public ArrayList entries;
    public int count;

    public ChildCollection() {
        this.entries = new ArrayList();
    }
}
