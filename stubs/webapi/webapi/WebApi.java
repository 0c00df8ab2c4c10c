/*
 * Stand-in for the app's web API, which can't be had here: a plain HTTP server on 127.0.0.1 that
 * serves every endpoint WebUtils names under /api/ and the lesson media under /media/, from the
 * seed data in stubs/webapi/data. Accounts, profile edits and new passwords live in memory while
 * it runs; the SMS that the real API would send is printed instead.
 * Start it with the README's command, or from a test with new WebApi(0).
 */
package webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WebApi {
    private static final File DATA = new File("stubs/webapi/data");
    private final HttpServer server;
    private final JsonObject data;
    private final Random random = new SecureRandom();
    /** The text of the last SMS it would have sent. */
    public volatile String lastSms;

    public WebApi(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(DATA, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/media/", this::media);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WebApi api = new WebApi(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Web API stand-in: http://127.0.0.1:" + api.port() + "/api/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        String media = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
        JsonObject answer;
        synchronized (this) {
            answer = data.get("token").getAsString().equals(p.get("token")) ? answer(name, p, media)
                    : message("403", "Invalid token");
        }
        send(exchange, answer == null ? 404 : 200, answer == null ? "Unknown endpoint".getBytes(StandardCharsets.UTF_8)
                : answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JsonObject answer(String name, Map<String, String> p, String media) {
        switch (name) {
            case "Login": {
                JsonObject user = find("users", "mobile", p.get("mobile"));
                if (user == null || !text(user, "password").equals(p.get("password")))
                    return message("401", "Invalid mobile number or password");
                String otp = String.format("%06d", random.nextInt(1000000));
                sms(p.get("mobile"), "Your one time password is now " + otp);
                JsonObject answer = message("200", "Verification code sent");
                answer.addProperty("otp_code", otp);
                answer.addProperty("u_id", text(user, "u_id"));
                return answer;
            }
            case "Registration": {
                if (find("users", "mobile", p.get("mobile")) != null)
                    return message("409", "Mobile number is already registered");
                JsonObject user = new JsonObject();
                user.addProperty("u_id", String.valueOf(data.getAsJsonArray("users").size() + 1));
                for (String key : new String[]{"first_name", "last_name", "address", "email", "mobile", "password"})
                    user.addProperty(key, p.getOrDefault(key, ""));
                user.addProperty("user_name", p.getOrDefault("email", ""));
                for (String key : new String[]{"gender", "standard", "school", "birthdate"})
                    user.addProperty(key, "");
                data.getAsJsonArray("users").add(user);
                return message("200", "Registration successful, please log in");
            }
            case "ForgetPassword": {
                JsonObject user = find("users", "mobile", p.get("mobile"));
                if (user == null)
                    return message("404", "Mobile number is not registered");
                String password = String.format("%06d", random.nextInt(1000000));
                user.addProperty("password", password);
                sms(p.get("mobile"), "Your new password is " + password);
                return message("200", "A new password has been sent to your mobile");
            }
            case "FetchProfile": {
                JsonObject user = find("users", "u_id", p.get("u_id"));
                if (user == null)
                    return message("404", "User not found");
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"first_name", "last_name", "address", "mobile", "gender", "standard",
                        "school", "birthdate", "user_name"})
                    profile.addProperty(key, text(user, key));
                return list("reg_data", single(profile));
            }
            case "UpdateProfile": {
                JsonObject user = find("users", "u_id", p.get("u_id"));
                JsonObject answer = new JsonObject();
                answer.addProperty("error code", user == null ? "404" : "200");
                answer.addProperty("message", user == null ? "User not found" : "Profile updated");
                if (user != null)
                    for (String key : new String[]{"first_name", "last_name", "gender", "birthdate", "standard", "school",
                            "address", "mobile", "user_name", "status"})
                        if (p.containsKey(key))
                            user.addProperty(key, p.get(key));
                return answer;
            }
            case "Slider": {
                JsonArray slides = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("slider")) {
                    JsonObject slide = new JsonObject();
                    slide.addProperty("VideoUrl", media + text(element.getAsJsonObject(), "video"));
                    slide.addProperty("Thumbnail", media + text(element.getAsJsonObject(), "thumbnail"));
                    slides.add(slide);
                }
                return list("slider_data", slides);
            }
            case "Standard":
                return list("std_data", data.getAsJsonArray("standards"));
            case "Category":
                return list("cat_data", select("categories", p, "std_id"));
            case "Lesson": {
                JsonArray lessons = new JsonArray();
                for (JsonElement element : select("lessons", p, "std_id", "cat_id")) {
                    JsonObject lesson = new JsonObject();
                    for (String key : new String[]{"std_id", "cat_id", "less_id", "less_name", "media_title"})
                        lesson.addProperty(key, text(element.getAsJsonObject(), key));
                    lessons.add(lesson);
                }
                return list("lesson_data", lessons);
            }
            case "GetLession": {
                JsonObject lesson = find("lessons", "less_id", p.get("less_id"));
                if (lesson == null)
                    return message("404", "Lesson not found");
                JsonObject details = new JsonObject();
                JsonObject description = new JsonObject();
                description.addProperty("description", text(lesson, "description"));
                details.add("0", description);
                for (String kind : new String[]{"document", "image", "video", "audio"}) {
                    // A kind the lesson has none of is one entry with an empty value, as the tabs read it.
                    JsonArray given = lesson.getAsJsonArray(kind);
                    if (given.size() == 0) {
                        given = new JsonArray();
                        given.add("");
                    }
                    JsonArray files = new JsonArray();
                    for (JsonElement file : given) {
                        JsonObject entry = new JsonObject();
                        entry.add(kind, file);
                        files.add(entry);
                    }
                    details.add(kind, files);
                }
                JsonObject answer = message("200", "Success");
                answer.add("reg_data", details);
                return answer;
            }
            case "FetchQuizDetails":
            case "FetchQuiz":
            case "FetchQuizAnswers": {
                JsonObject lesson = find("lessons", "less_id", p.get("less_id"));
                if (lesson == null || !lesson.has("quiz"))
                    return message("404", "There is no quiz for this lesson yet");
                JsonObject quiz = lesson.getAsJsonObject("quiz");
                JsonArray questions = quiz.getAsJsonArray("questions");
                if (name.equals("FetchQuizDetails")) {
                    JsonObject details = new JsonObject();
                    details.add("QuizName", quiz.get("QuizName"));
                    details.add("DetailDescription", quiz.get("DetailDescription"));
                    details.addProperty("Question", questions.size());
                    details.add("PointsPerMarks", quiz.get("PointsPerMarks"));
                    return list("fetch_data", single(details));
                }
                JsonArray rows = new JsonArray();
                for (JsonElement element : questions) {
                    JsonObject question = element.getAsJsonObject();
                    JsonArray answers = question.getAsJsonArray("answers");
                    int right = question.get("is_right").getAsInt();
                    JsonObject row = new JsonObject();
                    row.add("question", question.get("question"));
                    if (name.equals("FetchQuiz")) {
                        for (int i = 0; i < answers.size(); i++)
                            row.add("Answer" + (i + 1), answers.get(i));
                        row.addProperty("is_right", right);
                    } else {
                        row.add("is_right", answers.get(right - 1));
                    }
                    rows.add(row);
                }
                return list("fetch_data", rows);
            }
            default:
                return null;
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(new File(DATA, "media"), name);
        if (!file.isFile()) {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and the form body's fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + body.toString("UTF-8");
        Map<String, String> params = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private void sms(String mobile, String text) {
        lastSms = text;
        System.out.println("SMS to " + mobile + ": " + text);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(table))
            if (text(element.getAsJsonObject(), key).equals(value))
                return element.getAsJsonObject();
        return null;
    }

    /** The rows of a table whose given keys equal the request's fields. */
    private JsonArray select(String table, Map<String, String> p, String... keys) {
        JsonArray rows = new JsonArray();
        outer:
        for (JsonElement element : data.getAsJsonArray(table)) {
            for (String key : keys)
                if (!text(element.getAsJsonObject(), key).equals(p.get(key)))
                    continue outer;
            rows.add(element);
        }
        return rows;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static JsonArray single(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    private static JsonObject message(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responsecode", code);
        answer.addProperty("responsemessage", message);
        return answer;
    }

    /** A list answer; an empty list gets its own code and message. */
    private static JsonObject list(String key, JsonArray rows) {
        if (rows.size() == 0)
            return message("404", "No data found");
        JsonObject answer = message("200", "Success");
        answer.add(key, rows);
        return answer;
    }
}
