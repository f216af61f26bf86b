/* Stand-in for the PlaceTime SDK's place server (POST /api.php, test host dev.server.example): decrypts
 * the device list (ifCd 1022/1023) or the heard pattern (ifCd 1010) sent by CommunicationManager,
 * finds the registered shop in placetime-data.json and replies with one CryptPlaceTime.placeEnc string. */
package standin.beacon;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvofen.placetime.Utils.CryptPlaceTime;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class PlaceTimeApiHandler implements HttpHandler {

	private final JsonObject data;

	PlaceTimeApiHandler(JsonObject data) {
		this.data = data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JsonObject request = BeaconStandIn.readJson(exchange);
		if (request == null) {
			BeaconStandIn.send(exchange, 400, "text/plain", "bad request");
			return;
		}
		BeaconStandIn.send(exchange, 200, "text/plain", CryptPlaceTime.placeEnc(answer(request).toString()));
	}

	private JsonObject answer(JsonObject request) {
		JsonObject header = BeaconStandIn.object(request, "header");
		JsonObject body = BeaconStandIn.object(request, "body");
		String ifCd = BeaconStandIn.string(header, "ifCd");
		JsonArray clients = data.getAsJsonArray("clients");
		if (body == null || !"POPC".equals(BeaconStandIn.string(header, "ifMstCd"))
				|| !BeaconStandIn.contains(clients, String.valueOf(BeaconStandIn.string(header, "ifPatCd")))
				|| !BeaconStandIn.contains(clients, String.valueOf(BeaconStandIn.string(header, "ifBrdCd")))) {
			return result("E002");
		}
		if ("1022".equals(ifCd) || "1023".equals(ifCd)) {
			return findByDevices(body);
		}
		if ("1010".equals(ifCd)) {
			return findByPattern(CryptPlaceTime.placeDec(BeaconStandIn.string(body, "spt")));
		}
		return result("E009");
	}

	/** The strongest listed device that is a registered beacon decides the shop. */
	private JsonObject findByDevices(JsonObject body) {
		JsonElement list = body.get("macList");
		JsonObject bestShop = null;
		JsonObject bestBeacon = null;
		String bestMac = null;
		int bestRssi = Integer.MIN_VALUE;
		if (list != null && list.isJsonArray()) {
			for (JsonElement entry : list.getAsJsonArray()) {
				if (!entry.isJsonObject()) {
					continue;
				}
				String mac = CryptPlaceTime.placeDec(BeaconStandIn.string(entry.getAsJsonObject(), "mac"));
				String rssiText = CryptPlaceTime.placeDec(BeaconStandIn.string(entry.getAsJsonObject(), "rssi"));
				int rssi;
				try {
					rssi = Integer.parseInt(rssiText.trim());
				} catch (RuntimeException e) {
					continue;
				}
				for (JsonElement shop : data.getAsJsonArray("shops")) {
					for (JsonElement beacon : shop.getAsJsonObject().getAsJsonArray("beacons")) {
						String registered = BeaconStandIn.string(beacon.getAsJsonObject(), "mac");
						if (mac != null && registered.equalsIgnoreCase(mac) && rssi > bestRssi) {
							bestShop = shop.getAsJsonObject();
							bestBeacon = beacon.getAsJsonObject();
							bestMac = mac;
							bestRssi = rssi;
						}
					}
				}
			}
		}
		if (bestShop == null) {
			return result("E001");
		}
		JsonObject reply = shopReply(bestShop);
		reply.addProperty("is_sound", BeaconStandIn.string(bestShop, "is_sound"));
		reply.addProperty("baddress", bestMac);
		reply.addProperty("max_rssi", String.valueOf(bestRssi));
		reply.addProperty("limit_rssi", BeaconStandIn.string(bestBeacon, "limit_rssi"));
		return reply;
	}

	private JsonObject findByPattern(String pattern) {
		for (JsonElement shop : data.getAsJsonArray("shops")) {
			JsonObject found = shop.getAsJsonObject();
			if (pattern != null && pattern.equals(BeaconStandIn.string(found, "pattern"))) {
				JsonObject reply = shopReply(found);
				reply.addProperty("is_bltooth", found.getAsJsonArray("beacons").size() > 0 ? "Y" : "N");
				return reply;
			}
		}
		return result("E001");
	}

	private static JsonObject shopReply(JsonObject shop) {
		JsonObject reply = result("E000");
		reply.addProperty("code", BeaconStandIn.string(shop, "code"));
		reply.addProperty("stname", BeaconStandIn.string(shop, "stname"));
		reply.addProperty("ap_id", BeaconStandIn.string(shop, "ap_id"));
		JsonArray apps = shop.getAsJsonArray("apps");
		reply.addProperty("row", String.valueOf(apps.size()));
		reply.add("app_list", apps.deepCopy());
		reply.addProperty("pattern", BeaconStandIn.string(shop, "pattern"));
		return reply;
	}

	private static JsonObject result(String code) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", code);
		return reply;
	}
}
