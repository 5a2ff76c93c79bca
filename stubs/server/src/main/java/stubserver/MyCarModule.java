package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * My car: each member's cars on the car-service API (/saasapi/api): list them, add, change and
 * delete one, and pick the default car. A car names its brand, product (series) and style by the
 * ids of the car catalogue (vehicleBrands, vehicleProducts, vehicleStyles); the list gives their
 * names and the brand's picture. Seed: stubserver/mycar.json.
 */
public class MyCarModule implements Module {

	static final String CARS = "vehicles";
	static final String BRANDS = "vehicleBrands";
	static final String PRODUCTS = "vehicleProducts";
	static final String STYLES = "vehicleStyles";

	/** Fuel codes the app sends: 90, 93, 97 octane, 0 diesel. */
	private static final String[] FUEL_TYPES = {"90", "93", "97", "0"};

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("mycar");

		SaasApi.register(server, "availableObjList", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				if (!isUser(store, userId)) {
					return SaasApi.refused(request, "用户不存在");
				}
				JsonArray cars = new JsonArray();
				for (JsonObject car : store.list(CARS, Store.where("userId", userId))) {
					cars.add(describe(store, request, car));
				}
				JsonObject detail = new JsonObject();
				detail.add("private", cars);
				JsonObject answer = SaasApi.answer(request, 0, "");
				answer.add("detail", detail);
				return Reply.json(answer);
			}
		});

		SaasApi.register(server, "addVehicle", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				if (!isUser(store, userId)) {
					return SaasApi.refused(request, "用户不存在");
				}
				JsonObject params = SaasApi.params(request);
				JsonObject car = new JsonObject();
				car.addProperty("userId", userId);
				String problem = apply(store, null, params, car, true);
				if (problem != null) {
					return SaasApi.refused(request, problem);
				}
				synchronized (store) {
					if (isTaken(store, userId, null, car.get("lpno").getAsString())) {
						return SaasApi.refused(request, "该车辆已添加");
					}
					// A member's first car is the default one.
					car.addProperty("isDefault", store.list(CARS, Store.where("userId", userId)).isEmpty());
					store.insert(CARS, car);
				}
				return SaasApi.ok(request);
			}
		});

		SaasApi.register(server, "modVehicle", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				JsonObject params = SaasApi.params(request);
				synchronized (store) {
					JsonObject car = carOf(store, userId, SaasApi.string(params, "objId"));
					if (car == null) {
						return SaasApi.refused(request, "车辆不存在");
					}
					// Fields left out keep their values.
					JsonObject changes = new JsonObject();
					String problem = apply(store, car, params, changes, false);
					if (problem != null) {
						return SaasApi.refused(request, problem);
					}
					if (changes.has("lpno") && isTaken(store, userId, car, changes.get("lpno").getAsString())) {
						return SaasApi.refused(request, "该车辆已添加");
					}
					store.update(CARS, Store.where("id", car.get("id").getAsString()), changes);
				}
				return SaasApi.ok(request);
			}
		});

		SaasApi.register(server, "delVehicle", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				synchronized (store) {
					JsonObject car = carOf(store, userId, SaasApi.string(SaasApi.params(request), "objId"));
					if (car == null) {
						return SaasApi.refused(request, "车辆不存在");
					}
					store.remove(CARS, Store.where("id", car.get("id").getAsString()));
				}
				return SaasApi.ok(request);
			}
		});

		SaasApi.register(server, "setDefaultServiceObj", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				synchronized (store) {
					JsonObject car = carOf(store, userId,
							SaasApi.string(SaasApi.params(request), "defaultPrivObjId"));
					if (car == null) {
						return SaasApi.refused(request, "车辆不存在");
					}
					JsonObject notDefault = new JsonObject();
					notDefault.addProperty("isDefault", false);
					store.update(CARS, Store.where("userId", userId), notDefault);
					JsonObject isDefault = new JsonObject();
					isDefault.addProperty("isDefault", true);
					store.update(CARS, Store.where("id", car.get("id").getAsString()), isDefault);
				}
				return SaasApi.ok(request);
			}
		});
	}

	private static boolean isUser(Store store, String userId) {
		return userId != null && !userId.isEmpty() && store.find("users", Store.where("userid", userId)) != null;
	}

	/** The member's car with this objId, or null. */
	private static JsonObject carOf(Store store, String userId, String objId) {
		if (objId == null || !isUser(store, userId)) {
			return null;
		}
		JsonObject car = store.find(CARS, Store.where("id", objId));
		return car != null && userId.equals(car.get("userId").getAsString()) ? car : null;
	}

	/** Whether another car of the member already has the plate. */
	private static boolean isTaken(Store store, String userId, JsonObject except, String lpno) {
		for (JsonObject other : store.list(CARS, Store.where("userId", userId))) {
			if (lpno.equals(other.get("lpno").getAsString())
					&& (except == null || !except.get("id").equals(other.get("id")))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the car's fields in params and copies them to target; a new car needs them all, a
	 * change only those it gives (brand, product and style are checked together with the car's
	 * current ones). Returns what is wrong, or null.
	 */
	private static String apply(Store store, JsonObject current, JsonObject params, JsonObject target,
			boolean all) {
		String lpno = SaasApi.string(params, "lpno");
		if (lpno != null || all) {
			lpno = lpno == null ? "" : lpno.trim().toUpperCase(Locale.US);
			if (lpno.isEmpty()) {
				return "请填写车牌号";
			}
			// A province character, a letter, then five or six letters and digits.
			if (!lpno.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
				return "车牌号格式不正确";
			}
			target.addProperty("lpno", lpno);
		}
		String brandId = pick(params, current, "brandId", all);
		String productId = pick(params, current, "productId", all);
		String styleId = pick(params, current, "styleId", all);
		JsonObject brand = brandId == null ? null : store.find(BRANDS, Store.where("id", brandId));
		JsonObject product = productId == null ? null : store.find(PRODUCTS, Store.where("id", productId));
		JsonObject style = styleId == null ? null : store.find(STYLES, Store.where("id", styleId));
		if (brand == null || product == null || style == null
				|| !brandId.equals(product.get("brandId").getAsString())
				|| !productId.equals(style.get("productId").getAsString())) {
			return "请选择正确的品牌、车款和车型";
		}
		target.addProperty("brandId", brandId);
		target.addProperty("productId", productId);
		target.addProperty("styleId", styleId);
		String fuelType = SaasApi.string(params, "fuelType");
		if (fuelType != null || all) {
			boolean known = false;
			for (String code : FUEL_TYPES) {
				known |= code.equals(fuelType);
			}
			if (!known) {
				return "请选择燃油类型";
			}
			target.addProperty("fuelType", fuelType);
		}
		String registTime = SaasApi.string(params, "registTime");
		if (registTime != null || all) {
			Date date = parseDay(registTime);
			if (date == null) {
				return "请选择上牌日期";
			}
			if (date.after(new Date())) {
				return "上牌日期不能晚于今天";
			}
			target.addProperty("registTime", registTime);
		}
		return null;
	}

	/** The value in params, else (for a change) the car's current one. */
	private static String pick(JsonObject params, JsonObject current, String name, boolean all) {
		String value = SaasApi.string(params, name);
		if ((value == null || value.isEmpty()) && !all && current != null) {
			value = SaasApi.string(current, name);
		}
		return value == null || value.isEmpty() ? null : value;
	}

	/** A day written as yyyy-M-d (the app's date picker leaves out leading zeros). */
	private static Date parseDay(String text) {
		if (text == null || !text.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A car as the list gives it, with the catalogue's names and the brand's picture. */
	private static JsonObject describe(Store store, Request request, JsonObject car) {
		JsonObject brand = store.find(BRANDS, Store.where("id", car.get("brandId").getAsString()));
		JsonObject product = store.find(PRODUCTS, Store.where("id", car.get("productId").getAsString()));
		JsonObject style = store.find(STYLES, Store.where("id", car.get("styleId").getAsString()));
		JsonObject item = new JsonObject();
		item.addProperty("objId", car.get("id").getAsString());
		item.add("lpno", car.get("lpno"));
		item.add("brandId", car.get("brandId"));
		item.addProperty("brandName", brand == null ? "" : brand.get("name").getAsString());
		item.add("productId", car.get("productId"));
		item.addProperty("productName", product == null ? "" : product.get("name").getAsString());
		item.add("styleId", car.get("styleId"));
		item.addProperty("styleName", style == null ? "" : style.get("name").getAsString());
		item.add("fuelType", car.get("fuelType"));
		item.add("registTime", car.get("registTime"));
		item.addProperty("isPrivObjId", car.get("isDefault").getAsBoolean() ? "1" : "0");
		item.addProperty("picture", brand == null ? "" : request.abs(brand.get("picture").getAsString()));
		return item;
	}
}
