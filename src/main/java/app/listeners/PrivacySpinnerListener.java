/*
 * Copies the privacy spinner's selected position into the page's adsConsent field without changing
 * it. The order of the spinner entries therefore decides the stored value. Clearing the selection
 * keeps the previous value.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.chatbot.PagePrivacy;

public final class PrivacySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PagePrivacy page;

    public PrivacySpinnerListener(PagePrivacy page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.page.adsConsent = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
