/*
 * Writes the privacy page's dataConsent field on every spinner selection.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.chatbot.PagePrivacy;

/**
 * Stores the chosen spinner position as the privacy page's consent value.
 */
public final class DataConsentSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PagePrivacy privacy;

    public DataConsentSpinnerListener(PagePrivacy privacy) {
        this.privacy = privacy;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int selectedIndex, long id) {
        // The raw index is stored, so the spinner's item order defines the values.
        privacy.dataConsent = selectedIndex;
    }

    /**
     * When the selection is cleared, dataConsent is left unchanged and keeps the last chosen
     * index.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
