package app.chatbot;

import java.util.ArrayList;

// POJO for deserializing Gson API responses from the chatbot backend
public final class ChatResponse {

    /**
     * Gson fills these by JSON key. Keys absent from the reply keep the defaults below.
     */
    @t8.b_2("id") public String id = null;
    @t8.b_2("object") public String object = null;
    @t8.b_2("created") public Integer created = null;
    @t8.b_2("model") public String model = null;

    /**
     * Non-null by default, but an explicit JSON null replaces it, which is why the listener checks
     * for null.
     */
    @t8.b_2("choices") public ArrayList<Choice> choices = new ArrayList<>();

    @t8.b_2("usage") public Usage usage = new Usage();

    public static final class Choice {
        @t8.b_2("text") public String text = null;
        @t8.b_2("index") public Integer index = null;
        @t8.b_2("logprobs") public String logprobs = null;
        /**
         * Holds the chat-style reply that the listener reads when useContent is set; otherwise it
         * reads text.
         */
        @t8.b_2("message") public ResponseMessage message = new ResponseMessage();
        @t8.b_2("finish_reason") public String finishReason = null;
    }

    public static final class ResponseMessage {
        @t8.b_2("role") public String role = null;
        @t8.b_2("content") public String content = null;
    }

    public static final class Usage {
        @t8.b_2("prompt_tokens") public Integer promptTokens = null;
        @t8.b_2("completion_tokens") public Integer completionTokens = null;
        @t8.b_2("total_tokens") public Integer totalTokens = null;
    }
}
