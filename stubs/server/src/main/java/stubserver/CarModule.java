package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The car module's part of the car-service API ({@link SaasApi}): changing a car, binding a device,
 * the real-time position, exam and detection, trouble codes, trips with their points and
 * harsh-driving events, fuel statistics, drive behaviour, messages and their push switches, the
 * in-car Wi-Fi and the push id. The user's cars (listed, added, deleted, the default one) and the
 * brand/series/style catalogue are my car's (MyCarModule), shared with the main app's screens; the
 * cars keep their device and position state there. Seed: stubserver/carmodule.json. A trip is
 * seeded as "daysAgo" plus times of day, so today's trips are today's whatever the date.
 */
public class CarModule implements Module {

	static final String DEVICES = "devices";
	static final int PAGE_SIZE = 10;
	/** Continuous driving beyond this many hours counts as fatigue driving. */
	static final double TIRED_AFTER_HOURS = 4;
	/** Drive behaviour looks at this many days back. */
	static final int BEHAVIOUR_DAYS = 30;
	/** An exam scores 100 less this many points for each problem it finds. */
	static final int EXAM_PENALTY = 10;

	private static final String[][] BEHAVIOURS = { { "accelerate", "急加速" }, { "decelerate", "急减速" },
			{ "swerve", "急转弯" }, { "brake", "急刹车" } };

	private Store store;
	private StubServer server;

