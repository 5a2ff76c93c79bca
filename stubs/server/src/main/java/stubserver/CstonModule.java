/*
 * Registers with the stub server the GET and POST routes of a car-data open platform, all backed
 * by collections of the shared Store seeded from "cston". Most routes pass through api(), which
 * runs check() before the route's Api: check() requires nonce, timestamp and signature, finds the
 * app, uses the user's token instead of the app key as the HMAC key on token routes, and compares
 * the result of sign(). The authorisation routes must be called in order. /auth/checkapp stores an
 * unused echostr, the login GET shows a page for it, and the login POST marks it used and replaces
 * the user's token for that app; later token-signed routes look that token up by openId and appId.
 * Trajectory routes derive durations, averages and yearly or monthly totals from the stored traces
 * with Calendar in the server's default time zone. Some reply fields are fixed values rather than
 * stored data, such as nogprsduration and invalidduration at 0.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The car-box open platform (platform.cston): an app's user grants the app access to the car box
 * account (check of the app, the login page, cancel, token refresh), then the app reads the user's
 * cars, OBD readings, trajectories and their detail, the vehicle's dynamics, travel statistics of
 * a day, car condition and fault codes, car brands/types/models and the yearly report.
 *
 * <p>Every request is signed as the SDK's PlatformUtils signs it: the parameters but "signature",
 * sorted by name and joined "k=v&k=v" (appId, openId, openCarId and date URL-encoded, the others
 * as sent; an empty phoneNum is left out), HMAC-SHA1 in Base64, keyed with the app's key, or with
 * the user's token where the request carries openId. A bad signature is refused. Replies are
 * {"code": "0" | error code, "message": ..., "data": ...}. Times are milliseconds, durations
 * seconds, distances km, fuel litres. Seed: stubserver/cston.json.
 */
public class CstonModule implements Module {

	static final String RES = "/res";
	static final String AUTH_LOGIN = RES + "/auth/authlogin";

	/** Values that the SDK URL-encodes before it signs them. */
	private static final Set<String> ENCODED = new HashSet<String>(Arrays.asList("appId", "openId", "openCarId", "date"));
	private static final Set<String> NONE = Collections.emptySet();

	/** One signed request's work, given its parameters; the signature has been checked. */
	private interface Api {
		Reply answer(Request request, Map<String, String> params) throws Exception;
	}

