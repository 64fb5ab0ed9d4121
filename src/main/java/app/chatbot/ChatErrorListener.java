package app.chatbot;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Volley error listener for chatbot requests; emits an empty string as the answer
public final class ChatErrorListener implements Response.ErrorListener {
    public final ChatViewModel viewModel;

    public ChatErrorListener(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e(viewModel.modelName, "Volley error " + error);
        // pendingRequest is left set here; only the success listener clears it.
        viewModel.response.setValue("");
    }
}
