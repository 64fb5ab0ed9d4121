/*
 * Click listener that sends a press to the feedback fragment's sendFeedbackEmail with the
 * Traduzione strings.
 */
package com.talbeto.chatbot;

import android.view.View;

public final class FeedbackTranslationClickListener implements View.OnClickListener {
    public final PageInfo.PlaceholderFragment_Feedback feedback;

    public FeedbackTranslationClickListener(PageInfo.PlaceholderFragment_Feedback feedback) { this.feedback = feedback; }

    @Override public final void onClick(View v) {
        // Both strings come from the static PageInfo.instance rather than the clicked view; the
        // _desc resource goes first and the plain one second.
        feedback.sendFeedbackEmail(PageInfo.instance.getString(R.string.PivotPage_Info_Feedback_Traduzione_desc),
                PageInfo.instance.getString(R.string.PivotPage_Info_Feedback_Traduzione));
    }
}