	@Override
	public void register(final StubServer server, final Store store) {
		store.seed("cston");

		// The app asks to authorise a user: a one-time authorisation (echostr) for the login page.
		api(server, store, "/auth/checkapp", false, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				JsonObject session = new JsonObject();
				session.addProperty("echostr", UUID.randomUUID().toString().replace("-", ""));
				session.addProperty("appId", p.get("appId"));
				session.addProperty("phoneNum", p.containsKey("phoneNum") ? p.get("phoneNum") : "");
				session.addProperty("used", false);
				store.insert("cstAuthSessions", session);
				return reply("0", "成功", session.get("echostr"));
			}
		});
		// The login page the SDK's AuthActivity shows; its script posts the account and hands the
		// result to the app's JavaScriptInterface.
		server.get(AUTH_LOGIN, new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject session = openSession(store, request.param("echostr", ""));
				if (session == null || !session.get("appId").getAsString().equals(request.param("appId", ""))) {
					return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><p>授权页面已失效</p>"
							+ "<script>JavaScriptInterface.Auth_Fail('授权页面已失效');</script></body></html>");
				}
				return Reply.html(loginPage(session.get("echostr").getAsString(), session.get("phoneNum").getAsString()));
			}
		});
		server.post(AUTH_LOGIN, new Handler() {
			@Override
			public Reply handle(Request request) {
				synchronized (store) {
					JsonObject session = openSession(store, request.param("echostr", ""));
					if (session == null) {
						return reply("800020", "授权页面已失效", null);
					}
					JsonObject user = store.find("cstUsers", Store.where("mobile", request.param("mobile", "")));
					if (user == null || !user.get("password").getAsString().equals(request.param("password", ""))) {
						return reply("800021", "账号或密码错误", null);
					}
					String openId = user.get("openId").getAsString();
					String appId = session.get("appId").getAsString();
					JsonObject used = new JsonObject();
					used.addProperty("used", true);
					store.update("cstAuthSessions", Store.where("echostr", session.get("echostr").getAsString()), used);
					store.remove("cstTokens", tokenOf(openId, appId));
					JsonObject token = new JsonObject();
					token.addProperty("openId", openId);
					token.addProperty("appId", appId);
					token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
					token.addProperty("flushed", "");
					store.insert("cstTokens", token);
					StringBuilder carIds = new StringBuilder();
					for (JsonObject car : store.list("cstCars", Store.where("openId", openId))) {
						carIds.append(carIds.length() > 0 ? ":" : "").append(car.get("openCarId").getAsString());
					}
					JsonObject data = new JsonObject();
					data.addProperty("openId", openId);
					data.addProperty("token", token.get("token").getAsString());
					data.addProperty("openCarId", carIds.toString());
					return reply("0", "授权成功", data);
				}
			}
		});
		api(server, store, "/auth/cancel", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				store.remove("cstTokens", tokenOf(p.get("openId"), p.get("appId")));
				return reply("0", "取消授权成功", null);
			}
		});
		api(server, store, "/token/passiveflush", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				store.update("cstTokens", tokenOf(p.get("openId"), p.get("appId")),
						Store.props("flushed", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
				return reply("0", "令牌已刷新", null);
			}
		});

		api(server, store, "/user/cars/list", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				JsonArray cars = new JsonArray();
				for (JsonObject car : store.list("cstCars", Store.where("openId", p.get("openId")))) {
					car.remove("openId");
					for (String image : new String[] {"modelPath", "brandPath", "typePath"}) {
						car.addProperty(image, request.abs(car.get(image).getAsString()));
					}
					cars.add(car);
				}
				return reply("0", "成功", cars);
			}
		});
		api(server, store, "/car/obd/query", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				if (ownCar(store, p) == null) {
					return carRefused();
				}
				JsonObject obd = store.find("cstObd", Store.where("openCarId", p.get("openCarId")));
				return reply("0", obd == null ? "暂无OBD数据" : "成功", obd);
			}
		});

		// The dynamics since "start": the box's state, the last position and the day's driving.
		api(server, store, "/car/active", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				if (ownCar(store, p) == null) {
					return carRefused();
				}
				long start = Long.parseLong(p.get("start"));
				JsonObject box = store.find("cstDynamics", Store.where("openCarId", p.get("openCarId")));
				int acc = box == null ? 0 : box.get("acc").getAsInt();
				double mile = 0;
				double fuel = 0;
				long duration = 0;
				long flameout = 0;
				JsonObject current = null;
				List<JsonObject> points = new ArrayList<JsonObject>();
				for (JsonObject trace : traces(store, p.get("openCarId"))) {
					long begin = trace.get("startTime").getAsLong();
					long end = trace.get("stopTime").getAsLong();
					flameout = Math.max(flameout, end);
					if (begin >= start) {
						mile += trace.get("mileage").getAsDouble();
						fuel += trace.get("fuel").getAsDouble();
						duration += (end - begin) / 1000;
					}
					for (JsonElement element : trace.getAsJsonArray("gpsOut")) {
						JsonObject point = element.getAsJsonObject();
						long time = point.get("time").getAsLong();
						if (current == null || time > current.get("time").getAsLong()) {
							current = point;
						}
						if (time >= start) {
							points.add(point);
						}
					}
				}
				Collections.sort(points, byLong("time", true));
				JsonObject data = new JsonObject();
				data.addProperty("gprs", box == null ? 0 : box.get("gprs").getAsInt());
				data.addProperty("gpsvalid", box == null ? 0 : box.get("gpsvalid").getAsInt());
				data.addProperty("acc", acc);
				data.addProperty("nogprsduration", 0);
				data.addProperty("invalidduration", 0);
				data.addProperty("duration", duration);
				data.addProperty("speed", format1(acc == 1 ? box.get("speed").getAsDouble() : 0));
				data.addProperty("mile", format1(mile));
				data.addProperty("hfuel", format1(mile > 0 ? fuel * 100 / mile : 0));
				data.addProperty("flameout", acc == 1 ? 0 : flameout);
				if (current != null) {
					data.add("current", position(current));
				}
				JsonArray trace = new JsonArray();
				for (JsonObject point : points) {
					trace.add(position(point));
				}
				data.add("trace", trace);
				return reply("0", "成功", data);
			}
		});
		// A page of trajectories from "start" on (asc) or back (desc).
		api(server, store, "/car/trace/list", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				if (ownCar(store, p) == null) {
					return carRefused();
				}
				long start = Long.parseLong(p.get("start"));
				boolean desc = "desc".equals(p.get("order"));
				int size = Integer.parseInt(p.get("size"));
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject trace : traces(store, p.get("openCarId"))) {
					long begin = trace.get("startTime").getAsLong();
					if (desc ? begin <= start : begin >= start) {
						found.add(trace);
					}
				}
				Collections.sort(found, byLong("startTime", !desc));
				JsonArray list = new JsonArray();
				for (JsonObject trace : Store.page(found, 0, size)) {
					list.add(trace(trace));
				}
				return reply("0", "成功", list);
			}
		});
		api(server, store, "/car/trace/detail", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				if (ownCar(store, p) == null) {
					return carRefused();
				}
				for (JsonObject trace : traces(store, p.get("openCarId"))) {
					if (trace.get("traceId").getAsString().equals(p.get("traceId"))) {
						return reply("0", "成功", trace(trace));
					}
				}
				return reply("800014", "轨迹不存在", null);
			}
		});
		// The driving of one day (yyyy-MM-dd).
		api(server, store, "/car/travel/day", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) throws Exception {
				if (ownCar(store, p) == null) {
					return carRefused();
				}
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				day.setLenient(false);
				long from;
				try {
					from = day.parse(p.get("date")).getTime();
				} catch (ParseException e) {
					return reply("400005", "日期格式错误", null);
				}
				Calendar next = Calendar.getInstance();
				next.setTimeInMillis(from);
				next.add(Calendar.DAY_OF_MONTH, 1);
				double mileage = 0;
				double fuel = 0;
				long duration = 0;
				for (JsonObject trace : traces(store, p.get("openCarId"))) {
					long begin = trace.get("startTime").getAsLong();
					if (begin >= from && begin < next.getTimeInMillis()) {
						mileage += trace.get("mileage").getAsDouble();
						fuel += trace.get("fuel").getAsDouble();
						duration += (trace.get("stopTime").getAsLong() - begin) / 1000;
					}
				}
				JsonObject data = new JsonObject();
				data.addProperty("duration", String.valueOf(duration));
				data.addProperty("mileage", format1(mileage));
				data.addProperty("fuel", format1(fuel));
				data.addProperty("averageSpeed", format1(duration > 0 ? mileage * 3600 / duration : 0));
				return reply("0", "成功", data);
			}
		});
		// The car's condition: its fault codes (grade 2 and up need handling, the others are
		// reminders) and its last OBD reading.
		api(server, store, "/car/detect/query", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				if (ownCar(store, p) == null) {
					return carRefused();
				}
				JsonArray handle = new JsonArray();
				JsonArray mind = new JsonArray();
				for (JsonObject fault : store.list("cstCarFaults", Store.where("openCarId", p.get("openCarId")))) {
					JsonObject dtc = store.find("cstDtcs", Store.where("dtc", fault.get("dtc").getAsString()));
					if (dtc != null) {
						(dtc.get("grade").getAsInt() >= 2 ? handle : mind).add(dtc);
					}
				}
				JsonObject box = store.find("cstDynamics", Store.where("openCarId", p.get("openCarId")));
				JsonObject data = new JsonObject();
				data.addProperty("handle", handle.size());
				data.addProperty("mind", mind.size());
				data.addProperty("acc", box == null ? 0 : box.get("acc").getAsInt());
				data.add("handleList", handle);
				data.add("mindList", mind);
				JsonObject obd = store.find("cstObd", Store.where("openCarId", p.get("openCarId")));
				if (obd != null) {
					data.add("obdData", obd);
				}
				return reply("0", "成功", data);
			}
		});
		// The explanation of a fault code (signed with the app key; openCarId signed as sent).
		api(server, store, "/car/trouble/detail", false, new HashSet<String>(Arrays.asList("openCarId")), new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				if (store.find("cstCars", Store.where("openCarId", p.get("openCarId"))) == null) {
					return carRefused();
				}
				JsonObject dtc = store.find("cstDtcs", Store.where("dtc", p.containsKey("dtc") ? p.get("dtc") : ""));
				if (dtc == null) {
					return reply("800015", "故障码不存在", null);
				}
				dtc.remove("translationChinese");
				return reply("0", "成功", dtc);
			}
		});

		// Brands grouped by initial.
		api(server, store, "/car/brand/all", false, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				Map<String, JsonArray> groups = new TreeMap<String, JsonArray>();
				List<JsonObject> brands = store.all("cstBrands");
				for (JsonObject brand : brands) {
					String index = brand.get("nameIndex").getAsString();
					if (!groups.containsKey(index)) {
						groups.put(index, new JsonArray());
					}
					JsonObject item = new JsonObject();
					item.add("brandId", brand.get("brandId"));
					item.add("brandName", brand.get("brandName"));
					item.addProperty("picturePath", request.abs(brand.get("picturePath").getAsString()));
					groups.get(index).add(item);
				}
				JsonArray data = new JsonArray();
				for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
					JsonObject item = new JsonObject();
					item.addProperty("nameIndex", group.getKey());
					item.add("carBrands", group.getValue());
					data.add(item);
				}
				return reply("0", "成功", data, brands.size());
			}
		});
		// A brand's series, grouped by maker.
		api(server, store, "/car/type/query", false, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				String brandId = p.containsKey("brandId") ? p.get("brandId") : "";
				if (store.find("cstBrands", Store.where("brandId", brandId)) == null) {
					return reply("800017", "品牌不存在", null);
				}
				Map<String, JsonObject> makers = new LinkedHashMap<String, JsonObject>();
				List<JsonObject> types = store.list("cstTypes", Store.where("brandId", brandId));
				for (JsonObject type : types) {
					String factoryId = type.get("factoryId").getAsString();
					if (!makers.containsKey(factoryId)) {
						JsonObject maker = new JsonObject();
						maker.addProperty("factoryId", factoryId);
						maker.add("factoryName", type.get("factoryName"));
						maker.add("carTypes", new JsonArray());
						makers.put(factoryId, maker);
					}
					JsonObject item = new JsonObject();
					item.add("typeId", type.get("typeId"));
					item.add("typeName", type.get("typeName"));
					item.add("nameIndex", type.get("nameIndex"));
					item.addProperty("picturePath", request.abs(type.get("picturePath").getAsString()));
					makers.get(factoryId).getAsJsonArray("carTypes").add(item);
				}
				JsonArray data = new JsonArray();
				for (JsonObject maker : makers.values()) {
					data.add(maker);
				}
				return reply("0", "成功", data, types.size());
			}
		});
		api(server, store, "/car/model/query", false, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				String typeId = p.containsKey("typeId") ? p.get("typeId") : "";
				if (store.find("cstTypes", Store.where("typeId", typeId)) == null) {
					return reply("800018", "车系不存在", null);
				}
				JsonArray data = new JsonArray();
				for (JsonObject model : store.list("cstModels", Store.where("typeId", typeId))) {
					model.remove("typeId");
					model.addProperty("picturePath", request.abs(model.get("picturePath").getAsString()));
					data.add(model);
				}
				return reply("0", "成功", data, data.size());
			}
		});

		// The yearly report: up to "number" years before (or, "after", after) the given year, the
		// year itself too when "including" is true.
		api(server, store, "/car/report/data/year", true, NONE, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				if (ownCar(store, p) == null) {
					return carRefused();
				}
				int year;
				try {
					year = Integer.parseInt(p.get("year"));
				} catch (NumberFormatException e) {
					return reply("400005", "年份格式错误", null);
				}
				boolean after = "after".equals(p.get("period"));
				boolean including = "true".equals(p.get("including"));
				int number = Integer.parseInt(p.get("number"));
				Map<Integer, List<JsonObject>> years = byYear(traces(store, p.get("openCarId")));
				List<Integer> chosen = new ArrayList<Integer>();
				for (Integer one : years.keySet()) {
					if (after ? one > year : (one < year || including && one == year)) {
						chosen.add(one);
					}
				}
				if (!after) {
					Collections.reverse(chosen);
				}
				double price = app(store, p.get("appId")).get("fuelPrice").getAsDouble();
				JsonArray data = new JsonArray();
				for (Integer one : Store.page(chosen, 0, number)) {
					JsonObject item = totals(years.get(one), price);
					item.addProperty("year", String.valueOf(one));
					item.addProperty("maxMonth", String.valueOf(maxMonth(years.get(one))));
					data.add(item);
				}
				return reply("0", "成功", data);
			}
		});
		// The report pages the SDK's ReportCarActivity shows (openId and openCarId signed as sent).
		final Set<String> pageRaw = new HashSet<String>(Arrays.asList("openId", "openCarId"));
		api(server, store, "/car/report/year", true, pageRaw, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				return reportPage(store, p, null);
			}
		});
		api(server, store, "/car/report/month", true, pageRaw, new Api() {
			@Override
			public Reply answer(Request request, Map<String, String> p) {
				return reportPage(store, p, p.get("month"));
			}
		});
	}

	/** Registers a signed GET under /res: the signature is checked before the work is done. */
	private static void api(StubServer server, final Store store, String path, final boolean withToken,
			final Set<String> raw, final Api api) {
		server.get(RES + path, new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				Map<String, String> params = request.params();
				Reply refused = check(store, params, withToken, raw);
				return refused != null ? refused : api.answer(request, params);
			}
		});
	}

	/** Null when the app is known, the user (for token requests) has authorised it and the signature holds. */
	private static Reply check(Store store, Map<String, String> params, boolean withToken, Set<String> raw) throws Exception {
		if (!params.containsKey("nonce") || !params.containsKey("timestamp") || !params.containsKey("signature")) {
			return reply("400004", "缺少参数", null);
		}
		JsonObject app = app(store, params.get("appId"));
		if (app == null) {
			return reply("800011", "应用不存在", null);
		}
		String key = app.get("appKey").getAsString();
		if (withToken) {
			JsonObject token = params.containsKey("openId")
					? store.find("cstTokens", tokenOf(params.get("openId"), params.get("appId"))) : null;
			if (token == null) {
				return reply("800012", "用户未授权", null);
			}
			key = token.get("token").getAsString();
		}
		if (!sign(params, raw, key).equals(params.get("signature"))) {
			return reply("400003", "签名错误", null);
		}
		return null;
	}

	/** The signature PlatformUtils computes over the request's parameters. */
	static String sign(Map<String, String> params, Set<String> raw, String key) throws Exception {
		List<String> names = new ArrayList<String>(params.keySet());
		Collections.sort(names);
		StringBuilder signed = new StringBuilder();
		for (String name : names) {
			String value = params.get(name);
			if (name.equals("signature") || name.equals("phoneNum") && value.isEmpty()) {
				continue;
			}
			if (ENCODED.contains(name) && !raw.contains(name)) {
				value = URLEncoder.encode(value, "UTF-8");
			}
			signed.append(signed.length() > 0 ? "&" : "").append(name).append('=').append(value);
		}
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(signed.toString().getBytes(StandardCharsets.UTF_8)));
	}

	private static JsonObject app(Store store, String appId) {
		return appId == null ? null : store.find("cstApps", Store.where("appId", appId));
	}

	private static Store.Match tokenOf(String openId, String appId) {
		return Store.where("openId", openId, "appId", appId);
	}

	private static JsonObject openSession(Store store, String echostr) {
		JsonObject session = store.find("cstAuthSessions", Store.where("echostr", echostr));
		return session == null || session.get("used").getAsBoolean() ? null : session;
	}

	/** The request's car when it is one of the user's. */
	private static JsonObject ownCar(Store store, Map<String, String> p) {
		return store.find("cstCars", Store.where("openCarId", p.get("openCarId"), "openId", p.get("openId")));
	}

	private static Reply carRefused() {
		return reply("800013", "车辆不存在或未授权", null);
	}

	private static List<JsonObject> traces(Store store, String openCarId) {
		return store.list("cstTraces", Store.where("openCarId", openCarId));
	}

	/** A trajectory with its duration, average speed and fuel per 100 km. */
	private static JsonObject trace(JsonObject trace) {
		long duration = (trace.get("stopTime").getAsLong() - trace.get("startTime").getAsLong()) / 1000;
		double mileage = trace.get("mileage").getAsDouble();
		trace.addProperty("duration", duration);
		trace.addProperty("speedAverage", round1(duration > 0 ? mileage * 3600 / duration : 0));
		trace.addProperty("hfuel", round1(mileage > 0 ? trace.get("fuel").getAsDouble() * 100 / mileage : 0));
		return trace;
	}

	private static JsonObject position(JsonObject point) {
		JsonObject position = new JsonObject();
		position.addProperty("lat", point.get("latitude").getAsString());
		position.addProperty("lng", point.get("longitude").getAsString());
		position.addProperty("head", point.get("heading").getAsString());
		position.addProperty("time", point.get("time").getAsLong());
		return position;
	}

	private static Map<Integer, List<JsonObject>> byYear(List<JsonObject> traces) {
		Map<Integer, List<JsonObject>> years = new TreeMap<Integer, List<JsonObject>>();
		for (JsonObject trace : traces) {
			int year = field(trace, Calendar.YEAR);
			if (!years.containsKey(year)) {
				years.put(year, new ArrayList<JsonObject>());
			}
			years.get(year).add(trace);
		}
		return years;
	}

	private static int field(JsonObject trace, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(trace.get("startTime").getAsLong());
		return field == Calendar.MONTH ? calendar.get(field) + 1 : calendar.get(field);
	}

	/** Drives, hours, km, litres and cost of some trajectories. */
	private static JsonObject totals(List<JsonObject> traces, double price) {
		double miles = 0;
		double fuels = 0;
		long seconds = 0;
		for (JsonObject trace : traces) {
			miles += trace.get("mileage").getAsDouble();
			fuels += trace.get("fuel").getAsDouble();
			seconds += (trace.get("stopTime").getAsLong() - trace.get("startTime").getAsLong()) / 1000;
		}
		JsonObject totals = new JsonObject();
		totals.addProperty("driveNum", String.valueOf(traces.size()));
		totals.addProperty("duration", format1(seconds / 3600.0));
		totals.addProperty("miles", format1(miles));
		totals.addProperty("fuels", format1(fuels));
		totals.addProperty("cost", String.format(Locale.US, "%.2f", fuels * price));
		return totals;
	}

	/** The month (1-12) with the most km. */
	private static int maxMonth(List<JsonObject> traces) {
		double[] miles = new double[13];
		int best = 0;
		for (JsonObject trace : traces) {
			int month = field(trace, Calendar.MONTH);
			miles[month] += trace.get("mileage").getAsDouble();
			if (best == 0 || miles[month] > miles[best]) {
				best = month;
			}
		}
		return best;
	}

	private static Reply reportPage(Store store, Map<String, String> p, String month) {
		if (ownCar(store, p) == null) {
			return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><p>车辆不存在或未授权</p></body></html>");
		}
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		for (JsonObject trace : traces(store, p.get("openCarId"))) {
			if (String.valueOf(field(trace, Calendar.YEAR)).equals(p.get("year"))
					&& (month == null || String.valueOf(field(trace, Calendar.MONTH)).equals(month))) {
				chosen.add(trace);
			}
		}
		JsonObject car = store.find("cstCars", Store.where("openCarId", p.get("openCarId")));
		JsonObject totals = totals(chosen, app(store, p.get("appId")).get("fuelPrice").getAsDouble());
		String period = p.get("year") + "年" + (month == null ? "" : month + "月");
		return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + period + "用车报告</title></head><body>"
				+ "<h3>" + car.get("plate").getAsString() + " " + period + "用车报告</h3>"
				+ "<p>行车次数: " + totals.get("driveNum").getAsString() + " 次</p>"
				+ "<p>行驶时长: " + totals.get("duration").getAsString() + " 小时</p>"
				+ "<p>行驶里程: " + totals.get("miles").getAsString() + " 公里</p>"
				+ "<p>油耗: " + totals.get("fuels").getAsString() + " 升</p>"
				+ "<p>油费: " + totals.get("cost").getAsString() + " 元</p></body></html>");
	}

	private static String loginPage(String echostr, String mobile) {
		return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>授权</title></head><body>"
				+ "<h3>登录驾图账号，授权应用读取车辆数据</h3>"
				+ "<p>手机号 <input id=\"mobile\" type=\"tel\" value=\"" + mobile.replaceAll("[^0-9]", "") + "\"></p>"
				+ "<p>密码 <input id=\"password\" type=\"password\"></p>"
				+ "<p id=\"msg\"></p>"
				+ "<button onclick=\"login()\">授权</button> <button onclick=\"JavaScriptInterface.Auth_Exit()\">取消</button>"
				+ "<script>function login(){var x=new XMLHttpRequest();x.open('POST','" + AUTH_LOGIN + "',true);"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){var r=JSON.parse(x.responseText);"
				+ "if(r.code=='0'){JavaScriptInterface.Auth_Success(r.data.openId,r.data.token,r.data.openCarId);}"
				+ "else{document.getElementById('msg').innerText=r.message;}};"
				+ "x.send('echostr=" + echostr + "&mobile='+encodeURIComponent(document.getElementById('mobile').value)"
				+ "+'&password='+encodeURIComponent(document.getElementById('password').value));}</script>"
				+ "</body></html>";
	}

	private static Comparator<JsonObject> byLong(final String field, final boolean ascending) {
		return new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int order = Long.compare(a.get(field).getAsLong(), b.get(field).getAsLong());
				return ascending ? order : -order;
			}
		};
	}

	private static double round1(double value) {
		return Math.round(value * 10) / 10.0;
	}

	private static String format1(double value) {
		return String.format(Locale.US, "%.1f", value);
	}

	static Reply reply(String code, String message, JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		reply.add("data", data == null ? JsonNull.INSTANCE : data);
		return Reply.json(reply);
	}

	private static Reply reply(String code, String message, JsonElement data, int amount) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		reply.addProperty("amount", amount);
		reply.add("data", data);
		return Reply.json(reply);
	}
}
