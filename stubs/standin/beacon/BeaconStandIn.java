/* Stand-in for the PlaceTime beacon SDK's servers (test mode): http://dev.server.example/api.php
 * (place lookup, PlaceTimeApiHandler) and http://api-dev.service.example/gateway.if (content gateway,
 * PlaceTimeGatewayHandler). Both answer from the shops/beacons/contents in placetime-data.json
 * (path overridable with -Dstandin.beacon.data=FILE). */
package standin.beacon;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class BeaconStandIn {

	static final String DEFAULT_DATA = "stubs/standin/beacon/placetime-data.json";

	private BeaconStandIn() {
	}

	/** Adds "/api.php" and "/gateway.if" to a plain-HTTP server. */
	public static void register(HttpServer server) throws IOException {
		JsonObject data = loadData(System.getProperty("standin.beacon.data", DEFAULT_DATA));
		server.createContext("/api.php", new PlaceTimeApiHandler(data));
		server.createContext("/gateway.if", new PlaceTimeGatewayHandler(data));
	}

	static JsonObject loadData(String path) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The request body, or null when it is not a POSTed JSON object. */
	static JsonObject readJson(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		}
		try {
			JsonElement json = JsonParser.parseString(out.toString("UTF-8"));
			return json.isJsonObject() ? json.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String string(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	static JsonObject object(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
	}

	static boolean contains(JsonArray array, String value) {
		for (JsonElement element : array) {
			if (element.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
