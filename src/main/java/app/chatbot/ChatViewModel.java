package app.chatbot;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

// ViewModel for the remote chatbot — owns the conversation history and answer LiveData
public final class ChatViewModel extends AndroidViewModel {

    // seeding progress: 0 = idle, 1-4 = seeding step reached
    public MutableLiveData<Integer> progress = new MutableLiveData<>(0);

    // LiveData carrying the answer text from the model
    // null  = no answer yet
    // ""    = error or empty answer
    // other = final answer text
    public MutableLiveData<String> response = new MutableLiveData<>(null);

    // Tracks an in-flight request until the response listener completes it
    public ChatMessage pendingRequest = null;

    // One question-and-reply pair from the conversation
    public static final class ChatMessage {
        public String prompt;
        /**
         * Stays "" until ChatResponseListener fills it and moves the pair into messages.
         */
        public String reply = "";
        public ChatMessage(String prompt) { this.prompt = prompt; }
    }

    // Completed question-and-reply pairs
    public final ArrayList<ChatMessage> messages = new ArrayList<>();

    // Used as the log tag
    public String modelName = "gpt";

    public ChatViewModel(Application application) {
        super(application);
    }
}
