/*
 * Stands in for a car-life service over HTTP: register seeds the store from "carlife" and then
 * registers handlers on the server for a token endpoint, the /carlife/api requests, the html pages
 * and several SaasApi cmds. The token handler inserts each token it issues into carlifeTokens, and
 * validToken later looks the accessToken parameter up there, so the api handlers answer 401 unless
 * the request carries an unexpired stored token. The premium trial prices each asked insurance
 * from its seed pricing through premium, which for any kind it does not name looks up the
 * insurance named by "of" and recurses into its pricing. The ledger cmds read and write
 * carAccounts, filtered by user and by a handleDate range compared as strings.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Car life: the carlife OAuth token and the /carlife/api requests that need it (insurers' and
 * brands' hotlines, designated drivers, insurance details and the premium trial), the carlife
 * html pages, and the saasapi cmds of the car-life screens: the car ledger with its sums by
 * category, and the cities. The car-life pickers' brands, series and styles and the member's cars
 * are my car's (MyCarModule). Seed: stubserver/carlife.json.
 */
public class CarlifeModule implements Module {

	static final String TOKEN = "/carlife/oauth/token";
	static final String COMPANYS = "/carlife/api/companys/call/";
	static final String DRIVERS = "/carlife/api/drivers/all";
	static final String TRAIL = "/carlife/api/insurances/trail";
	static final String DETAIL = "/carlife/api/insurances/detail/";
	static final String HTML = "/carlife/html/";
	static final String DRIVER_PAGE = "/carlife/html/driver/";
	/** Seconds a token lives. */
	static final long EXPIRES_IN = 7200;
	/** The note of a car-life cmd's success, as the ledger screens check it. */
	static final String SUCCESS = "SUCCESS";

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("carlife");