	@Override
	public void register(StubServer server, final Store store) {
		this.store = store;
		this.server = server;
		store.seed("carmodule");

		// The car's fields change under my car's rules (MyCarModule.change).
		cmd("modVehicleProperty", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				String problem = MyCarModule.change(store, userId, p);
				return problem == null ? ok(new JsonObject()) : fail(problem);
			}
		});
		cmd("bindDeviceVehicle", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject car = MyCarModule.carOf(store, userId, Store.text(p, "objId"));
				if (car == null) {
					return fail("车辆不存在");
				}
				synchronized (store) {
					JsonObject device = store.find(DEVICES, Store.where("deviceId", Store.text(p, "deviceId").trim()));
					if (device == null) {
						return fail("设备编号不存在");
					}
					if (!Store.text(device, "objId").isEmpty()) {
						return fail("该设备已绑定车辆");
					}
					if (car.get("isBind").getAsInt() == 1) {
						return fail("车辆已绑定其他设备");
					}
					String objId = car.get("objId").getAsString();
					store.update(DEVICES, Store.where("deviceId", device.get("deviceId").getAsString()),
							Store.props("objId", objId));
					JsonObject changes = Store.props("deviceId", device.get("deviceId").getAsString());
					changes.addProperty("isBind", 1);
					store.update(MyCarModule.CARS, Store.where("objId", objId), changes);
				}
				return ok(new JsonObject());
			}
		});
		cmd("unBindDeviceVehicle", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject car = MyCarModule.carOf(store, userId, Store.text(p, "objId"));
				if (car == null) {
					return fail("车辆不存在");
				}
				if (car.get("isBind").getAsInt() != 1) {
					return fail("车辆未绑定设备");
				}
				String objId = car.get("objId").getAsString();
				store.update(DEVICES, Store.where("objId", objId), Store.props("objId", ""));
				JsonObject changes = Store.props("deviceId", "");
				changes.addProperty("isBind", 0);
				store.update(MyCarModule.CARS, Store.where("objId", objId), changes);
				return ok(new JsonObject());
			}
		});

		cmd("serviceObjsRealTrack", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonArray list = new JsonArray();
				for (String objId : Store.text(p, "objIds").split(",")) {
					JsonObject car = MyCarModule.carOf(store, userId, objId.trim());
					if (car == null) {
						return fail("车辆不存在");
					}
					if (car.get("isBind").getAsInt() != 1) {
						return fail("车辆未绑定设备");
					}
					JsonObject track = new JsonObject();
					track.add("latitude", car.get("latitude"));
					track.add("longitude", car.get("longitude"));
					track.add("lastLatitude", car.get("latitude"));
					track.add("lastLongitude", car.get("longitude"));
					track.add("onlineStatus", car.get("onlineStatus"));
					track.addProperty("posTime", Store.text(car, "posTime"));
					track.addProperty("lastPosTime", Store.text(car, "posTime"));
					track.addProperty("posDirection", Store.text(car, "posDirection"));
					track.addProperty("posSpeed", Store.text(car, "posSpeed"));
					track.addProperty("ispublic", 0);
					track.addProperty("invisibleStatus", 0);
					list.add(track);
				}
				JsonObject detail = new JsonObject();
				detail.add("objList", list);
				return ok(detail);
			}
		});
		cmd("getVehicleExamEvent", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject car = MyCarModule.carOf(store, userId, Store.text(p, "objId"));
				if (car == null) {
					return fail("车辆不存在");
				}
				JsonArray other = new JsonArray();
				for (JsonObject item : store.list("examItems", Store.where("objId", Store.text(p, "objId")))) {
					other.add(item);
				}
				JsonObject detail = new JsonObject();
				for (String group : new String[] { "power", "chassis", "body", "genericNetwork", "hisTroubleCode" }) {
					detail.add(group, new JsonArray());
				}
				detail.add("other", other);
				// The exam is kept as the car's last one (getLastVehicleExamV1).
				JsonObject exam = Store.props("objId", Store.text(p, "objId"));
				exam.addProperty("examTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
				exam.addProperty("tCodeNum", String.valueOf(other.size()));
				exam.addProperty("examScore", String.valueOf(Math.max(0, 100 - EXAM_PENALTY * other.size())));
				store.insert("exams", exam);
				return ok(detail);
			}
		});
		cmd("getLastVehicleExamV1", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				if (MyCarModule.carOf(store, userId, Store.text(p, "objId")) == null) {
					return fail("车辆不存在");
				}
				List<JsonObject> exams = store.list("exams", Store.where("objId", Store.text(p, "objId")));
				// Of exams in the same second, the later one.
				Collections.reverse(exams);
				Store.newestFirst(exams, "examTime");
				// A car never examined has no score ("--").
				return ok(exams.isEmpty() ? Store.props("examScore", "--") : exams.get(0));
			}
		});
		cmd("realTimeDetect", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject car = MyCarModule.carOf(store, userId, Store.text(p, "objId"));
				if (car == null) {
					return fail("车辆不存在");
				}
				if (car.get("isBind").getAsInt() != 1) {
					return fail("车辆未绑定设备");
				}
				JsonArray table = new JsonArray();
				for (JsonObject row : store.list("detections", Store.where("objId", Store.text(p, "objId")))) {
					table.add(strings(Store.text(row, "name"), Store.text(row, "value"), Store.text(row, "note")));
				}
				JsonObject detail = new JsonObject();
				detail.addProperty("posTime", Store.text(car, "posTime"));
				detail.add("metaTitle", strings("检测项", "检测值"));
				detail.add("tableData", table);
				return ok(detail);
			}
		});
		cmd("vehicleTroubleCodeHis", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				if (MyCarModule.carOf(store, userId, Store.text(p, "objId")) == null) {
					return fail("车辆不存在");
				}
				List<JsonObject> codes = new ArrayList<JsonObject>();
				for (JsonObject code : store.list("troubleCodes", Store.where("objId", Store.text(p, "objId")))) {
					String time = Store.text(code, "tcReportTime");
					if (within(time, Store.text(p, "startTime"), Store.text(p, "endTime"))
							&& (Store.text(p, "tcCode").isEmpty() || Store.text(p, "tcCode").equals(Store.text(code, "tcCode")))) {
						codes.add(code);
					}
				}
				Store.newestFirst(codes, "tcReportTime");
				return page(codes, intParam(p, "pageNo"), "troubleCodeList");
			}
		});

		cmd("TrackSegmentListWithTime", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				if (MyCarModule.carOf(store, userId, Store.text(p, "objId")) == null) {
					return fail("车辆不存在");
				}
				List<JsonObject> trips = trips(Store.text(p, "objId"), Store.text(p, "startTime"), Store.text(p, "endTime"));
				if (trips.isEmpty()) {
					return fail("该时间段内没有行程");
				}
				double mile = 0, fuel = 0, cost = 0, minutes = 0;
				JsonArray segList = new JsonArray();
				for (JsonObject trip : trips) {
					mile += trip.get("mileAge").getAsDouble();
					fuel += trip.get("fuel").getAsDouble();
					cost += trip.get("fuelCost").getAsDouble();
					minutes += trip.get("minutes").getAsDouble();
					segList.add(segment(trip));
				}
				JsonObject detail = new JsonObject();
				detail.addProperty("totalMileAge", fmt(mile, 1));
				detail.addProperty("totalFuelAge", fmt(fuel, 1));
				detail.addProperty("fuelCost", fmt(cost, 2));
				detail.addProperty("averageFuel", fmt(fuel / mile * 100, 1));
				detail.addProperty("averageSpeed", fmt(mile / (minutes / 60), 1));
				detail.add("segList", segList);
				return ok(detail);
			}
		});
		cmd("segTrackPressData", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				if (MyCarModule.carOf(store, userId, Store.text(p, "objId")) == null) {
					return fail("车辆不存在");
				}
				JsonArray points = new JsonArray();
				for (JsonObject trip : trips(Store.text(p, "objId"), Store.text(p, "startTime"), Store.text(p, "endTime"))) {
					JsonArray tripPoints = trip.getAsJsonArray("points");
					for (int i = 0; i < tripPoints.size(); i++) {
						JsonArray seed = tripPoints.get(i).getAsJsonArray();
						JsonArray point = new JsonArray();
						for (JsonElement value : seed) {
							point.add(value);
						}
						point.add(0);
						point.add(0);
						point.add(pointTime(trip, i, tripPoints.size()));
						points.add(point);
					}
				}
				if (points.size() == 0) {
					return fail("没有轨迹数据");
				}
				JsonObject detail = new JsonObject();
				detail.add("pointdata", points);
				return ok(detail);
			}
		});
		cmd("vehicleBehaviorDetail", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				if (MyCarModule.carOf(store, userId, Store.text(p, "objId")) == null) {
					return fail("车辆不存在");
				}
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				JsonArray list = new JsonArray();
				for (JsonObject trip : trips(Store.text(p, "objId"), Store.text(p, "startTime"), Store.text(p, "endTime"))) {
					JsonArray points = trip.getAsJsonArray("points");
					for (JsonElement e : trip.getAsJsonArray("events")) {
						JsonObject event = e.getAsJsonObject();
						String type = Store.text(event, "type");
						counts.put(type, count(counts, type) + 1);
						int index = (int) Math.round(event.get("minute").getAsDouble() / trip.get("minutes").getAsDouble()
								* (points.size() - 1));
						JsonArray point = points.get(Math.min(index, points.size() - 1)).getAsJsonArray();
						JsonObject item = new JsonObject();
						item.add("startLongitude", point.get(0));
						item.add("startLatitude", point.get(1));
						item.addProperty("startTime", addMinutes(Store.text(trip, "startTime"), event.get("minute").getAsInt()));
						item.addProperty("behaviorType", type);
						list.add(item);
					}
				}
				JsonObject detail = new JsonObject();
				detail.addProperty("hAccelerateTimes", String.valueOf(count(counts, "accelerate")));
				detail.addProperty("hDecelerateTimes", String.valueOf(count(counts, "decelerate")));
				detail.addProperty("hBrakeTimes", String.valueOf(count(counts, "brake")));
				detail.addProperty("hSwerveTimes", String.valueOf(count(counts, "swerve")));
				detail.add("dataList", list);
				return ok(detail);
			}
		});

		cmd("fuelStat", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				if (MyCarModule.carOf(store, userId, Store.text(p, "objId")) == null) {
					return fail("车辆不存在");
				}
				Map<String, double[]> days = days(trips(Store.text(p, "objId"), "", ""));
				String today = day(0);
				String yesterday = day(1);
				double[] t = days.containsKey(today) ? days.get(today) : new double[3];
				double[] y = days.containsKey(yesterday) ? days.get(yesterday) : new double[3];
				double[] all = new double[3];
				for (double[] d : days.values()) {
					for (int i = 0; i < 3; i++) {
						all[i] += d[i];
					}
				}
				int n = Math.max(days.size(), 1);
				JsonObject detail = new JsonObject();
				detail.add("averageFuel", statItem(today, per100(t), yesterday, per100(y), per100(all), 1));
				detail.add("fuelConsumption", statItem(today, t[1], yesterday, y[1], all[1] / n, 1));
				detail.add("fuelCost", statItem(today, t[2], yesterday, y[2], all[2] / n, 2));
				String msg = "";
				if (t[0] > 0 && y[0] > 0) {
					double diff = per100(t) - per100(y);
					msg = diff > 0 ? "今日百公里油耗比昨日高" + fmt(diff, 1) + "L，请注意平稳驾驶"
							: diff < 0 ? "今日百公里油耗比昨日低" + fmt(-diff, 1) + "L，继续保持" : "";
				}
				detail.addProperty("msg", msg);
				return ok(detail);
			}
		});
		cmd("vehicleSummary", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject car = MyCarModule.carOf(store, userId, Store.text(p, "objId"));
				if (car == null) {
					return fail("车辆不存在");
				}
				Date start = parseDay(Store.text(p, "startDate"));
				Date end = parseDay(Store.text(p, "endDate"));
				if (start == null || end == null || start.after(end)) {
					return fail("日期范围不正确");
				}
				String from = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start);
				String to = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end);
				Map<String, double[]> days = days(trips(Store.text(p, "objId"), from + " 00:00:00", to + " 23:59:59"));
				JsonArray dayList = new JsonArray();
				double[] all = new double[3];
				for (Map.Entry<String, double[]> entry : days.entrySet()) {
					double[] d = entry.getValue();
					JsonObject item = new JsonObject();
					item.addProperty("day", entry.getKey());
					item.addProperty("time", entry.getKey());
					item.addProperty("dayMile", fmt(d[0], 1));
					item.addProperty("dayFuel", fmt(d[1], 1));
					item.addProperty("hKMFuel", fmt(per100(d), 1));
					item.addProperty("fuelCost", fmt(d[2], 2));
					dayList.add(item);
					for (int i = 0; i < 3; i++) {
						all[i] += d[i];
					}
				}
				JsonObject detail = new JsonObject();
				detail.add("objId", car.get("objId"));
				detail.add("vehiclePlateNo", car.get("lpno"));
				detail.addProperty("mile", fmt(all[0], 1));
				detail.addProperty("fuel", fmt(all[1], 1));
				detail.addProperty("hKMFuel", fmt(per100(all), 1));
				detail.addProperty("fuelCost", fmt(all[2], 2));
				detail.add("dayList", dayList);
				return ok(detail);
			}
		});
		cmd("driveBehavior", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject car = MyCarModule.carOf(store, userId, Store.text(p, "objId"));
				if (car == null) {
					return fail("车辆不存在");
				}
				if (car.get("isBind").getAsInt() != 1) {
					return fail("车辆未绑定设备");
				}
				List<JsonObject> trips = trips(Store.text(p, "objId"), day(BEHAVIOUR_DAYS) + " 00:00:00", "");
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				double totalHours = 0, tiredHours = 0;
				for (JsonObject trip : trips) {
					for (JsonElement e : trip.getAsJsonArray("events")) {
						String type = Store.text(e.getAsJsonObject(), "type");
						counts.put(type, count(counts, type) + 1);
					}
					double hours = trip.get("minutes").getAsDouble() / 60;
					totalHours += hours;
					tiredHours += Math.max(0, hours - TIRED_AFTER_HOURS);
				}
				JsonArray process = new JsonArray();
				String most = null;
				int max = 0;
				for (String[] behaviour : BEHAVIOURS) {
					JsonObject item = new JsonObject();
					item.addProperty("name", behaviour[1]);
					item.addProperty("type", behaviour[0]);
					item.addProperty("count", String.valueOf(count(counts, behaviour[0])));
					process.add(item);
					if (count(counts, behaviour[0]) > max) {
						max = count(counts, behaviour[0]);
						most = behaviour[1];
					}
				}
				JsonObject tired = new JsonObject();
				tired.addProperty("totalDriveHours", fmt(totalHours, 1));
				tired.addProperty("tiredDriveHours", fmt(tiredHours, 1));
				JsonObject detail = new JsonObject();
				detail.add("behaviorProcess", process);
				detail.addProperty("behaviorProcessTip", most == null ? "近" + BEHAVIOUR_DAYS + "天驾驶平稳，没有激烈驾驶"
						: "近" + BEHAVIOUR_DAYS + "天" + most + "次数最多，共" + max + "次");
				detail.add("tiredDriveInfo", tired);
				detail.addProperty("tiredDriveTip", "近" + BEHAVIOUR_DAYS + "天疲劳驾驶" + fmt(tiredHours, 1)
						+ "小时，连续驾驶请不要超过" + (int) TIRED_AFTER_HOURS + "小时");
				return ok(detail);
			}
		});

		cmd("msgListPage", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				List<String> cars = new ArrayList<String>();
				for (JsonObject car : store.list(MyCarModule.CARS, Store.where("userId", userId))) {
					cars.add(Store.text(car, "objId"));
				}
				List<JsonObject> msgs = new ArrayList<JsonObject>();
				for (JsonObject msg : store.all("carMessages")) {
					if (cars.contains(Store.text(msg, "objId"))
							&& (Store.text(p, "msgType").isEmpty() || Store.text(p, "msgType").equals(Store.text(msg, "msgType")))) {
						msgs.add(msg);
					}
				}
				Store.newestFirst(msgs, "time");
				return page(msgs, intParam(p, "pageNo"), "msgList");
			}
		});
		cmd("pickMeUpDetail", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject detail = store.find("pickMeUps", Store.where("id", Store.text(p, "recId")));
				return detail == null ? fail("记录不存在") : ok(detail);
			}
		});
		cmd("getMsgRemind", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject car = MyCarModule.carOf(store, userId, Store.text(p, "objId"));
				if (car == null) {
					return fail("车辆不存在");
				}
				JsonArray attrs = new JsonArray();
				for (JsonObject attr : store.list("msgSwitches", Store.where("objId", Store.text(p, "objId")))) {
					attr.remove("id");
					attr.remove("objId");
					attrs.add(attr);
				}
				JsonObject detail = new JsonObject();
				detail.add("serviceAttrList", attrs);
				detail.addProperty("existsContract", Store.text(car, "existsContract"));
				return ok(detail);
			}
		});
		cmd("switchMsgRemind", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				final String objId = Store.text(p, "objId");
				if (MyCarModule.carOf(store, userId, objId) == null) {
					return fail("车辆不存在");
				}
				JsonArray attrs = p.has("serviceAttrList") && p.get("serviceAttrList").isJsonArray()
						? p.getAsJsonArray("serviceAttrList") : new JsonArray();
				for (JsonElement e : attrs) {
					String value = Store.text(e.getAsJsonObject(), "attributeValue");
					if (!"0".equals(value) && !"1".equals(value)) {
						return fail("开关值不正确");
					}
				}
				synchronized (store) {
					for (JsonElement e : attrs) {
						final JsonObject attr = e.getAsJsonObject();
						Store.Match match = new Store.Match() {
							@Override
							public boolean matches(JsonObject item) {
								return objId.equals(Store.text(item, "objId")) && Store.text(attr, "serviceId").equals(Store.text(item, "serviceId"))
										&& Store.text(attr, "attributeName").equals(Store.text(item, "attributeName"));
							}
						};
						if (store.update("msgSwitches", match, Store.props("attributeValue", Store.text(attr, "attributeValue"))) == 0) {
							JsonObject item = Store.props("objId", objId);
							item.addProperty("serviceId", Store.text(attr, "serviceId"));
							item.addProperty("attributeName", Store.text(attr, "attributeName"));
							item.addProperty("attributeValue", Store.text(attr, "attributeValue"));
							store.insert("msgSwitches", item);
						}
					}
				}
				return ok(new JsonObject());
			}
		});

		cmd("getWifiInfo", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject wifi = wifi(userId, Store.text(p, "objId"));
				if (wifi == null) {
					return fail("车辆没有车载WIFI");
				}
				JsonObject detail = new JsonObject();
				for (String key : new String[] { "wifiSSID", "wifiPassword", "wifiStatus", "wifiOutflow", "deviceId" }) {
					detail.addProperty(key, Store.text(wifi, key));
				}
				return ok(detail);
			}
		});
		cmd("modifyWifiInfo", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) throws Exception {
				JsonObject wifi = wifi(userId, Store.text(p, "objId"));
				if (wifi == null) {
					return fail("车辆没有车载WIFI");
				}
				String ssid = Store.text(p, "wifiSSID");
				String password = Store.text(p, "wifiPassword");
				if (ssid.isEmpty() || ssid.getBytes("UTF-8").length >= 32) {
					return fail("WIFI名称不正确");
				}
				if (!password.isEmpty() && !password.matches("[0-9A-Za-z]{6,16}")) {
					return fail("密码只能为英文和数字6~16位");
				}
				JsonObject changes = Store.props("wifiSSID", ssid);
				changes.addProperty("wifiPassword", password);
				store.update("wifi", Store.where("objId", Store.text(p, "objId")), changes);
				return ok(new JsonObject());
			}
		});
		cmd("resetWifiInfo", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				JsonObject wifi = wifi(userId, Store.text(p, "objId"));
				if (wifi == null) {
					return fail("车辆没有车载WIFI");
				}
				JsonObject changes = Store.props("wifiSSID", Store.text(wifi, "factorySSID"));
				changes.addProperty("wifiPassword", Store.text(wifi, "factoryPassword"));
				store.update("wifi", Store.where("objId", Store.text(p, "objId")), changes);
				return ok(new JsonObject());
			}
		});
		cmd("syncPushId", new Cmd() {
			Reply run(Request r, String userId, JsonObject p) {
				if (Store.text(p, "pushId").isEmpty()) {
					return fail("推送id为空");
				}
				JsonObject item = Store.props("userId", userId);
				item.addProperty("pushId", Store.text(p, "pushId"));
				item.addProperty("deviceType", Store.text(p, "deviceType"));
				synchronized (store) {
					store.remove("pushIds", Store.where("userId", userId));
					store.insert("pushIds", item);
				}
				return ok(new JsonObject());
			}
		});
	}

	/** One cmd: the body's userId (required) and params are read before run. */
	private abstract class Cmd {
		String name;

		abstract Reply run(Request request, String userId, JsonObject params) throws Exception;

		Reply ok(JsonObject detail) {
			JsonObject reply = head(0, "成功");
			reply.add("detail", detail);
			return Reply.json(reply);
		}

		Reply fail(String note) {
			return Reply.json(head(1, note));
		}

		/** A page (pageNo from 0) of the items, with pageNo, pages and totalRecordNum. */
		Reply page(List<JsonObject> items, int pageNo, String listName) {
			JsonArray list = new JsonArray();
			for (JsonObject item : Store.page(items, pageNo * PAGE_SIZE, PAGE_SIZE)) {
				list.add(item);
			}
			JsonObject detail = new JsonObject();
			detail.add(listName, list);
			JsonObject reply = head(0, "成功");
			reply.addProperty("pageNo", pageNo);
			reply.addProperty("pages", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			reply.addProperty("totalRecordNum", items.size());
			reply.add("detail", detail);
			return Reply.json(reply);
		}

		JsonObject head(int result, String note) {
			JsonObject reply = new JsonObject();
			reply.addProperty("cmd", name);
			reply.addProperty("result", result);
			reply.addProperty("resultNote", note);
			return reply;
		}
	}

	private void cmd(final String name, final Cmd cmd) {
		cmd.name = name;
		SaasApi.register(server, name, new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				String userId = SaasApi.userId(request);
				if (userId == null || userId.isEmpty()) {
					return Reply.json(cmd.head(1, "请先登录"));
				}
				return cmd.run(request, userId, SaasApi.params(request));
			}
		});
	}

	/** The Wi-Fi of the user's car while a device is bound, or null. */
	private JsonObject wifi(String userId, String objId) {
		JsonObject car = MyCarModule.carOf(store, userId, objId);
		if (car == null || car.get("isBind").getAsInt() != 1) {
			return null;
		}
		return store.find("wifi", Store.where("deviceId", Store.text(car, "deviceId")));
	}

	/**
	 * The car's trips that start within [from, to] (either may be empty: open), oldest first, with
	 * startTime, endTime and minutes worked out from daysAgo and the times of day.
	 */
	private List<JsonObject> trips(String objId, String from, String to) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject trip : store.list("trips", Store.where("objId", objId))) {
			String date = day(trip.get("daysAgo").getAsInt());
			trip.addProperty("startTime", date + " " + Store.text(trip, "start"));
			trip.addProperty("endTime", date + " " + Store.text(trip, "end"));
			trip.addProperty("minutes", minutes(Store.text(trip, "start"), Store.text(trip, "end")));
			if (within(Store.text(trip, "startTime"), from, to)) {
				found.add(trip);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(a, "startTime").compareTo(Store.text(b, "startTime"));
			}
		});
		return found;
	}

	private static JsonObject segment(JsonObject trip) {
		double mile = trip.get("mileAge").getAsDouble();
		double minutes = trip.get("minutes").getAsDouble();
		JsonObject seg = new JsonObject();
		seg.addProperty("recUid", Store.text(trip, "id"));
		seg.addProperty("startTime", Store.text(trip, "startTime"));
		seg.addProperty("endTime", Store.text(trip, "endTime"));
		seg.addProperty("startLocation", Store.text(trip, "startLocation"));
		seg.addProperty("endLocation", Store.text(trip, "endLocation"));
		JsonArray points = trip.getAsJsonArray("points");
		seg.addProperty("startLng", points.get(0).getAsJsonArray().get(0).getAsString());
		seg.addProperty("startLat", points.get(0).getAsJsonArray().get(1).getAsString());
		seg.addProperty("endLng", points.get(points.size() - 1).getAsJsonArray().get(0).getAsString());
		seg.addProperty("endLat", points.get(points.size() - 1).getAsJsonArray().get(1).getAsString());
		seg.addProperty("duration", fmt(minutes, 0));
		seg.addProperty("mileAge", fmt(mile, 1));
		seg.addProperty("fuel", fmt(trip.get("fuel").getAsDouble(), 1));
		seg.addProperty("fuelCost", fmt(trip.get("fuelCost").getAsDouble(), 2));
		seg.addProperty("averageSpeed", fmt(mile / (minutes / 60), 1));
		seg.addProperty("averageFuel", fmt(trip.get("fuel").getAsDouble() / mile * 100, 1));
		return seg;
	}

	/** Mileage, fuel and cost per day ("yyyy-MM-dd"), by date. */
	private static Map<String, double[]> days(List<JsonObject> trips) {
		Map<String, double[]> days = new LinkedHashMap<String, double[]>();
		for (JsonObject trip : trips) {
			String day = Store.text(trip, "startTime").substring(0, 10);
			double[] d = days.get(day);
			if (d == null) {
				d = new double[3];
				days.put(day, d);
			}
			d[0] += trip.get("mileAge").getAsDouble();
			d[1] += trip.get("fuel").getAsDouble();
			d[2] += trip.get("fuelCost").getAsDouble();
		}
		return days;
	}

	private static JsonObject statItem(String today, double todayValue, String yesterday, double yesterdayValue,
			double history, int digits) {
		JsonObject item = new JsonObject();
		item.addProperty("todayDate", today);
		item.addProperty("todayValue", fmt(todayValue, digits));
		item.addProperty("yesterdayDate", yesterday);
		item.addProperty("yesterdayValue", fmt(yesterdayValue, digits));
		item.addProperty("historyValue", fmt(history, digits));
		return item;
	}

	/** Litres per 100 km of {mileage, fuel, ...}; 0 without mileage. */
	private static double per100(double[] d) {
		return d[0] > 0 ? d[1] / d[0] * 100 : 0;
	}

	private static String pointTime(JsonObject trip, int index, int count) {
		double minutes = trip.get("minutes").getAsDouble();
		int offset = count <= 1 ? 0 : (int) Math.round(minutes * index / (count - 1));
		return addMinutes(Store.text(trip, "startTime"), offset);
	}

	/** The date n days before today, "yyyy-MM-dd". */
	static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private static String addMinutes(String time, int minutes) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			return format.format(new Date(format.parse(time).getTime() + minutes * 60000L));
		} catch (ParseException e) {
			return time;
		}
	}

	private static int minutes(String start, String end) {
		String[] s = start.split(":");
		String[] e = end.split(":");
		return (Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1])) - (Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]));
	}

	/** A day "yyyy-M-d" (leading zeros optional), or null. */
	private static Date parseDay(String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
			format.setLenient(false);
			return format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Times of the same pattern compare as text; an empty bound is open. */
	private static boolean within(String time, String from, String to) {
		return (from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to) <= 0);
	}

	private static int count(Map<String, Integer> counts, String key) {
		Integer n = counts.get(key);
		return n == null ? 0 : n;
	}

	private static String fmt(double value, int digits) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			value = 0;
		}
		return String.format(Locale.US, "%." + digits + "f", value);
	}

	private static JsonArray strings(String... values) {
		JsonArray array = new JsonArray();
		for (String value : values) {
			array.add(new JsonPrimitive(value));
		}
		return array;
	}

	private static int intParam(JsonObject p, String key) {
		return Math.max(0, Request.number(Store.text(p, key), 0));
	}
}
