/* Stand-in for the PlaceTime SDK's content gateway (POST /gateway.if, test host api-dev.service.example):
 * answers PlaceTimeContent's ifCd 1011 request with the content registered for the shop's ap and the
 * asking app in placetime-data.json, as plain JSON {"header":{...},"body":{...}}. */
package standin.beacon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvofen.placetime.Utils.CryptPlaceTime;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class PlaceTimeGatewayHandler implements HttpHandler {

	private final JsonObject data;

	PlaceTimeGatewayHandler(JsonObject data) {
		this.data = data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JsonObject request = BeaconStandIn.readJson(exchange);
		if (request == null) {
			BeaconStandIn.send(exchange, 400, "text/plain", "bad request");
			return;
		}
		JsonObject header = BeaconStandIn.object(request, "header");
		JsonObject body = BeaconStandIn.object(request, "body");
		JsonObject replyHeader = new JsonObject();
		replyHeader.addProperty("ifNo", BeaconStandIn.string(header, "ifNo"));
		replyHeader.addProperty("ifVer", BeaconStandIn.string(header, "ifVer"));
		replyHeader.addProperty("ifCd", BeaconStandIn.string(header, "ifCd"));
		JsonObject replyBody = new JsonObject();
		replyBody.addProperty("contentCnt", "0");
		String resCd = "0000";
		// udid and uKey travel encrypted; an absent one is an anonymous user, a garbled one is refused
		String udid = BeaconStandIn.string(body, "udid");
		String uKey = BeaconStandIn.string(body, "uKey");
		if (!"1011".equals(BeaconStandIn.string(header, "ifCd")) || body == null) {
			resCd = "9001";
		} else if ((udid != null && CryptPlaceTime.placeDec(udid) == null) || (uKey != null && CryptPlaceTime.placeDec(uKey) == null)) {
			resCd = "9002";
		} else {
			String ap = BeaconStandIn.string(body, "ap");
			String appInfo = BeaconStandIn.string(body, "appInfo");
			for (JsonElement element : data.getAsJsonArray("contents")) {
				JsonObject content = element.getAsJsonObject();
				if (content.get("ap").getAsString().equals(ap) && content.get("app_id").getAsString().equals(appInfo)
						&& (uKey != null || "ALL".equals(BeaconStandIn.string(content, "issueTarget")))) {
					replyBody.addProperty("shopNotfSeq", BeaconStandIn.string(content, "shopNotfSeq"));
					replyBody.addProperty("intlkCupnId", BeaconStandIn.string(content, "intlkCupnId"));
					replyBody.addProperty("issueTarget", BeaconStandIn.string(content, "issueTarget"));
					replyBody.addProperty("appInfo", appInfo);
					replyBody.addProperty("ap", ap);
					replyBody.addProperty("os", BeaconStandIn.string(body, "os"));
					replyBody.addProperty("udid", udid);
					replyBody.addProperty("uKey", uKey);
					replyBody.addProperty("contentCnt", "1");
					break;
				}
			}
		}
		replyHeader.addProperty("resCd", resCd);
		replyHeader.addProperty("resMsg", "0000".equals(resCd) ? "OK" : "FAIL");
		JsonObject reply = new JsonObject();
		reply.add("header", replyHeader);
		reply.add("body", replyBody);
		BeaconStandIn.send(exchange, 200, "application/json", reply.toString());
	}
}
