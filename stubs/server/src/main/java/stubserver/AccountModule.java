package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The member account: login, SMS codes, registration (full and fast), forgotten and changed
 * password, profile, feedback, shipping addresses, the electronic member card, the app's version
 * file and the agreement page. Users live in the "users" collection (the home seed has the demo
 * user); codes and texts sent to phones in "sms". Seed: stubserver/account.json.
 */
public class AccountModule implements Module {

	private static final String LOGIN = "com.ptpec.mobile.service.bjhttp.BjAppLoginService,";
	private static final String CRM = "com.ptpec.crm.service.tomobile.";
	private static final String MEM_INFO = "com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,";
	private static final String ADDRS = "com.ptpec.mobile.service.bjhttp.ToMobileFromBjoilInfoService,";
	static final String VERSION_TXT = "/app/shouji/versionInfoNew.txt";

	/** A code can be checked within 10 minutes; a checked code allows one registration or reset within 30. */
	private static final long CODE_MS = 10 * 60 * 1000L;
	private static final long VERIFIED_MS = 30 * 60 * 1000L;

	/** The profile fields a member may change (findMemDetail / updateMemDetail). */
	private static final String[] EDITABLE = {"provid", "cityid", "address", "postcode", "unitname", "monincome",
			"sex", "occupation", "carnum", "education", "children", "matrimony"};
	private static final String[] PROFILE = {"userid", "name", "mobile", "certnum", "certtype", "provid", "cityid",
			"address", "postcode", "unitname", "monincome", "sex", "occupation", "carnum", "education", "children",
			"matrimony"};

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("account");

		// Login: data is "user,password,device" (the device part is not checked).
		Handler login = new Handler() {
			@Override
			public Reply handle(Request request) {
				String[] parts = request.rawData().split(",", 3);
				if (parts.length < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
					return Reply.error("用户名和密码不能为空");
				}
				JsonObject user = store.find("users", Store.where("mobile", parts[0]));
				if (user == null || !parts[1].equals(Store.text(user, "password"))) {
					return Reply.error("用户名或密码错误");
				}
				return Reply.ok(profile(user));
			}
		};
		server.wma(LOGIN + "bjoilmobilelogin", login);
		server.wma(CRM + "newversion.BjoilLoginService,bjoilmobilelogin", login);

