/*
 * Serves the points and gift-mall requests from the shared store, which register seeds from the
 * "points" data; every handler reads its user or card from the request data and answers a JSON
 * text or an error. The points summary and bill read the "pointsBills" lines, so the negative line
 * that an exchange inserts shows up in both. An exchange checks the gift list, the member's
 * shipping address, each gift's price and the member's balance before it writes anything. It then
 * lowers the member's points, inserts one order line per gift under a single bill number, and
 * records the bill line. The handlers that check and then write (exchange, card binding, posting a
 * review) hold the store's lock across both steps. Times are read and written as "yyyy-MM-dd
 * HH:mm:ss" in Asia/Shanghai; the CRM record lookup gives refuelling times as UTC ISO text
 * instead.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Points: the gift mall's data and version, a member's points and points bill, the SMS check, the
 * exchange itself (points taken from the user, an order recorded, to one of the member's shipping
 * addresses that the account part keeps in "billAddrs"), the exchange records, refuelling and
 * recharge records, fuel card binding and the reviews of refuelling purchases. Seed:
 * stubserver/points.json; the members are the "users" of home.json.
 *
 * <p>Collections: gifts, giftTypes, pointsBills, pointAccounts (userid, frozen, expiring),
 * exchangeOrders, refuelRecords, rechargeRecords, memberCards (vipCardNo, userid), oilCards,
 * purchases, reviewRules, reviews.
 */
public class PointsModule implements Module {

	static final String MALL_TXT = "/html/mobile/mss_mall_data_version.txt";
	static final String MALL_JSON = "/html/mobile/mss_mall_data.json";
	private static final String BJ = "com.ptpec.mobile.service.bjhttp.";
	private static final String CRM = "com.ptpec.crm.service.tomobile.";
	/** What the bind screen takes for a bound card. */
	static final String CARD_BOUND = "cardbind sussess";

	private static final Random RANDOM = new Random();

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("points");

