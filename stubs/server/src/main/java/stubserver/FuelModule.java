package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fuel tab, the station and car-wash maps and lists, road service: the gas-station and
 * wash-shop version files and lists (with coordinates "lng,lat", so the app's distance sort is
 * real), the areas of the wash-shop filter, ratings (averaged from the comments), the comment list
 * and posting a comment, a shop's wash services with their lowest price and points, paying a wash
 * with points (points taken, an order with a wash password recorded). The fuel tab's oil-card check
 * asks the card-binding service (BjoilCardBindService,findMemCardBindInfo) of the points part.
 * Seed: stubserver/fuel.json.
 */
public class FuelModule implements Module {

	private static final String KEY = "f652e66ac0714627aa66c58471455680";
	private static final String BJHTTP = "com.ptpec.mobile.service.bjhttp.";
	static final String GAS_TXT = "mss_stninfo_version_" + KEY + "_00000002.txt";
	static final String WASH_TXT = "mss_stninfo_version_" + KEY + "_00000005.txt";
	static final String GAS_JSON = "/mobile/mobile/mss_stninfo_data_" + KEY + "_00000002.json";
	static final String WASH_JSON = "/mobile/mobile/mss_stninfo_data_" + KEY + "_00000005.json";
	static final String SERVICE_PAGE = "/business/html/service/";

	/** The station fields of the lists, as the app's CommonStation names them. */
	private static final String[] STATION_FIELDS = { "stnid", "stncode", "shortname", "address", "phone",
			"positions", "oiltypes", "servicesItem", "hours", "abbreviation", "orgCodes" };

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("fuel");

		// Version files: the fuel tab and the wash map read them from /pic/mobile/, the older map
		// screen from /mobile/mobile/. A change to the stations bumps the version.
		server.get("/pic/mobile/" + GAS_TXT, server.versionFile("gasStations", GAS_JSON));
		server.get("/mobile/mobile/" + GAS_TXT, server.versionFile("gasStations", GAS_JSON));
		server.get("/pic/mobile/" + WASH_TXT, server.versionFile("washShops", WASH_JSON));
		server.get("/mobile/mobile/" + WASH_TXT, server.versionFile("washShops", WASH_JSON));
		server.get(GAS_JSON, new Handler() {
			@Override
			public Reply handle(Request request) {
				return Reply.json(stations(store, "gasStations", request));
			}
		});
		server.get(WASH_JSON, new Handler() {
			@Override
			public Reply handle(Request request) {
				return Reply.json(stations(store, "washShops", request));
			}
		});

		// The areas of an org type (00000005 wash shops, 00000002 gas stations) that have stations.
		server.wma(BJHTTP + "StnSearchService,findAreaStnList", new Handler() {
			@Override
			public Reply handle(Request request) {
				String type = request.dataString("tenaorgtypecode");
				if (type == null || type.isEmpty()) {
					return Reply.error("tenaorgtypecodeEmpty");
				}
				String collection = "00000002".equals(type) ? "gasStations" : "washShops";
				JsonArray areas = new JsonArray();
				for (JsonObject area : store.list("stationAreas", Store.where("tenaorgtypecode", type))) {
					if (store.find(collection, Store.where("orgCodes", area.get("orgid").getAsString())) != null) {
						JsonObject item = new JsonObject();
						item.add("orgid", area.get("orgid"));
						item.add("abbreviation", area.get("abbreviation"));
						areas.add(item);
					}
				}
				return Reply.ok(areas.toString());
			}
		});

		// Ratings: the mean comment score per station (one station, or every station with comments).
		server.wma(BJHTTP + "BjCustomerReviewsService,findStnScore", new Handler() {
			@Override
			public Reply handle(Request request) {
				String stncode = request.dataString("stncode");
				Map<String, double[]> sums = scores(store);
				JsonArray list = new JsonArray();
				for (Map.Entry<String, double[]> entry : sums.entrySet()) {
					if (stncode == null || stncode.equals(entry.getKey())) {
						JsonObject item = new JsonObject();
						item.addProperty("stncode", entry.getKey());
						item.addProperty("score", round1(entry.getValue()[0] / entry.getValue()[1]));
						list.add(item);
					}
				}
				return Reply.ok(list.toString());
			}
		});

