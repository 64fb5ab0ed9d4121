/*
 * Click handler that opens the PageAccount screen. The intent is built with the static
 * configurazione instance as context but is launched through the fragment that owns the button.
 */
package com.talbeto.chatbot;

import android.content.Intent;
import android.view.View;

public final class OpenAccountListener implements View.OnClickListener {

    public final configurazione.PlaceholderFragmentAccount fragment;

    public OpenAccountListener(configurazione.PlaceholderFragmentAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(configurazione.instance, PageAccount.class);
        fragment.startActivity(intent);
    }

}