		// client_credentials: any client gets a token that the /carlife/api requests then carry
		// as ?accessToken=.
		server.post(TOKEN, new Handler() {
			@Override
			public Reply handle(Request request) {
				// Only grant_type is checked here: no client id or secret is read, so any caller
				// gets a token, whereas the OAuth 2.0 client credentials grant requires the client
				// to authenticate.
				if (!"client_credentials".equals(request.param("grant_type"))) {
					return error(400, "unsupported_grant_type");
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				JsonObject item = new JsonObject();
				item.addProperty("token", token);
				item.addProperty("expiresAt", System.currentTimeMillis() + EXPIRES_IN * 1000);
				store.insert("carlifeTokens", item);
				JsonObject reply = new JsonObject();
				reply.addProperty("access_token", token);
				reply.addProperty("token_type", "bearer");
				reply.addProperty("expires_in", EXPIRES_IN);
				return Reply.json(reply);
			}
		});

		// Hotlines: type 1 the insurers, type 2 the brands' after-sales, a JSON array in order.
		server.postPrefix(COMPANYS, new Handler() {
			@Override
			public Reply handle(Request request) {
				if (!validToken(store, request)) {
					return error(401, "invalid_token");
				}
				String type = request.path.substring(COMPANYS.length());
				List<JsonObject> companys = store.list("carlifeCompanys", Store.where("type", type));
				if (companys.isEmpty()) {
					return error(404, "no_such_type");
				}
				sortBy(companys, "sort");
				JsonArray list = new JsonArray();
				for (JsonObject company : companys) {
					JsonObject item = new JsonObject();
					item.add("companyName", company.get("companyName"));
					item.addProperty("imgUrl", request.abs(company.get("imgUrl").getAsString()));
					item.add("phoneNum", company.get("phoneNum"));
					list.add(item);
				}
				return Reply.json(list);
			}
		});

		// The designated drivers, nearest service first (by sort), each with its page.
		server.post(DRIVERS, new Handler() {
			@Override
			public Reply handle(Request request) {
				if (!validToken(store, request)) {
					return error(401, "invalid_token");
				}
				List<JsonObject> drivers = store.all("carlifeDrivers");
				sortBy(drivers, "sort");
				JsonArray entities = new JsonArray();
				for (JsonObject driver : drivers) {
					JsonObject item = new JsonObject();
					item.add("ddId", driver.get("id"));
					item.add("ddName", driver.get("ddName"));
					item.add("phoneNum", driver.get("phoneNum"));
					item.addProperty("ddUrl", request.abs(DRIVER_PAGE + driver.get("id").getAsString() + ".html"));
					item.add("ddPrice", driver.get("ddPrice"));
					item.add("cityName", driver.get("cityName"));
					item.add("startTime", driver.get("startTime"));
					item.add("endTime", driver.get("endTime"));
					item.add("imgName", driver.get("imgName"));
					item.addProperty("imgUrl", request.abs("/images/carlife/driver/" + driver.get("id").getAsString() + ".png"));
					entities.add(item);
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("status", 1);
				reply.addProperty("message", "通讯成功");
				reply.add("entity", null);
				reply.add("entities", entities);
				return Reply.json(reply);
			}
		});

		// One insurance's description: buy rate, recommendation level, liability, who it suits.
		server.postPrefix(DETAIL, new Handler() {
			@Override
			public Reply handle(Request request) {
				if (!validToken(store, request)) {
					return error(401, "invalid_token");
				}
				JsonObject insurance = store.find("carlifeInsurances",
						Store.where("insuranceId", request.path.substring(DETAIL.length())));
				if (insurance == null) {
					return error(404, "no_such_insurance");
				}
				insurance.remove("pricing");
				insurance.remove("id");
				return Reply.json(insurance);
			}
		});

		// The premium trial: one entity per chosen insurance, in the order asked, then the total.
		server.post(TRAIL, new Handler() {
			@Override
			public Reply handle(Request request) {
				if (!validToken(store, request)) {
					return error(401, "invalid_token");
				}
				JsonObject body = request.json();
				return body == null ? error(400, "invalid_request") : trail(store, body);
			}
		});

		server.getPrefix(HTML, new Handler() {
			@Override
			public Reply handle(Request request) {
				if (request.path.startsWith(DRIVER_PAGE)) {
					return driverPage(store, request.path.substring(DRIVER_PAGE.length()).replace(".html", ""));
				}
				JsonObject page = store.find("carlifePages", Store.where("path", request.path));
				if (page == null) {
					return null;
				}
				StringBuilder html = new StringBuilder();
				for (JsonElement paragraph : page.getAsJsonArray("paragraphs")) {
					html.append("<p>").append(paragraph.getAsString()).append("</p>");
				}
				return Reply.page(page.get("title").getAsString(), html.toString());
			}
		});

		// The car ledger ("随车记账") of a user: list a date range newest first, page by page, with
		// the range's total; add; delete; and the range's sums by category for the pie chart.
		SaasApi.register(server, "vehicleBusinessHisList", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				if (store.user(userId) == null) {
					return SaasApi.refused(request, "用户不存在");
				}
				JsonObject params = SaasApi.params(request);
				List<JsonObject> records = ledger(store, userId, Store.string(params, "startDate"),
						Store.string(params, "endDate"));
				int pageNo = Math.max(0, Request.number(Store.string(params, "pageNo"), 0));
				int onePageNum = Request.number(Store.string(params, "onePageNum"), 30);
				if (onePageNum <= 0) {
					onePageNum = 30;
				}
				double total = 0;
				for (JsonObject record : records) {
					total += record.get("cost").getAsDouble();
				}
				JsonArray page = new JsonArray();
				for (JsonObject record : Store.page(records, pageNo * onePageNum, onePageNum)) {
					JsonObject item = new JsonObject();
					item.add("recId", record.get("recId"));
					item.addProperty("cost", money(record.get("cost").getAsDouble()));
					item.add("content", record.get("content"));
					item.add("handleDate", record.get("handleDate"));
					item.add("topic", record.get("topic"));
					item.add("storeId", record.get("storeId"));
					item.add("storeName", record.get("storeName"));
					item.add("address", record.get("address"));
					item.addProperty("type", record.get("type").getAsInt());
					item.addProperty("longitude", Request.decimal(Store.string(record, "longitude"), 0));
					item.addProperty("latitude", Request.decimal(Store.string(record, "latitude"), 0));
					page.add(item);
				}
				JsonObject detail = new JsonObject();
				detail.addProperty("onePageNum", onePageNum);
				detail.addProperty("totalCost", money(total));
				detail.add("vehicleBusinessHisList", page);
				JsonObject reply = SaasApi.answer(request, 0, SUCCESS);
				reply.addProperty("totalRecordNum", records.size());
				reply.addProperty("pages", Math.max(1, (records.size() + onePageNum - 1) / onePageNum));
				reply.addProperty("pageNo", pageNo);
				reply.add("detail", detail);
				return Reply.json(reply);
			}
		});
		SaasApi.register(server, "addVehicleBusinessHis", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				if (store.user(userId) == null) {
					return SaasApi.refused(request, "用户不存在");
				}
				JsonObject params = SaasApi.params(request);
				double cost = Request.decimal(Store.string(params, "cost"), 0);
				if (!(cost > 0)) {
					return SaasApi.refused(request, "金额无效");
				}
				String type = Store.string(params, "type");
				if (type == null || store.find("carAccountTypes", Store.where("type", type)) == null) {
					return SaasApi.refused(request, "类型无效");
				}
				Date date = day(Store.string(params, "handleDate"));
				if (date == null || date.after(new Date())) {
					return SaasApi.refused(request, "日期无效");
				}
				JsonObject record = new JsonObject();
				record.addProperty("recId", UUID.randomUUID().toString().replace("-", ""));
				record.addProperty("userId", userId);
				record.addProperty("type", Integer.parseInt(type));
				record.addProperty("cost", Math.round(cost * 100) / 100.0);
				record.addProperty("handleDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
				for (String name : new String[] {"content", "topic", "storeId", "address", "longitude", "latitude", "source"}) {
					String value = Store.string(params, name);
					record.addProperty(name, value == null ? "" : value);
				}
				record.addProperty("storeName", "");
				store.insert("carAccounts", record);
				return SaasApi.reply(request, 0, SUCCESS, null);
			}
		});
		SaasApi.register(server, "delVehicleBusinessHis", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				String recId = Store.string(SaasApi.params(request), "recId");
				int removed = userId == null || recId == null ? 0
						: store.remove("carAccounts", Store.where("userId", userId, "recId", recId));
				return removed == 0 ? SaasApi.refused(request, "记录不存在") : SaasApi.reply(request, 0, SUCCESS, null);
			}
		});
		SaasApi.register(server, "vehicleBusinessHisStat", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				if (store.user(userId) == null) {
					return SaasApi.refused(request, "用户不存在");
				}
				JsonObject params = SaasApi.params(request);
				List<JsonObject> records = ledger(store, userId, Store.string(params, "startDate"),
						Store.string(params, "endDate"));
				final Map<String, Double> sums = new LinkedHashMap<String, Double>();
				for (JsonObject record : records) {
					String type = record.get("type").getAsString();
					Double sum = sums.get(type);
					sums.put(type, (sum == null ? 0 : sum) + record.get("cost").getAsDouble());
				}
				List<String> types = new ArrayList<String>(sums.keySet());
				Collections.sort(types, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return Double.compare(sums.get(b), sums.get(a));
					}
				});
				// Whole yuan, as the chart and its legend show them.
				JsonArray list = new JsonArray();
				for (String type : types) {
					JsonObject item = new JsonObject();
					item.addProperty("type", type);
					item.addProperty("cost", Math.round(sums.get(type)));
					list.add(item);
				}
				JsonObject detail = new JsonObject();
				detail.add("list", list);
				return SaasApi.reply(request, 0, SUCCESS, detail);
			}
		});

		// Cities for the city picker: the hot cities first (by hot rank), then one group per
		// initial letter.
		SaasApi.register(server, "cityTreeByHotPoint", new Handler() {
			@Override
			public Reply handle(Request request) {
				List<JsonObject> cities = store.all("carlifeCities");
				List<JsonObject> hot = new ArrayList<JsonObject>();
				Map<String, JsonArray> letters = new LinkedHashMap<String, JsonArray>();
				for (char c = 'A'; c <= 'Z'; c++) {
					letters.put(String.valueOf(c), new JsonArray());
				}
				for (JsonObject city : cities) {
					if (city.has("hot")) {
						hot.add(city);
					}
					JsonArray group = letters.get(city.get("letter").getAsString());
					if (group != null) {
						group.add(city(city));
					}
				}
				sortBy(hot, "hot");
				JsonArray letterList = new JsonArray();
				JsonArray hotCities = new JsonArray();
				for (JsonObject city : hot) {
					hotCities.add(city(city));
				}
				letterList.add(letter("热门", hotCities));
				for (Map.Entry<String, JsonArray> entry : letters.entrySet()) {
					letterList.add(letter(entry.getKey(), entry.getValue()));
				}
				JsonObject detail = new JsonObject();
				detail.add("letterList", letterList);
				return SaasApi.reply(request, 0, SUCCESS, detail);
			}
		});
	}

	private static boolean validToken(Store store, Request request) {
		String token = request.param("accessToken");
		if (token == null || token.isEmpty()) {
			return false;
		}
		JsonObject item = store.find("carlifeTokens", Store.where("token", token));
		return item != null && item.get("expiresAt").getAsLong() > System.currentTimeMillis();
	}

	/** The user's records whose handleDate falls in [start, end] (either may be empty), newest first. */
	private static List<JsonObject> ledger(Store store, final String userId, String start, String end) {
		final String from = start == null ? "" : start;
		final String to = end == null || end.isEmpty() ? "9999-99-99" : end;
		List<JsonObject> records = store.list("carAccounts", new Store.Match() {
			@Override
			public boolean matches(JsonObject item) {
				String date = item.get("handleDate").getAsString();
				date = date.length() > 10 ? date.substring(0, 10) : date;
				return userId.equals(Store.string(item, "userId")) && date.compareTo(from) >= 0
						&& date.compareTo(to) <= 0;
			}
		});
		Collections.sort(records, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byDate = b.get("handleDate").getAsString().compareTo(a.get("handleDate").getAsString());
				return byDate != 0 ? byDate : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
			}
		});
		return records;
	}

	/**
	 * The trial: each insurance is priced by its "pricing" in the seed, from the car's price (in
	 * 10 000 yuan), its seats (carType 0 under six, 1 six or more), the cover amount ("quota", in
	 * 10 000 yuan, the scratch cover in yuan), the passenger seats and the glass type; "sdew" (no
	 * deductible) adds its share. Wading is a share of the own-damage premium at this price.
	 */
	static Reply trail(Store store, JsonObject body) {
		double price = Request.decimal(Store.string(body, "price"), 0);
		JsonElement insurances = body.get("insurances");
		if (!(price > 0) || insurances == null || !insurances.isJsonArray() || insurances.getAsJsonArray().size() == 0) {
			return error(400, "invalid_request");
		}
		int seats = "1".equals(Store.string(body, "carType")) ? 1 : 0;
		JsonArray entities = new JsonArray();
		double total = 0;
		for (JsonElement element : insurances.getAsJsonArray()) {
			JsonObject asked = element.getAsJsonObject();
			JsonObject insurance = store.find("carlifeInsurances",
					Store.where("insuranceId", Store.string(asked, "insuranceId")));
			if (insurance == null) {
				return error(400, "no_such_insurance");
			}
			JsonObject pricing = insurance.getAsJsonObject("pricing");
			double premium = premium(store, pricing, asked, price, seats);
			if (premium < 0) {
				return error(400, "invalid_quota");
			}
			if (asked.has("sdew") && asked.get("sdew").getAsBoolean() && pricing.has("sdew")) {
				premium += premium * pricing.get("sdew").getAsDouble();
			}
			premium = Math.round(premium * 100) / 100.0;
			total += premium;
			JsonObject item = new JsonObject();
			item.add("insuranceName", insurance.get("insuranceName"));
			item.addProperty("sum", premium);
			entities.add(item);
		}
		JsonObject sum = new JsonObject();
		sum.addProperty("insuranceName", "合计");
		sum.addProperty("sum", Math.round(total * 100) / 100.0);
		entities.add(sum);
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 1);
		reply.addProperty("message", "试算成功");
		reply.add("entities", entities);
		return Reply.json(reply);
	}

	/** One premium in yuan, or -1 when the cover amount asked is not offered. */
	private static double premium(Store store, JsonObject pricing, JsonObject asked, double price, int seats) {
		String kind = pricing.get("kind").getAsString();
		double carValue = price * 10000;
		if ("fixed".equals(kind)) {
			return pricing.getAsJsonArray("base").get(seats).getAsDouble();
		}
		if ("value".equals(kind)) {
			return pricing.getAsJsonArray("base").get(seats).getAsDouble() + carValue * pricing.get("rate").getAsDouble();
		}
		if ("table".equals(kind)) {
			JsonElement row = pricing.getAsJsonObject("table").get(String.valueOf(Store.string(asked, "quota")));
			return row == null ? -1 : row.getAsJsonArray().get(seats).getAsDouble();
		}
		if ("cover".equals(kind)) {
			double quota = Request.decimal(Store.string(asked, "quota"), 0);
			if (!(quota > 0)) {
				return -1;
			}
			int people = asked.has("seatCount") ? Math.max(1, Request.number(Store.string(asked, "seatCount"), 1)) : 1;
			return quota * 10000 * pricing.get("rate").getAsDouble() * people;
		}
		if ("glass".equals(kind)) {
			String glassType = Store.string(asked, "glassType");
			JsonElement rate = pricing.getAsJsonObject("rate").get(glassType == null ? "1" : glassType);
			return rate == null ? -1 : carValue * rate.getAsDouble();
		}
		// "share": a share of another insurance's premium at this car price
		JsonObject of = store.find("carlifeInsurances", Store.where("insuranceId", pricing.get("of").getAsString()));
		return premium(store, of.getAsJsonObject("pricing"), asked, price, seats) * pricing.get("rate").getAsDouble();
	}

	private static Reply driverPage(Store store, String id) {
		JsonObject driver = store.find("carlifeDrivers", Store.where("id", id));
		if (driver == null) {
			return null;
		}
		String name = driver.get("ddName").getAsString();
		return Reply.page(name, "<p>服务城市：" + driver.get("cityName").getAsString() + "</p><p>服务时间："
				+ driver.get("startTime").getAsString() + " - " + driver.get("endTime").getAsString()
				+ "</p><p>起步价：" + driver.get("ddPrice").getAsInt() + " 元</p><p>电话：<a href=\"tel:"
				+ driver.get("phoneNum").getAsString() + "\">" + driver.get("phoneNum").getAsString() + "</a></p><p>"
				+ driver.get("intro").getAsString() + "</p>");
	}

	private static JsonObject city(JsonObject city) {
		JsonObject item = new JsonObject();
		item.add("provinceId", city.get("provinceId"));
		item.add("cityId", city.get("cityId"));
		item.add("cityName", city.get("cityName"));
		item.add("displayOrder", city.get("displayOrder"));
		return item;
	}

	private static JsonObject letter(String letter, JsonArray cities) {
		JsonObject item = new JsonObject();
		item.addProperty("letter", letter);
		item.add("cityList", cities);
		return item;
	}

	private static void sortBy(List<JsonObject> items, final String field) {
		Collections.sort(items, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.compare(a.get(field).getAsInt(), b.get(field).getAsInt());
			}
		});
	}

	private static Reply error(int status, String error) {
		JsonObject reply = new JsonObject();
		reply.addProperty("error", error);
		return new Reply(status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static Date day(String text) {
		if (text == null || !text.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
