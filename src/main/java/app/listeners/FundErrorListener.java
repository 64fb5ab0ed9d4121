package app.listeners;

import android.util.Log;

import com.talbeto.chatbot.PagePrivacy;

public final class FundErrorListener implements t6.c_2.a_2 {

    public final PagePrivacy privacyPage;

    public FundErrorListener(PagePrivacy page) {
        this.privacyPage = page;
    }

    /**
     * Logs error.a, then rebinds the privacy page with false.
     */
    @Override
    public void a(t6.e_2 error) {
        Log.e("com.example.astrobot.fund", "FUND errore: " + error.a);
        PagePrivacy.bindViews(this.privacyPage, false);
    }
}
