/*
 * Turns a Volley JSON reply into answer text. It moves the pending prompt into the view model's
 * history with that reply, then publishes the answer on the response LiveData.
 */
package app.chatbot;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONObject;

// Volley success listener for chatbot responses; parses answer text from JSON
public final class ChatResponseListener implements Response.Listener<JSONObject> {
    public final ChatViewModel viewModel;
    public final boolean useContent;

    public ChatResponseListener(ChatViewModel viewModel, boolean useContent) {
        this.viewModel = viewModel;
        this.useContent = useContent;
    }

    @Override
    public final void onResponse(JSONObject jsonResponse) {
        // The JSONObject is turned back into text so that Gson can fill a ChatResponse from it.
        ChatResponse data = new Gson().fromJson(jsonResponse.toString(), ChatResponse.class);

        String answer = "";
        // When there are no choices, the answer stays the empty string, and only the first choice
        // is ever read.
        if (data == null || data.choices == null || data.choices.size() < 1) {
            Log.e(viewModel.modelName, "Volley null response");
        } else {
            // Read message.content when the flag is set, otherwise the choice's text
            answer = useContent
                    ? data.choices.get(0).message.content
                    : data.choices.get(0).text.replace("\n\n", "");
        }

        // Complete the pending request
        ChatViewModel.ChatMessage pending = viewModel.pendingRequest;
        // When no request is pending, nothing is added to the history, but the answer is still
        // published.
        if (pending != null) {
            pending.reply = answer;
            viewModel.messages.add(pending);
            viewModel.pendingRequest = null;
        }

        // setValue must run on the main thread; Volley delivers listener callbacks there by
        // default.
        viewModel.response.setValue(answer);
    }
}
