// Stand-in for the remote completions API that the chat reaches (no AI can be had here): a small
// server on loopback that answers from the request itself, in the chat-completions response shape.
// Run: mvn -q exec:java -Dexec.mainClass=server.CompletionsServer  (port 8086, as the app's chat_api_url)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CompletionsServer {
    private final HttpServer http;
    /** The Authorization header of the last request. */
    public volatile String lastAuthorization;
    /** The body of the last request. */
    public volatile JsonObject lastRequest;

    public CompletionsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/v1/chat/completions", this::handle);
    }

    public CompletionsServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new CompletionsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086).start();
        System.out.println("completions server on 127.0.0.1:" + (args.length > 0 ? args[0] : "8086"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The Authorization header is only recorded and never checked, so any key or none gets a
        // 200 here, whereas the real API answers 401 to a missing or invalid key.
        lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        lastRequest = request;
        JsonArray messages = request.getAsJsonArray("messages");
        String prompt = messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
        // The answer is not generated by a model; it only echoes the last message and derives a
        // count from the size of the history.
        String answer = "You said \"" + prompt + "\". We have exchanged " + (messages.size() / 2) + " messages before this one.";

        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", answer);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.addProperty("text", answer);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        int promptTokens = 0;
        for (int i = 0; i < messages.size(); i++) {
            // The token counts are whitespace-separated word counts, not the tokenizer counts that
            // the real API reports.
            promptTokens += messages.get(i).getAsJsonObject().get("content").getAsString().split("\\s+").length;
        }
        int completionTokens = answer.split("\\s+").length;
        JsonObject usage = new JsonObject();
        usage.addProperty("prompt_tokens", promptTokens);
        usage.addProperty("completion_tokens", completionTokens);
        usage.addProperty("total_tokens", promptTokens + completionTokens);
        JsonObject response = new JsonObject();
        response.addProperty("object", "chat.completion");
        response.addProperty("model", request.has("model") ? request.get("model").getAsString() : "");
        response.add("choices", choices);
        response.add("usage", usage);

        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