		// The mall: its version file, then every gift and category.
		server.get(MALL_TXT, server.versionFile("gifts", MALL_JSON));
		server.get(MALL_JSON, new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonArray gifts = new JsonArray();
				for (JsonObject gift : store.all("gifts")) {
					gift.remove("id");
					gift.addProperty("hasTitleImg", request.abs(gift.get("hasTitleImg").getAsString()));
					gifts.add(gift);
				}
				JsonArray types = new JsonArray();
				for (JsonObject type : store.all("giftTypes")) {
					JsonObject item = new JsonObject();
					item.add("code", type.get("code"));
					item.add("name", type.get("name"));
					types.add(item);
				}
				JsonObject reply = new JsonObject();
				reply.add("giftBeanList", gifts);
				reply.add("giftTypeBeanList", types);
				return Reply.json(reply);
			}
		});

		// The member's points: available now, and what came and went between BgnDate and EndDate.
		server.wma(BJ + "BjAppLoginService,surplusPoints", new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject user = store.user(request.dataString("userid"));
				if (user == null) {
					return Reply.error("userNotFound");
				}
				String userid = user.get("userid").getAsString();
				Date begin = day(request.dataString("bgnDate"), false);
				Date end = day(request.dataString("endDate"), true);
				long added = 0;
				long used = 0;
				long total = 0;
				long present = 0;
				for (JsonObject bill : store.list("pointsBills", Store.where("userid", userid))) {
					long value = bill.get("scorevalue").getAsLong();
					Date when = time(bill.get("createdate").getAsString());
					if (value > 0) {
						total += value;
						if ("present".equals(Store.string(bill, "activitytype"))) {
							present += value;
						}
					}
					if ((begin == null || !when.before(begin)) && (end == null || !when.after(end))) {
						if (value > 0) {
							added += value;
						} else {
							used -= value;
						}
					}
				}
				JsonObject account = store.find("pointAccounts", Store.where("userid", userid));
				JsonObject points = new JsonObject();
				points.addProperty("accountid", userid);
				points.addProperty("availablescore", String.valueOf(user.get("points").getAsLong()));
				points.addProperty("maddscore", String.valueOf(added));
				points.addProperty("mdecreasescore", String.valueOf(used));
				points.addProperty("score", String.valueOf(total));
				points.addProperty("presentscore", String.valueOf(present));
				points.addProperty("greezescore", account == null ? "0" : account.get("frozen").getAsString());
				points.addProperty("overduescore", account == null ? "0" : account.get("expiring").getAsString());
				return Reply.ok(points.toString());
			}
		});

		// The points bill, newest first, from "start" (0-based) at most "limit" lines.
		server.wma(BJ + "BjAppLoginService,pointsBillDetail", new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject user = store.user(request.dataString("userid"));
				if (user == null) {
					return Reply.error("userNotFound");
				}
				List<JsonObject> bills = store.list("pointsBills", Store.where("userid", user.get("userid").getAsString()));
				Store.newestFirst(bills, "createdate");
				int start = Request.number(request.dataString("start"), 0);
				int limit = Request.number(request.dataString("limit"), 10);
				JsonArray list = new JsonArray();
				for (JsonObject bill : Store.page(bills, start, limit)) {
					JsonObject item = new JsonObject();
					item.addProperty("dynamictype", bill.get("scorevalue").getAsLong() > 0 ? "1" : "2");
					item.addProperty("dynamictypedesc", bill.get("scorevalue").getAsLong() > 0 ? "增加" : "减少");
					item.add("activitytype", bill.get("activitytype"));
					item.add("activitytypedesc", bill.get("activitytypedesc"));
					item.add("stnname", bill.get("stnname"));
					item.add("createdate", bill.get("createdate"));
					item.addProperty("scorevalue", bill.get("scorevalue").getAsString());
					list.add(item);
				}
				return Reply.ok(list.toString());
			}
		});

		// The exchange: the gifts' points (as the mall prices them) are taken from the member and
		// one order is recorded, a line per gift.
		server.wma(BJ + "BjAppLoginService,pointsRebates", new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject data = request.data();
				JsonElement giftList = data.get("giftList");
				if (giftList == null || !giftList.isJsonArray() || giftList.getAsJsonArray().size() == 0) {
					return Reply.error("请选择礼品");
				}
				synchronized (store) {
					JsonObject user = store.user(request.dataString("userid"));
					if (user == null) {
						return Reply.error("userNotFound");
					}
					String userid = user.get("userid").getAsString();
					String billAddrId = request.dataString("billAddrId");
					if (billAddrId == null || store.find("billAddrs", Store.where("billAddrId", billAddrId, "memberId", userid)) == null) {
						return Reply.error("收货地址不存在");
					}
					long total = 0;
					List<JsonObject> lines = new ArrayList<JsonObject>();
					for (JsonElement element : giftList.getAsJsonArray()) {
						JsonObject line = element.getAsJsonObject();
						JsonObject gift = store.find("gifts", Store.where("giftId", Store.string(line, "GiftId")));
						int count = Request.number(Store.string(line, "GiftCount"), 0);
						if (gift == null || count <= 0) {
							return Reply.error("礼品信息有误");
						}
						long score = gift.get("nowIntegral").getAsLong() * count;
						total += score;
						JsonObject order = new JsonObject();
						order.addProperty("giftName", gift.get("title").getAsString());
						order.addProperty("giftImg", gift.get("hasTitleImg").getAsString());
						order.addProperty("giftCount", String.valueOf(count));
						order.addProperty("giftScore", String.valueOf(score));
						lines.add(order);
					}
					long points = user.get("points").getAsLong();
					if (points < total) {
						return Reply.error("可用积分不足");
					}
					JsonObject change = new JsonObject();
					change.addProperty("points", points - total);
					store.update("users", Store.where("userid", userid), change);
					String now = format(new Date());
					String billNo = "EX" + now.replaceAll("\\D", "").substring(0, 8)
							+ String.format(Locale.US, "%04d", store.nextId("exchangeBills"));
					for (JsonObject order : lines) {
						order.addProperty("userid", userid);
						order.addProperty("billNo", billNo);
						order.addProperty("billStatus", "待发货");
						order.addProperty("createTimeStr", now);
						order.addProperty("vipName", Store.string(data, "VIPName"));
						order.addProperty("mobile", Store.string(data, "mobile"));
						order.addProperty("postCode", Store.string(data, "postCode"));
						order.addProperty("mailaddr", Store.string(data, "address"));
						store.insert("exchangeOrders", order);
					}
					JsonObject bill = new JsonObject();
					bill.addProperty("userid", userid);
					bill.addProperty("activitytype", "exchange");
					bill.addProperty("activitytypedesc", "积分兑换");
					bill.addProperty("stnname", "积分商城");
					bill.addProperty("createdate", now);
					bill.addProperty("scorevalue", -total);
					store.insert("pointsBills", bill);
					return Reply.ok(billNo);
				}
			}
		});

		// The exchange records, newest first: by the member (userid, paged by pageNum/limitNum) or by
		// the mobile; BgnDate "1" keeps the last three months.
		Handler exchangeRecords = new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject user = request.dataString("userid") != null ? store.user(request.dataString("userid"))
						: store.find("users", Store.where("mobile", String.valueOf(request.dataString("Mobile"))));
				if (user == null) {
					return Reply.error("userNotFound");
				}
				List<JsonObject> orders = store.list("exchangeOrders", Store.where("userid", user.get("userid").getAsString()));
				Store.newestFirst(orders, "createTimeStr");
				if ("1".equals(request.dataString("BgnDate"))) {
					Calendar from = Calendar.getInstance(zone());
					from.add(Calendar.MONTH, -3);
					for (int i = orders.size() - 1; i >= 0; i--) {
						if (time(orders.get(i).get("createTimeStr").getAsString()).before(from.getTime())) {
							orders.remove(i);
						}
					}
				}
				int limit = Request.number(request.dataString("limitNum"), orders.size());
				int start = (Request.number(request.dataString("pageNum"), 1) - 1) * limit;
				JsonArray list = new JsonArray();
				for (JsonObject order : Store.page(orders, start, limit)) {
					order.remove("id");
					order.remove("userid");
					order.addProperty("giftImg", request.abs(order.get("giftImg").getAsString()));
					list.add(order);
				}
				return Reply.ok(list.toString());
			}
		};
		server.wma(BJ + "BjAppLoginService,pointsBankSlip", exchangeRecords);
		server.wma(CRM + "ToMobileFromHsInfoService,pointsBankSlip", exchangeRecords);

		// Refuelling and recharge records of a member (by userid, or by the member card number).
		server.wma(BJ + "ToMobileFromCmiMemInfoService,findRecord", new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject user = store.user(request.dataString("userid"));
				if (user == null) {
					return Reply.error("userNotFound");
				}
				return Reply.ok(records(store, user.get("userid").getAsString(), false).toString());
			}
		});
		server.wma(CRM + "ToMobileFromCmiMemInfoService,findRecord", new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject card = store.find("memberCards", Store.where("vipCardNo", String.valueOf(request.dataString("vipCardNo"))));
				if (card == null) {
					return Reply.error("vipCardNotFound");
				}
				return Reply.ok(records(store, card.get("userid").getAsString(), true).toString());
			}
		});

		// Fuel cards: binding one (card number and the holder's certificate must match) and the
		// card a member has bound.
		server.wma(BJ + "BjoilCardBindService,saveMemCardBind", new Handler() {
			@Override
			public Reply handle(Request request) {
				synchronized (store) {
					JsonObject user = store.user(request.dataString("userId"));
					if (user == null) {
						return Reply.error("userNotFound");
					}
					String userid = user.get("userid").getAsString();
					JsonObject card = store.find("oilCards", Store.where("cardNo", String.valueOf(request.dataString("cardNo")).trim()));
					if (card == null) {
						return Reply.error("卡号不存在");
					}
					if (!card.get("certType").getAsString().equals(request.dataString("certType"))
							|| !card.get("certNo").getAsString().equalsIgnoreCase(String.valueOf(request.dataString("certNo")).trim())) {
						return Reply.error("证件信息与卡不符");
					}
					String boundTo = Store.string(card, "userid");
					if (boundTo != null && !boundTo.equals(userid)) {
						return Reply.error("该卡已被其他会员绑定");
					}
					store.update("oilCards", Store.where("cardNo", card.get("cardNo").getAsString()), Store.props("userid", userid));
					return Reply.ok(CARD_BOUND);
				}
			}
		});
		server.wma(BJ + "BjoilCardBindService,findMemCardBindInfo", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userid = request.dataString("userId");
				JsonObject card = userid == null ? null : store.find("oilCards", Store.where("userid", userid));
				if (card == null) {
					return Reply.error("cardNoBind");
				}
				JsonObject info = new JsonObject();
				for (String field : new String[] {"cardNo", "compName", "compNo", "custTypeString", "cardProv",
						"cardTypeString", "accountDateString"}) {
					info.add(field, card.get(field));
				}
				return Reply.ok(info.toString());
			}
		});

		// Reviews: the member's purchases not yet reviewed, the reviews made, a station's count and
		// average, its rules, and posting a review of one purchase.
		server.wma(BJ + "BjCustomerReviewsService,findTprojszqResultList", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userid = String.valueOf(request.dataString("userid"));
				List<JsonObject> open = new ArrayList<JsonObject>();
				for (JsonObject purchase : store.list("purchases", Store.where("userid", userid))) {
					if (store.find("reviews", Store.where("guid", purchase.get("guid").getAsString())) == null) {
						open.add(purchase(purchase));
					}
				}
				Store.newestFirst(open, "opetime");
				JsonObject reply = new JsonObject();
				reply.add("tprojszqResultList", page(open, request));
				return Reply.ok(reply.toString());
			}
		});
		server.wma(BJ + "BjCustomerReviewsService,findReviewsList", new Handler() {
			@Override
			public Reply handle(Request request) {
				List<JsonObject> reviews = store.list("reviews", Store.where("userid", String.valueOf(request.dataString("userid"))));
				Store.newestFirst(reviews, "createdatestr");
				List<JsonObject> shown = new ArrayList<JsonObject>();
				for (JsonObject review : reviews) {
					JsonObject purchase = store.find("purchases", Store.where("guid", review.get("guid").getAsString()));
					JsonObject item = new JsonObject();
					item.add("shortname", review.get("shortname"));
					item.add("score", review.get("score"));
					item.add("msg", review.get("msg"));
					item.add("createdatestr", review.get("createdatestr"));
					item.add("updatetimestr", review.get("createdatestr"));
					item.add("tprojszqResult", purchase == null ? null : purchase(purchase));
					item.add("customerReviewsRuleList", rules(store, review.get("stncode").getAsString()));
					shown.add(item);
				}
				JsonObject reply = new JsonObject();
				reply.add("reviewsList", page(shown, request));
				return Reply.ok(reply.toString());
			}
		});
		server.wma("com.ptpec.mobile.service.CustomerReviewsService,findReviewsCount", new Handler() {
			@Override
			public Reply handle(Request request) {
				List<JsonObject> reviews = store.list("reviews", Store.where("stncode", String.valueOf(request.dataString("stncode"))));
				double sum = 0;
				for (JsonObject review : reviews) {
					sum += Double.parseDouble(review.get("score").getAsString());
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("reviewsCount", reviews.size());
				reply.addProperty("reviewsValue", reviews.isEmpty() ? 0 : Math.round(sum / reviews.size()));
				return Reply.ok(reply.toString());
			}
		});
		server.wma(BJ + "BjCustomerReviewsService,findReviewRuleInfo", new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject reply = new JsonObject();
				reply.add("reviewRuleList", rules(store, String.valueOf(request.dataString("stncode"))));
				return Reply.ok(reply.toString());
			}
		});
		server.wma(BJ + "BjCustomerReviewsService,insertReviewsInfo", new Handler() {
			@Override
			public Reply handle(Request request) {
				synchronized (store) {
					String userid = String.valueOf(request.dataString("userid"));
					String guid = String.valueOf(request.dataString("guid"));
					JsonObject purchase = store.find("purchases", Store.where("guid", guid, "userid", userid));
					if (purchase == null) {
						return Reply.error("消费记录不存在");
					}
					if (store.find("reviews", Store.where("guid", guid)) != null) {
						return Reply.error("该笔消费已点评");
					}
					double score;
					try {
						score = Double.parseDouble(request.dataString("score"));
					} catch (RuntimeException e) {
						return Reply.error("评分有误");
					}
					if (score < 1 || score > 5) {
						return Reply.error("评分有误");
					}
					JsonObject review = new JsonObject();
					review.addProperty("userid", userid);
					review.addProperty("guid", guid);
					review.addProperty("stncode", purchase.get("sinopecnodeno").getAsString());
					review.addProperty("shortname", purchase.get("sinopecnodeno_cn").getAsString());
					review.addProperty("score", String.valueOf(score));
					review.addProperty("msg", request.dataString("msg"));
					review.addProperty("createdatestr", format(new Date()));
					review.add("reviewsDetailList", request.data().get("reviewsDetailList"));
					store.insert("reviews", review);
					return Reply.ok("true");
				}
			}
		});
	}

	/** {"rechargeForm": [...], "refuelingForm": [...]} of a member; times in ms, or as ISO text. */
	private static JsonObject records(Store store, String userid, boolean isoRefuelTimes) throws ParseException {
		JsonArray recharges = new JsonArray();
		List<JsonObject> rechargeRecords = store.list("rechargeRecords", Store.where("userid", userid));
		Store.newestFirst(rechargeRecords, "opeTime");
		for (JsonObject record : rechargeRecords) {
			JsonObject item = new JsonObject();
			item.add("nodeTag", record.get("nodeTag"));
			item.add("content", record.get("content"));
			item.add("amount", record.get("amount"));
			item.addProperty("opeTime", time(record.get("opeTime").getAsString()).getTime());
			recharges.add(item);
		}
		JsonArray refuels = new JsonArray();
		List<JsonObject> refuelRecords = store.list("refuelRecords", Store.where("userid", userid));
		Store.newestFirst(refuelRecords, "opeTime");
		for (JsonObject record : refuelRecords) {
			JsonObject item = new JsonObject();
			item.add("nodeTag", record.get("nodeTag"));
			item.add("oilNo", record.get("oilNo"));
			item.add("litter", record.get("litter"));
			item.add("amount", record.get("amount"));
			Date when = time(record.get("opeTime").getAsString());
			if (isoRefuelTimes) {
				SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				iso.setTimeZone(TimeZone.getTimeZone("UTC"));
				item.addProperty("opeTime", iso.format(when));
			} else {
				item.addProperty("opeTime", when.getTime());
			}
			refuels.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("rechargeForm", recharges);
		reply.add("refuelingForm", refuels);
		return reply;
	}

	private static JsonObject purchase(JsonObject purchase) {
		JsonObject item = new JsonObject();
		for (String field : new String[] {"guid", "stnid", "opetime", "sinopecnodeno", "sinopecnodeno_cn", "price",
				"litter", "amount"}) {
			item.add(field, purchase.get(field));
		}
		item.add("createdatestr", purchase.get("opetime"));
		return item;
	}

	/** The rules of a station, or the rules for every station ("*"). */
	private static JsonArray rules(Store store, String stncode) {
		List<JsonObject> rules = store.list("reviewRules", Store.where("stncode", stncode));
		if (rules.isEmpty()) {
			rules = store.list("reviewRules", Store.where("stncode", "*"));
		}
		JsonArray list = new JsonArray();
		for (JsonObject rule : rules) {
			JsonObject item = new JsonObject();
			item.add("reviewRuleId", rule.get("reviewRuleId"));
			item.add("reviewRuleDetailId", rule.get("reviewRuleDetailId"));
			item.add("quotaName", rule.get("quotaName"));
			item.add("creator", rule.get("creator"));
			list.add(item);
		}
		return list;
	}

	/** Page "page" (1-based) of "limit" items. */
	private static JsonArray page(List<JsonObject> items, Request request) {
		int limit = Request.number(request.dataString("limit"), 10);
		int start = (Request.number(request.dataString("page"), 1) - 1) * limit;
		JsonArray list = new JsonArray();
		for (JsonObject item : Store.page(items, start, limit)) {
			list.add(item);
		}
		return list;
	}

	private static TimeZone zone() {
		return TimeZone.getTimeZone("Asia/Shanghai");
	}

	private static String format(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(zone());
		return format.format(date);
	}

	/** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm") in the service's time zone. */
	private static Date time(String text) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm",
				Locale.US);
		format.setTimeZone(zone());
		return format.parse(text);
	}

	/** The start (or the last second) of a "yyyy-MM-dd" day; null when none is given. */
	private static Date day(String text, boolean end) throws ParseException {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		return time(text.trim() + (end ? " 23:59:59" : " 00:00:00"));
	}
}
