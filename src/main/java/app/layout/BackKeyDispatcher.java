/*
 * Turns a released back key into a click on the parent view through the stored listener.
 */
package app.layout;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public final class BackKeyDispatcher {

    public ViewGroup parent;
    public View.OnClickListener listener;

    public BackKeyDispatcher(ViewGroup parent, View.OnClickListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    /**
     * Returns true when the back release went to the listener, false when no listener is set, and
     * null for a null event or any other key or action.
     */
    public final Boolean handleBackKey(KeyEvent e) {
        if (e != null && e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onClick(parent);
                return true;
            }
            return false;
        }
        return null;
    }
}
