package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * My car: each member's cars on the car-service API (/saasapi/api) and the car catalogue. One car
 * store and one catalogue serve every screen that asks: the main app's my-car tab, car management
 * and add/edit screens, the car-life pickers and the car module (com.mellavan.app). Here: list the
 * cars, add one, change one (modVehicle; the car module's modVehicleProperty in CarModule goes
 * through {@link #change}), delete one, pick the default car, and the catalogue's brands, series
 * (products) and styles. A car names its brand, product and style by the catalogue's ids; the list
 * gives their names and the brand's picture, and the car's device and position state (CarModule).
 * Seed: stubserver/mycar.json.
 */
public class MyCarModule implements Module {

	/** The cars, keyed by objId. */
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
				String problem = userProblem(store, userId);
				if (problem != null) {
					return SaasApi.refused(request, problem);
				}
				JsonArray cars = new JsonArray();
				for (JsonObject car : store.list(CARS, Store.where("userId", userId))) {
					cars.add(describe(store, request, car));
				}
				JsonObject detail = new JsonObject();
				detail.addProperty("hasPrivate", cars.size() > 0 ? 1 : 0);
				detail.add("private", cars);
				return SaasApi.reply(request, 0, "", detail);
			}
		});

		SaasApi.register(server, "addVehicle", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				String problem = userProblem(store, userId);
				if (problem != null) {
					return SaasApi.refused(request, problem);
				}
				JsonObject car = new JsonObject();
				car.addProperty("userId", userId);
				problem = apply(store, null, SaasApi.params(request), car);
				if (problem != null) {
					return SaasApi.refused(request, problem);
				}
				JsonObject detail = new JsonObject();
				synchronized (store) {
					problem = plateTaken(store, userId, null, car.get("lpno").getAsString());
					if (problem != null) {
						return SaasApi.refused(request, problem);
					}
					car.addProperty("objId", "C" + (2000 + store.nextId("carIds")));
					// No device is bound to a new car yet.
					car.addProperty("idName", "");
					car.addProperty("isBind", 0);
					car.addProperty("deviceId", "");
					car.addProperty("onlineStatus", 0);
					car.addProperty("latitude", 0);
					car.addProperty("longitude", 0);
					car.addProperty("existsContract", "0");
					car.addProperty("contractOverdue", "0");
					// A member's first car is the default one.
					car.addProperty("isDefault", store.list(CARS, Store.where("userId", userId)).isEmpty());
					store.insert(CARS, car);
				}
				detail.add("objId", car.get("objId"));
				detail.addProperty("bindToUser", true);
				return SaasApi.reply(request, 0, "", detail);
			}
		});

		SaasApi.register(server, "modVehicle", new Handler() {
			@Override
			public Reply handle(Request request) {
				String problem = change(store, SaasApi.userId(request), SaasApi.params(request));
				return problem == null ? SaasApi.ok(request) : SaasApi.refused(request, problem);
			}
		});

		SaasApi.register(server, "delVehicle", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userId = SaasApi.userId(request);
				synchronized (store) {
					JsonObject car = carOf(store, userId, Store.string(SaasApi.params(request), "objId"));
					if (car == null) {
						return SaasApi.refused(request, "车辆不存在");
					}
					String objId = car.get("objId").getAsString();
					// Its device is free again.
					store.update(CarModule.DEVICES, Store.where("objId", objId), Store.props("objId", ""));
					store.remove(CARS, Store.where("objId", objId));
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
							Store.string(SaasApi.params(request), "defaultPrivObjId"));
					if (car == null) {
						return SaasApi.refused(request, "车辆不存在");
					}
					JsonObject notDefault = new JsonObject();
					notDefault.addProperty("isDefault", false);
					store.update(CARS, Store.where("userId", userId), notDefault);
					JsonObject isDefault = new JsonObject();
					isDefault.addProperty("isDefault", true);
					store.update(CARS, Store.where("objId", car.get("objId").getAsString()), isDefault);
				}
				return SaasApi.ok(request);
			}
		});

		// The catalogue: brands by initial letter (sortTag), the series of a brand, the styles of a
		// series.
		SaasApi.register(server, "vehicleBrandInfoV3", new Handler() {
			@Override
			public Reply handle(Request request) {
				List<JsonObject> brands = store.all(BRANDS);
				Collections.sort(brands, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						int byTag = a.get("sortTag").getAsString().compareTo(b.get("sortTag").getAsString());
						return byTag != 0 ? byTag : a.get("id").getAsString().compareTo(b.get("id").getAsString());
					}
				});
				JsonArray list = new JsonArray();
				for (JsonObject brand : brands) {
					JsonObject item = new JsonObject();
					item.add("id", brand.get("id"));
					item.add("name", brand.get("name"));
					item.add("sortTag", brand.get("sortTag"));
					item.addProperty("logopath", request.abs(brand.get("picture").getAsString()));
					list.add(item);
				}
				return dataList(request, 0, "", list);
			}
		});
		SaasApi.register(server, "vehicleProductInfoV3", new Handler() {
			@Override
			public Reply handle(Request request) {
				String brandId = Store.string(SaasApi.params(request), "brandId");
				JsonObject brand = brandId == null ? null : store.find(BRANDS, Store.where("id", brandId));
				JsonArray list = new JsonArray();
				if (brand == null) {
					return dataList(request, 1, "品牌不存在", list);
				}
				for (JsonObject product : store.list(PRODUCTS, Store.where("brandId", brandId))) {
					JsonObject item = new JsonObject();
					item.add("id", product.get("id"));
					item.add("name", product.get("name"));
					item.add("parentName", brand.get("name"));
					item.addProperty("logopath", request.abs(brand.get("picture").getAsString()));
					list.add(item);
				}
				return dataList(request, 0, "", list);
			}
		});
		SaasApi.register(server, "vehicleStyleInfoV3", new Handler() {
			@Override
			public Reply handle(Request request) {
				String productId = Store.string(SaasApi.params(request), "productId");
				JsonArray list = new JsonArray();
				if (productId == null || store.find(PRODUCTS, Store.where("id", productId)) == null) {
					return dataList(request, 1, "车系不存在", list);
				}
				for (JsonObject style : store.list(STYLES, Store.where("productId", productId))) {
					JsonObject item = new JsonObject();
					item.add("styleId", style.get("id"));
					item.add("styleName", style.get("name"));
					item.add("transmissionType", style.get("transmissionType"));
					item.add("displacement", style.get("displacement"));
					list.add(item);
				}
				return dataList(request, 0, "", list);
			}
		});
	}

	/** Why the user can't be served ("请先登录", "用户不存在"), or null. */
	static String userProblem(Store store, String userId) {
		if (userId == null || userId.isEmpty()) {
			return "请先登录";
		}
		return store.user(userId) == null ? "用户不存在" : null;
	}

	/** The member's car with this objId, or null. */
	static JsonObject carOf(Store store, String userId, String objId) {
		if (objId == null || userProblem(store, userId) != null) {
			return null;
		}
		JsonObject car = store.find(CARS, Store.where("objId", objId));
		return car != null && userId.equals(car.get("userId").getAsString()) ? car : null;
	}

	/**
	 * Changes the member's car params.objId with the fields params gives (the others keep their
	 * values); returns what is wrong, or null when the car was changed.
	 */
	static String change(Store store, String userId, JsonObject params) {
		synchronized (store) {
			JsonObject car = carOf(store, userId, Store.string(params, "objId"));
			if (car == null) {
				return "车辆不存在";
			}
			JsonObject changes = new JsonObject();
			String problem = apply(store, car, params, changes);
			if (problem == null && changes.has("lpno")) {
				problem = plateTaken(store, userId, car, changes.get("lpno").getAsString());
			}
			if (problem == null) {
				store.update(CARS, Store.where("objId", car.get("objId").getAsString()), changes);
			}
			return problem;
		}
	}

	/** Why the plate can't be the car's: another car of the member or of someone else has it. */
	private static String plateTaken(Store store, String userId, JsonObject except, String lpno) {
		for (JsonObject other : store.list(CARS, Store.where("lpno", lpno))) {
			if (except == null || !except.get("objId").equals(other.get("objId"))) {
				return userId.equals(other.get("userId").getAsString()) ? "该车辆已添加" : "该车牌号已存在";
			}
		}
		return null;
	}

	/**
	 * Checks the car's fields in params and copies them to target; a new car (current null) needs
	 * a plate, a fuel type, a brand and a series, and a style when the series has styles; a change
	 * only what it gives. Brand, series and style are taken together, from params when it names any
	 * of them, else the car's current ones; gearbox and displacement not given are the style's.
	 * Returns what is wrong, or null.
	 */
	private static String apply(Store store, JsonObject current, JsonObject params, JsonObject target) {
		boolean all = current == null;
		String lpno = Store.string(params, "lpno");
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
		boolean picked = all || given(params, "brandId") || given(params, "productId") || given(params, "styleId");
		JsonObject from = picked ? params : current;
		String brandId = given(from, "brandId") ? Store.string(from, "brandId") : null;
		String productId = given(from, "productId") ? Store.string(from, "productId") : null;
		String styleId = given(from, "styleId") ? Store.string(from, "styleId") : null;
		JsonObject product = productId == null ? null : store.find(PRODUCTS, Store.where("id", productId));
		JsonObject style = styleId == null ? null : store.find(STYLES, Store.where("id", styleId));
		boolean hasStyles = productId != null && store.find(STYLES, Store.where("productId", productId)) != null;
		if (brandId == null || store.find(BRANDS, Store.where("id", brandId)) == null || product == null
				|| !brandId.equals(product.get("brandId").getAsString())
				|| (style == null ? hasStyles || styleId != null : !productId.equals(style.get("productId").getAsString()))) {
			return "请选择正确的品牌、车款和车型";
		}
		if (picked) {
			target.addProperty("brandId", brandId);
			target.addProperty("productId", productId);
			target.addProperty("styleId", styleId == null ? "" : styleId);
		}
		for (String name : new String[] {"transmissionType", "displacement"}) {
			if (given(params, name)) {
				target.addProperty(name, Store.string(params, name));
			} else if (picked) {
				target.addProperty(name, style == null ? "" : style.get(name).getAsString());
			}
		}
		String fuelType = Store.string(params, "fuelType");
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
		// The car module's forms have no registration date.
		if (given(params, "registTime")) {
			String registTime = Store.string(params, "registTime");
			Date date = parseDay(registTime);
			if (date == null) {
				return "请选择上牌日期";
			}
			if (date.after(new Date())) {
				return "上牌日期不能晚于今天";
			}
			target.addProperty("registTime", registTime);
		}
		String vin = Store.string(params, "vin");
		if (vin != null) {
			target.addProperty("vin", vin.trim());
		}
		return null;
	}

	private static boolean given(JsonObject object, String name) {
		String value = Store.string(object, name);
		return value != null && !value.isEmpty();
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

	/**
	 * A car as the list gives it to both apps: its stored fields (plate, catalogue ids, fuel,
	 * registration date, gearbox, displacement, VIN, device and position state) with the
	 * catalogue's names, the brand's picture and isPrivObjId "1" for the default car.
	 */
	private static JsonObject describe(Store store, Request request, JsonObject car) {
		JsonObject brand = store.find(BRANDS, Store.where("id", Store.string(car, "brandId")));
		JsonObject product = store.find(PRODUCTS, Store.where("id", Store.string(car, "productId")));
		JsonObject style = store.find(STYLES, Store.where("id", Store.string(car, "styleId")));
		JsonObject item = car.deepCopy();
		item.remove("id");
		item.remove("userId");
		item.remove("isDefault");
		item.addProperty("brandName", brand == null ? "" : brand.get("name").getAsString());
		item.addProperty("productName", product == null ? "" : product.get("name").getAsString());
		item.addProperty("styleName", style == null ? "" : style.get("name").getAsString());
		if (!item.has("registTime")) {
			item.addProperty("registTime", "");
		}
		item.addProperty("isPrivObjId", car.has("isDefault") && car.get("isDefault").getAsBoolean() ? "1" : "0");
		item.addProperty("picture", brand == null ? "" : request.abs(brand.get("picture").getAsString()));
		return item;
	}

	/** The answer with detail.dataList (also when refused, as the pickers read the list). */
	private static Reply dataList(Request request, int result, String note, JsonArray list) {
		JsonObject detail = new JsonObject();
		detail.add("dataList", list);
		return SaasApi.reply(request, result, note, detail);
	}
}
