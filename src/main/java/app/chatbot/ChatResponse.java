/*
 * Holds the fields Gson maps from a completion-style reply, with nested types for each choice, its
 * message and the token usage counts.
 */
package app.chatbot;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

// POJO for deserializing Gson API responses from the chatbot backend
public final class ChatResponse {

    @SerializedName("id") public String id = null;
    @SerializedName("object") public String object = null;
    @SerializedName("created") public Integer created = null;
    @SerializedName("model") public String model = null;

    /**
     * These fields default to an empty list and non-null objects, so a key missing from the JSON
     * leaves them usable instead of null.
     */
    @SerializedName("choices") public ArrayList<Choice> choices = new ArrayList<>();

    @SerializedName("usage") public Usage usage = new Usage();

    public static final class Choice {
        @SerializedName("text") public String text = null;
        @SerializedName("index") public Integer index = null;
        /**
         * logprobs is read as a String.
         */
        @SerializedName("logprobs") public String logprobs = null;
        /**
         * ChatResponseListener reads content from this message, or the text field above, depending
         * on its useContent flag.
         */
        @SerializedName("message") public ResponseMessage message = new ResponseMessage();
        @SerializedName("finish_reason") public String finishReason = null;
    }

    public static final class ResponseMessage {
        @SerializedName("role") public String role = null;
        @SerializedName("content") public String content = null;
    }

    public static final class Usage {
        @SerializedName("prompt_tokens") public Integer promptTokens = null;
        @SerializedName("completion_tokens") public Integer completionTokens = null;
        @SerializedName("total_tokens") public Integer totalTokens = null;
    }
}