		// A station's comments, newest first, a page of "limit" from page 1. Asked without a station
		// (a member's own reviews), the service answers as the module registered before this one does.
		final Handler memberReviews = server.wmaHandler(BJHTTP + "BjCustomerReviewsService,findReviewsList");
		server.wma(BJHTTP + "BjCustomerReviewsService,findReviewsList", new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				String stncode = request.dataString("stncode");
				if (stncode == null || stncode.isEmpty()) {
					return memberReviews != null ? memberReviews.handle(request) : Reply.error("stncodeEmpty");
				}
				List<JsonObject> comments = store.list("stationComments", Store.where("stncode", stncode));
				Store.newestFirst(comments, "updatetimestr");
				int page = Math.max(1, Request.number(request.dataString("page"), 1));
				int limit = Math.max(1, Request.number(request.dataString("limit"), 10));
				JsonArray list = new JsonArray();
				for (JsonObject comment : Store.page(comments, (page - 1) * limit, limit)) {
					JsonObject item = new JsonObject();
					item.add("username", comment.get("username"));
					item.add("updatetimestr", comment.get("updatetimestr"));
					item.add("msg", comment.get("msg"));
					item.add("score", comment.get("score"));
					list.add(item);
				}
				JsonObject success = new JsonObject();
				success.add("reviewsList", list);
				success.addProperty("count", comments.size());
				return Reply.ok(success.toString());
			}
		});

		// A member's comment (1 to 5 stars, some text), on the station named or none.
		server.wma(BJHTTP + "BjCustomerReviewsService,postComment", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userid = request.dataString("userid");
				JsonObject user = store.user(userid);
				if (user == null) {
					return Reply.error("userNotFound");
				}
				double score = Request.decimal(request.dataString("score"), 0);
				if (score < 1 || score > 5) {
					return Reply.error("scoreInvalid");
				}
				String msg = request.dataString("msg");
				if (msg == null || msg.trim().isEmpty()) {
					return Reply.error("msgEmpty");
				}
				JsonObject comment = new JsonObject();
				String stncode = request.dataString("stncode");
				comment.addProperty("stncode", stncode == null ? "" : stncode);
				comment.addProperty("userid", userid);
				comment.add("username", user.get("name"));
				comment.addProperty("msg", msg.trim());
				comment.addProperty("score", score);
				comment.addProperty("updatetimestr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
				return Reply.ok(store.insert("stationComments", comment).get("id").getAsString());
			}
		});

		// A wash shop's services (data "tenant,,,stnid"), with the lowest points and cash price.
		server.wma("com.ptpec.mobile.service.MobileBusinessPriceService,getScoreOfStnBusiness", new Handler() {
			@Override
			public Reply handle(Request request) {
				String[] parts = request.rawData().split(",", -1);
				String stnid = parts[parts.length - 1].trim();
				JsonObject shop = store.find("washShops", Store.where("stnid", stnid));
				if (shop == null) {
					return Reply.error("stnNotFound");
				}
				JsonArray services = new JsonArray();
				long smallestScore = 0;
				double smallestPrice = 0;
				for (JsonObject service : store.list("washServices", Store.where("stnid", stnid))) {
					long score = service.get("score").getAsLong();
					double price = service.get("price").getAsDouble();
					if (score > 0 && (smallestScore == 0 || score < smallestScore)) {
						smallestScore = score;
					}
					if (price > 0 && (smallestPrice == 0 || price < smallestPrice)) {
						smallestPrice = price;
					}
					JsonObject item = new JsonObject();
					item.add("productCode", service.get("productCode"));
					item.add("businServiceClassId", service.get("businServiceClassId"));
					item.add("serviceClassName", service.get("serviceClassName"));
					item.addProperty("score", score);
					item.addProperty("price", price);
					item.add("giftCode", service.get("giftCode"));
					item.addProperty("url", request.abs(SERVICE_PAGE + service.get("id").getAsString() + ".html"));
					services.add(item);
				}
				JsonObject info = new JsonObject();
				info.add("buid", shop.get("stnid"));
				info.add("bucode", shop.get("stncode"));
				info.add("buname", shop.get("shortname"));
				info.add("buabbr", shop.get("abbreviation"));
				info.add("buAddress", shop.get("address"));
				info.add("mobilephone", shop.get("phone"));
				info.addProperty("tenantid", parts[0]);
				JsonObject success = new JsonObject();
				success.addProperty("smallestScore", smallestScore);
				success.addProperty("smallestPrice", smallestPrice);
				success.add("businessServices", services);
				success.add("resultInfo", info);
				return Reply.ok(success.toString());
			}
		});
		server.getPrefix(SERVICE_PAGE, new Handler() {
			@Override
			public Reply handle(Request request) {
				String id = request.path.substring(SERVICE_PAGE.length()).replace(".html", "");
				JsonObject service = store.find("washServices", Store.where("id", id));
				if (service == null) {
					return null;
				}
				return Reply.page(service.get("serviceClassName").getAsString(),
						"<p>" + service.get("description").getAsString() + "</p>");
			}
		});

		// Pay a wash with points: the service's points (as the store has them) are taken from the
		// member, and an order with a wash password to show at the shop is recorded.
		server.wma(BJHTTP + "BjAppLoginService,payScore", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userid = request.dataString("userid");
				String stnid = request.dataString("stnid");
				String productCode = request.dataString("productCode");
				synchronized (store) {
					JsonObject user = store.user(userid);
					if (user == null) {
						return Reply.error("用户不存在");
					}
					JsonObject service = null;
					for (JsonObject one : store.list("washServices", Store.where("stnid", stnid))) {
						if (one.get("productCode").getAsString().equals(productCode)) {
							service = one;
						}
					}
					if (service == null || service.get("score").getAsLong() <= 0) {
						return Reply.error("该服务不能用积分兑换");
					}
					long score = service.get("score").getAsLong();
					long points = user.has("points") ? user.get("points").getAsLong() : 0;
					if (points < score) {
						return Reply.error("积分不足");
					}
					JsonObject changes = new JsonObject();
					changes.addProperty("points", points - score);
					store.update("users", Store.where("userid", userid), changes);
					String password = String.format(Locale.US, "%08d", random.nextInt(100000000));
					JsonObject order = new JsonObject();
					order.addProperty("userid", userid);
					order.addProperty("stnid", stnid);
					order.add("productCode", service.get("productCode"));
					order.add("serviceClassName", service.get("serviceClassName"));
					order.addProperty("score", score);
					order.addProperty("rechargePwd", password);
					order.addProperty("time", System.currentTimeMillis());
					JsonObject stored = store.insert("washOrders", order);
					JsonObject success = new JsonObject();
					success.addProperty("rechargePwd", password);
					success.add("orderId", stored.get("id"));
					return Reply.ok(success.toString());
				}
			}
		});
	}

	/** A station list as the app reads it, the rating (mean comment score) and picture filled in. */
	private static JsonArray stations(Store store, String collection, Request request) {
		Map<String, double[]> sums = scores(store);
		JsonArray list = new JsonArray();
		for (JsonObject station : store.all(collection)) {
			JsonObject item = new JsonObject();
			for (String field : STATION_FIELDS) {
				item.add(field, station.get(field));
			}
			double[] sum = sums.get(station.get("stncode").getAsString());
			item.addProperty("fraction", sum == null ? "" : String.valueOf(round1(sum[0] / sum[1])));
			item.addProperty("picpath", request.abs(station.get("picpath").getAsString()));
			list.add(item);
		}
		return list;
	}

	/** Per station code: the sum of the comment scores and their number. */
	private static Map<String, double[]> scores(Store store) {
		Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
		List<JsonObject> comments = new ArrayList<JsonObject>(store.all("stationComments"));
		Collections.sort(comments, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("stncode").getAsString().compareTo(b.get("stncode").getAsString());
			}
		});
		for (JsonObject comment : comments) {
			String stncode = comment.get("stncode").getAsString();
			if (stncode.isEmpty()) {
				continue;
			}
			double[] sum = sums.get(stncode);
			if (sum == null) {
				sum = new double[2];
				sums.put(stncode, sum);
			}
			sum[0] += comment.get("score").getAsDouble();
			sum[1]++;
		}
		return sums;
	}

	private static double round1(double value) {
		return Math.round(value * 10) / 10.0;
	}

}
