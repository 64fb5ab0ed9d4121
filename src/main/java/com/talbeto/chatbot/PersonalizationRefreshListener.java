package com.talbeto.chatbot;

public final class PersonalizationRefreshListener implements AdManager.InterstitialListener {
    public final PagePersonalizzazione page;

    public PersonalizationRefreshListener(PagePersonalizzazione activity)
    {
        page = activity;
    }

    @Override
    public void onDismissed()
    {
        page.saveSettings();
    }

    @Override
    public void onFailed()
    {
        page.saveSettings();
    }
}
