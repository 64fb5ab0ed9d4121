// Stand-in for the UMP consent SDK (com.google.android.ump:user-messaging-platform): the request parameters.
package com.google.android.ump;

public class ConsentRequestParameters {
    public boolean tagForUnderAgeOfConsent;

    public static class Builder {
        private final ConsentRequestParameters parameters = new ConsentRequestParameters();

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            parameters.tagForUnderAgeOfConsent = underAge;
            return this;
        }

        public ConsentRequestParameters build() { return parameters; }
    }
}
