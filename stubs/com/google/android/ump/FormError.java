// Stand-in for the UMP consent SDK (com.google.android.ump:user-messaging-platform): a consent error.
package com.google.android.ump;

public class FormError {
    private final int errorCode;

    public FormError(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }
}