		// SMS code: data is the mobile; the reply carries the code that was texted.
		server.wma(LOGIN + "mobileVerify", new Handler() {
			@Override
			public Reply handle(Request request) {
				return sendCode(store, request.rawData());
			}
		});
		server.wma(CRM + "ToMobileRegisterService,mobileVerify", new Handler() {
			@Override
			public Reply handle(Request request) {
				if (store.find("users", Store.where("mobile", request.rawData())) != null) {
					return Reply.error("该手机号已注册");
				}
				return sendCode(store, request.rawData());
			}
		});
		// Code check: data is {"phoneNo","phoneCode"}, or (registration service) the bare code.
		Handler checkCode = new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject data = request.data();
				String mobile = data.has("phoneNo") ? request.dataString("phoneNo") : null;
				String code = data.has("phoneCode") ? request.dataString("phoneCode") : request.rawData();
				synchronized (store) {
					JsonObject sms = latestCode(store, mobile, code);
					if (sms == null || !sms.get("code").getAsString().equals(code)
							|| System.currentTimeMillis() - sms.get("time").getAsLong() > CODE_MS) {
						return Reply.error("验证码错误或已过期");
					}
					JsonObject verified = new JsonObject();
					verified.addProperty("verified", System.currentTimeMillis());
					store.update("sms", Store.where("id", sms.get("id").getAsLong()), verified);
				}
				return Reply.ok("true");
			}
		};
		server.wma(LOGIN + "mobilecodeVerify", checkCode);
		server.wma(CRM + "ToMobileRegisterService,mobilecodeVerify", checkCode);

		// Full registration, after the mobile's code was checked.
		server.wma(CRM + "newversion.BjoilRegisterService,saveNewRegInfo", new Handler() {
			@Override
			public Reply handle(Request request) {
				String password = request.dataString("newPwd");
				if (password == null || !password.matches("[0-9A-Za-z]{6,18}")) {
					return Reply.error("密码须为6-18位字母或数字");
				}
				JsonObject user = newUser(request, request.dataString("name"), request.dataString("certNo"));
				user.addProperty("password", password);
				user.addProperty("username", Store.text(request.data(), "username"));
				user.addProperty("sex", Store.text(request.data(), "sex"));
				user.addProperty("provid", Store.text(request.data(), "province"));
				user.addProperty("cityid", Store.text(request.data(), "city"));
				Reply error = addUser(store, user);
				return error != null ? error : Reply.ok("注册成功");
			}
		});
		// Fast registration (no password): the initial password is texted to the mobile.
		server.wma(LOGIN + "savefastRegister", new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject user = newUser(request, request.dataString("username"), request.dataString("certNo"));
				String password = digits(6);
				user.addProperty("password", password);
				user.addProperty("certtype", Store.text(request.data(), "identityType"));
				Reply error = addUser(store, user);
				if (error != null) {
					return error;
				}
				text(store, Store.text(user, "mobile"), null, "您已注册成功，初始登录密码为" + password + "，请登录后修改。");
				return Reply.ok("注册成功");
			}
		});

		// Forgotten password: a new one for the mobile whose code was checked.
		server.wma(LOGIN + "forgetEditPasswd", new Handler() {
			@Override
			public Reply handle(Request request) {
				String mobile = request.dataString("mobile");
				String password = request.dataString("newPwd");
				if (password == null || !password.matches("[0-9A-Za-z]{6,18}")) {
					return Reply.error("密码须为6到18位数字或英文");
				}
				synchronized (store) {
					if (mobile == null || store.find("users", Store.where("mobile", mobile)) == null) {
						return Reply.error("该手机号未注册");
					}
					if (!useVerified(store, mobile)) {
						return Reply.error("请先验证手机号");
					}
					store.update("users", Store.where("mobile", mobile), Store.props("password", password));
				}
				return Reply.ok("true");
			}
		});
		// Changed password: the old one must match.
		server.wma(LOGIN + "updatePassword", new Handler() {
			@Override
			public Reply handle(Request request) {
				String userid = request.dataString("userid");
				String password = request.dataString("newPwd");
				synchronized (store) {
					JsonObject user = store.user(userid);
					if (user == null || !Store.text(user, "password").equals(request.dataString("oldPwd"))) {
						return Reply.error("原密码错误");
					}
					if (password == null || password.isEmpty()) {
						return Reply.error("新密码不能为空");
					}
					store.update("users", Store.where("userid", userid), Store.props("password", password));
				}
				return Reply.ok("true");
			}
		});

		server.wma(MEM_INFO + "findMemDetail", new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject user = store.user(request.dataString("userid"));
				return user == null ? Reply.error("用户不存在") : Reply.ok(profile(user));
			}
		});
		server.wma(MEM_INFO + "updateMemDetail", new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonElement detail = request.data().get("memDetail");
				if (detail == null || !detail.isJsonObject()) {
					return Reply.error("没有用户信息");
				}
				JsonObject memDetail = detail.getAsJsonObject();
				String userid = Store.text(memDetail, "userid");
				String postcode = Store.text(memDetail, "postcode");
				if (!postcode.isEmpty() && !postcode.matches("[1-9][0-9]{5}")) {
					return Reply.error("邮编不合法");
				}
				JsonObject changes = new JsonObject();
				for (String field : EDITABLE) {
					if (memDetail.has(field) && !memDetail.get(field).isJsonNull()) {
						changes.add(field, memDetail.get(field));
					}
				}
				if (userid.isEmpty() || store.update("users", Store.where("userid", userid), changes) == 0) {
					return Reply.error("用户不存在");
				}
				return Reply.ok("true");
			}
		});

		server.wma("com.ptpec.mobile.service.bjhttp.StnSearchService,updatecustfeedback", new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject data = request.data();
				if (Store.text(data, "feedback").trim().isEmpty()) {
					return Reply.error("吐槽内容不能为空");
				}
				if (!Store.text(data, "mobilephone").matches("1\\d{10}")) {
					return Reply.error("手机号格式不正确");
				}
				JsonObject feedback = new JsonObject();
				feedback.addProperty("name", Store.text(data, "compname"));
				feedback.addProperty("mobile", Store.text(data, "mobilephone"));
				feedback.addProperty("feedback", Store.text(data, "feedback"));
				feedback.addProperty("time", System.currentTimeMillis());
				store.insert("feedback", feedback);
				return Reply.ok("true");
			}
		});

		// Shipping addresses of a member (memberId is the userid; else the account mobile).
		server.wma(ADDRS + "findBillAddrs", new Handler() {
			@Override
			public Reply handle(Request request) {
				String memberId = memberId(store, request.dataString("memberId"), request.dataString("mobile"));
				if (memberId == null) {
					return Reply.error("用户不存在");
				}
				List<JsonObject> addrs = store.list("billAddrs", Store.where("memberId", memberId));
				Collections.sort(addrs, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						int byDefault = Boolean.compare(!"是".equals(Store.text(a, "defaultAddr")),
								!"是".equals(Store.text(b, "defaultAddr")));
						return byDefault != 0 ? byDefault : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
					}
				});
				JsonArray list = new JsonArray();
				for (JsonObject addr : addrs) {
					addr.remove("id");
					list.add(addr);
				}
				return Reply.ok(list);
			}
		});
		server.wma(ADDRS + "saveBillAddrToBjoils", new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonElement list = request.data().get("billAddrList");
				if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
					return Reply.error("没有收货地址");
				}
				synchronized (store) {
					for (JsonElement element : list.getAsJsonArray()) {
						JsonObject addr = element.getAsJsonObject();
						String memberId = memberId(store, Store.text(addr, "memberId"), request.dataString("mobile"));
						if (memberId == null) {
							return Reply.error("用户不存在");
						}
						for (String field : new String[] {"consignee", "addr", "province", "city"}) {
							if (Store.text(addr, field).trim().isEmpty()) {
								return Reply.error("收货地址不完整：" + field);
							}
						}
						if (!Store.text(addr, "mobile").matches("1\\d{10}")) {
							return Reply.error("电话号码不正确");
						}
						Reply saved = saveAddress(store, memberId, addr);
						if (saved != null) {
							return saved;
						}
					}
				}
				return Reply.ok("true");
			}
		});
		server.wma(ADDRS + "deleteBillAddrs", new Handler() {
			@Override
			public Reply handle(Request request) {
				String id = request.dataString("billAddrId");
				if (id == null || store.remove("billAddrs", Store.where("billAddrId", id)) == 0) {
					return Reply.error("地址不存在");
				}
				return Reply.ok("true");
			}
		});

		// The electronic member card with its QR code (a PNG, Base64).
		server.wma(LOGIN + "findDigitalCoupon", new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject user = store.user(request.dataString("userid"));
				if (user == null) {
					return Reply.error("用户不存在");
				}
				JsonObject card = new JsonObject();
				card.addProperty("cName", "电子会员卡");
				card.addProperty("levelname", "（" + (user.has("level") ? Store.text(user, "level") : "普通会员") + "）");
				card.addProperty("memcardnum", cardNo(user));
				card.addProperty("uName", Store.text(user, "name"));
				card.addProperty("phone", Store.text(user, "mobile"));
				card.addProperty("twoDimensionCode", qrCode(cardNo(user)));
				return Reply.ok(card);
			}
		});

		// The latest version: lines "version", "download URL", "notes" ("||" breaks a line).
		server.get(VERSION_TXT, new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject latest = null;
				for (JsonObject version : store.all("appVersions")) {
					if (latest == null || version.get("id").getAsLong() > latest.get("id").getAsLong()) {
						latest = version;
					}
				}
				if (latest == null) {
					return null;
				}
				return Reply.text(Store.text(latest, "version") + "\r\n" + request.abs(Store.text(latest, "url")) + "\r\n"
						+ Store.text(latest, "notes") + "\r\n");
			}
		});
		Handler privacy = new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject page = store.find("pages", Store.where("name", "privacy"));
				return page == null ? null
						: Reply.page(Store.text(page, "title"), "<p>" + Store.text(page, "content") + "</p>");
			}
		};
		server.get("/wma/pic/mobile/privacy.html", privacy);
		server.get("/pic/mobile/privacy.html", privacy);
	}

	private Reply sendCode(Store store, String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			return Reply.error("手机号格式不对");
		}
		String code = digits(6);
		text(store, mobile, code, "您的验证码是" + code + "，10分钟内有效。");
		return Reply.ok(code);
	}

	/**
	 * Stores the message as a record in the "sms" collection and does not send it to the phone,
	 * unlike the live back-end, which texts it; a code to check or a password to log in with is
	 * read back from that collection.
	 */
	private static void text(Store store, String mobile, String code, String text) {
		JsonObject sms = new JsonObject();
		sms.addProperty("mobile", mobile);
		if (code != null) {
			sms.addProperty("code", code);
		}
		sms.addProperty("text", text);
		sms.addProperty("time", System.currentTimeMillis());
		store.insert("sms", sms);
	}

	/** The newest code texted to the mobile, or (mobile unknown) the newest one with that code. */
	private static JsonObject latestCode(Store store, final String mobile, final String code) {
		JsonObject latest = null;
		for (JsonObject sms : store.list("sms", new Store.Match() {
			@Override
			public boolean matches(JsonObject item) {
				return item.has("code") && (mobile != null ? mobile.equals(Store.text(item, "mobile"))
						: Store.text(item, "code").equals(code));
			}
		})) {
			if (latest == null || sms.get("id").getAsLong() > latest.get("id").getAsLong()) {
				latest = sms;
			}
		}
		return latest;
	}

	/** Uses up a code of the mobile checked in the last 30 minutes; false when there is none. */
	private static boolean useVerified(Store store, final String mobile) {
		final long now = System.currentTimeMillis();
		JsonObject sms = store.find("sms", new Store.Match() {
			@Override
			public boolean matches(JsonObject item) {
				return mobile.equals(Store.text(item, "mobile")) && item.has("verified") && !item.has("used")
						&& now - item.get("verified").getAsLong() <= VERIFIED_MS;
			}
		});
		if (sms == null) {
			return false;
		}
		JsonObject used = new JsonObject();
		used.addProperty("used", now);
		store.update("sms", Store.where("id", sms.get("id").getAsLong()), used);
		return true;
	}

	private static JsonObject newUser(Request request, String name, String certNo) {
		JsonObject user = new JsonObject();
		user.addProperty("mobile", request.dataString("mobile") == null ? "" : request.dataString("mobile"));
		user.addProperty("name", name == null ? "" : name.trim());
		user.addProperty("certnum", certNo == null ? "" : certNo.trim());
		user.addProperty("points", 0);
		user.addProperty("balance", 0.0);
		return user;
	}

	/**
	 * Adds the user (the next id; userid 100000 + id) once the mobile is free and verified; returns
	 * the error, or null when added.
	 */
	private static Reply addUser(Store store, JsonObject user) {
		String mobile = Store.text(user, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			return Reply.error("手机号格式不对");
		}
		if (Store.text(user, "name").isEmpty() || Store.text(user, "certnum").isEmpty()) {
			return Reply.error("姓名和证件号码不能为空");
		}
		synchronized (store) {
			if (store.find("users", Store.where("mobile", mobile)) != null) {
				return Reply.error("该手机号已注册");
			}
			if (!useVerified(store, mobile)) {
				return Reply.error("请先验证手机号");
			}
			long id = store.nextId("users");
			user.addProperty("id", id);
			user.addProperty("userid", String.valueOf(100000 + id));
			store.insert("users", user);
		}
		return null;
	}

	private static String memberId(Store store, String memberId, String mobile) {
		if (memberId != null && !memberId.isEmpty()) {
			return store.user(memberId) == null ? null : memberId;
		}
		JsonObject user = mobile == null ? null : store.find("users", Store.where("mobile", mobile));
		return user == null ? null : Store.text(user, "userid");
	}

	/** Adds or updates one address; a default one makes the member's others not default. */
	private static Reply saveAddress(Store store, String memberId, JsonObject addr) {
		JsonObject item = new JsonObject();
		for (String field : new String[] {"consignee", "addr", "mobile", "telephone", "postcode", "province", "city"}) {
			item.addProperty(field, Store.text(addr, field));
		}
		item.addProperty("memberId", memberId);
		item.addProperty("defaultAddr", "是".equals(Store.text(addr, "defaultAddr")) ? "是" : "否");
		String billAddrId = Store.text(addr, "billAddrId");
		if ("是".equals(Store.text(item, "defaultAddr"))) {
			store.update("billAddrs", Store.where("memberId", memberId), Store.props("defaultAddr", "否"));
		}
		if (billAddrId.isEmpty()) {
			long id = store.nextId("billAddrs");
			item.addProperty("id", id);
			item.addProperty("billAddrId", String.valueOf(id));
			store.insert("billAddrs", item);
		} else {
			JsonObject existing = store.find("billAddrs", Store.where("billAddrId", billAddrId));
			if (existing == null || !memberId.equals(Store.text(existing, "memberId"))) {
				return Reply.error("地址不存在");
			}
			store.update("billAddrs", Store.where("billAddrId", billAddrId), item);
		}
		return null;
	}

	/** A member's profile as the app's UserInfo reads it (no password). */
	private static JsonObject profile(JsonObject user) {
		JsonObject profile = new JsonObject();
		for (String field : PROFILE) {
			if (user.has(field)) {
				profile.add(field, user.get(field));
			}
		}
		profile.addProperty("memcardnum", cardNo(user));
		profile.addProperty("memcardnum2", user.has("memcardnum2") ? Store.text(user, "memcardnum2")
				: "2000" + Store.text(user, "userid"));
		profile.addProperty("memdetid", "MD" + Store.text(user, "userid"));
		profile.addProperty("mintegral", user.has("points") ? user.get("points").getAsInt() : 0);
		return profile;
	}

	private static String cardNo(JsonObject user) {
		return user.has("memcardnum") ? Store.text(user, "memcardnum") : "1000" + Store.text(user, "userid");
	}

	private String digits(int n) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < n; i++) {
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	private static String qrCode(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
