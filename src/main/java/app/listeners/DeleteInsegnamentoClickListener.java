/*
 * Deletes one stored lesson when its confirmation dialog is accepted, then reloads the adapter
 * with the lessons of the chat's currently selected type and refreshes the list.
 */
package app.listeners;

import android.content.DialogInterface;

import com.talbeto.chatbot.PageChat;
import com.talbeto.chatbot.PageInsegnamenti;

public final class DeleteInsegnamentoClickListener implements DialogInterface.OnClickListener {
    public final PageInsegnamenti insegnamenti;
    public final long rowId;

    public DeleteInsegnamentoClickListener(PageInsegnamenti insegnamenti, long rowId) {
        this.insegnamenti = insegnamenti;
        this.rowId = rowId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any failure is swallowed: if the delete throws, the list is neither reloaded nor
        // refreshed and keeps its old rows.
        try {
            this.insegnamenti.store.deleteLesson(this.rowId);
            this.insegnamenti.adapter.items = this.insegnamenti.store.getLessonsByType(PageChat.selectedType.toString());
            this.insegnamenti.adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }
}
