/*
 * Keeps the SDK's shared plumbing: stored credentials, screen launches, request signing, stream
 * and file helpers, generic type resolution, and one parser for each server response. The open id,
 * token and car id are read from one private preferences file, and nothing here writes them except
 * clearAppInfo, which removes them. The refresh date sits in a second file that only saveTokenTime
 * writes and getTokenTime reads, and PlatformUtils.checkAuth compares it with today. Signing needs
 * three calls in order: sortParams, then buildQueryString, then hmacSha1Base64 over that text.
 * Each parser turns a JSON body into a result bean carrying code and message, fills data only for
 * code "0", and rethrows JSON failures as BaseRequest.ParseException2.
 */
package platform.cston.httplib.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.cston.httplib.Cston;
import platform.cston.httplib.activity.AuthActivity;
import platform.cston.httplib.bean.AuthInfo;
import platform.cston.httplib.bean.CarBrandResult;
import platform.cston.httplib.bean.CarConDectionResult;
import platform.cston.httplib.bean.CarFaultResult;
import platform.cston.httplib.bean.CarListResult;
import platform.cston.httplib.bean.CarModelResult;
import platform.cston.httplib.bean.CarTypeResult;
import platform.cston.httplib.bean.DayReportResult;
import platform.cston.httplib.bean.DrivingBehaviorResult;
import platform.cston.httplib.bean.IllegalRecordResult;
import platform.cston.httplib.bean.MonthReportResult;
import platform.cston.httplib.bean.ObdInfoResult;
import platform.cston.httplib.bean.OpenUserResult;
import platform.cston.httplib.bean.PariKeyValue;
import platform.cston.httplib.bean.TrajectoryDetailResult;
import platform.cston.httplib.bean.TrajectoryResult;
import platform.cston.httplib.bean.TravelStatisticsResult;
import platform.cston.httplib.bean.VehicleDynamicsResult;
import platform.cston.httplib.bean.YearReportResult;
import platform.cston.httplib.model.AuthResult;
import platform.cston.httplib.common.BaseRequest;
import platform.cston.httplib.net.AuthListener;
import platform.cston.httplib.net.HttpRequest2;
import platform.cston.httplib.net.RequestManager2;

/**
 * Static helpers for stored credentials, signing, stream utilities and response parsing. An
 * instance serves only as the AuthListener that records the token refresh day. The package-private
 * constructor limits creating one to this package, as PlatformUtils.checkAuth does.
 */
public class SdkHelper implements AuthListener {
    /**
     * Instances hold no fields, so every SdkHelper handed out as a listener behaves the same. The
     * only state its callback touches is the preferences reached through Cston.app(), which is
     * shared by all instances and all threads.
     */
    SdkHelper() {
    }

    /**
     * Only a result with code "0" stamps today's date. A failed or null result leaves the old
     * date, so the next checkAuth requests a refresh again.
     */
    @Override
    public final void saveTokenTime(AuthInfo resultTokenBean) {
        // The null test comes before getCode() in the same condition, so a null bean
        // short-circuits and never reaches the call. A bean whose code is, for example, "800012"
        // is ignored, and the stored date stays unchanged.
        if (resultTokenBean != null && resultTokenBean.getCode().equals("0")) {
            // This is the same yyyy-MM-dd text that checkAuth builds from PlatformUtils.getToday.
            // Both sides must keep one format, or the equality test fails every day and a refresh
            // is requested on every check.
            String todayDate = PlatformUtils.getToday();
            Context context = Cston.app();
            // When Cston.app() gives null, nothing is stored. The next checkAuth then still sees
            // the old date and requests another refresh.
            if (context != null) {
                try {
                    // The refresh date lives in its own preferences file, so clearAppInfo leaves
                    // it in place.
                    SharedPreferences.Editor editor = context.getSharedPreferences("platform_cston_token_refushtime_sharepreference", Context.MODE_PRIVATE).edit();
                    // The file name and key here must match the ones getTokenTime reads, letter
                    // for letter, or the stored date is never found and the empty default keeps
                    // forcing refreshes.
                    editor.putString("KEY_PLATFORM_CATON_TOKEN_TIME", todayDate);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // a read right after this already sees the new date.
                    editor.apply();
                } catch (Exception e) {
                    // A failed write only prints the stack trace. The listener returns normally
                    // and the caller gets no sign that the date was not stored.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * url is appended as given, with no separator added: "/list" yields the resource base followed
     * directly by "/list".
     */
    public static HttpRequest2 buildResourceUrl(String url) {
        // Each call builds a new HttpRequest2 from plain string concatenation, so no request
        // object is shared between calls and no encoding is applied to url.
        return new HttpRequest2("https://open.platform.example/res" + url);
    }

    /**
     * Removes the open id, token and car id together, since all three live in this one file.
     */
    public static void clearAppInfo(Context context) {
        if (context != null) {
            // Only the app-info file is opened here. Because the refresh date survives, a new
            // authorization later the same day finds today's date, and checkAuth requests no
            // refresh for it.
            SharedPreferences.Editor editor = context.getSharedPreferences("platform_cston_appinfo_sharepreference", Context.MODE_PRIVATE).edit();
            // clear removes every key this file holds, not only the three that the getters below
            // read.
            editor.clear();
            // apply makes the removal visible in memory at once. getOpenId called right afterwards
            // returns null, and checkAuth then reports the user as not authorized.
            editor.apply();
        }
    }

    /**
     * Returns null when context is null, the key was never stored, or reading fails. checkAuth
     * treats null as not authorized.
     */
    public static String getOpenId(Context context) {
        // Starting from null keeps null as the result both for a null context and for a read that
        // throws inside the try.
        String openid = null;
        if (context != null) {
            try {
                // A stored empty string comes back as it is, and checkAuth counts it as authorized
                // because it tests only for null.
                openid = context.getSharedPreferences("platform_cston_appinfo_sharepreference", Context.MODE_PRIVATE).getString("KEY_PLATFORM_CATON_OPENID", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return openid;
    }

    /**
     * A null token here makes signParamsWithToken return null, because hmacSha1Base64 turns the
     * failure into null.
     */
    public static String getToken(Context context) {
        // As with the other getters, null is the result for a null context, a missing key, or a
        // failed read.
        String token = null;
        if (context != null) {
            try {
                // The text stored under this key becomes the HMAC key in signParamsWithToken, so
                // token-based signatures change whenever this stored value changes.
                token = context.getSharedPreferences("platform_cston_appinfo_sharepreference", Context.MODE_PRIVATE).getString("KEY_PLATFORM_CATON_TOKEN", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * Defaults to "" when nothing is stored, so the first checkAuth always differs from today.
     * Only a null context gives null.
     */
    public static String getTokenTime(Context context) {
        String tokenTime = null;
        if (context != null) {
            try {
                // checkAuth tests only for equality with today, so any older date also triggers a
                // refresh, for example yesterday's "2000-01-01"-style value as much as a missing
                // one.
                tokenTime = context.getSharedPreferences("platform_cston_token_refushtime_sharepreference", Context.MODE_PRIVATE).getString("KEY_PLATFORM_CATON_TOKEN_TIME", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tokenTime;
    }

    /**
     * Returns null when context is null or no car id is stored. Read failures are printed and also
     * give null.
     */
    public static String getCarId(Context context) {
        // clearAppInfo empties the file read here, so right after clearing this returns null like
        // the other two getters.
        String carId = null;
        if (context != null) {
            try {
                // A missing key gives null here, unlike getTokenTime, whose default is an empty
                // string; callers must test for null, not for emptiness.
                carId = context.getSharedPreferences("platform_cston_appinfo_sharepreference", Context.MODE_PRIVATE).getString("KEY_PLATFORM_CATON_CARID", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return carId;
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context must be able to start an activity without it,
     * as an Activity can.
     */
    public static void startAuthActivity(Context context, String str) {
        // An empty Intent with setClass names AuthActivity directly inside this app, so no intent
        // filter or other app is involved in resolving it.
        Intent intent = new Intent();
        // The page address travels as an extra under the key CstPlatWEBSRC, and AuthActivity
        // receives it under that key. A null str is stored as a null extra.
        intent.putExtra("CstPlatWEBSRC", str);
        intent.setClass(context, AuthActivity.class);
        // startActivity runs on whatever thread calls this method and returns at once; the
        // authorization result does not come back through this method.
        context.startActivity(intent);
    }

    /**
     * Opens an H5 page through another app. The page address is URL-encoded into one placeholder
     * of a custom-scheme launch address, the app's return address goes into the other, and a VIEW
     * intent hands the result to whichever installed app handles that scheme.
     */
    public static void openH5Page(Context context, String str) {
        RequestManager2.getInstance();
        // buildH5Url turns str into the full page address, which is then URL-encoded so its own ?,
        // & and = characters stay inside the h5_url parameter.
        String openH5Url = RequestManager2.buildH5Url(str);
        String returnUrl = "CstOpen".concat(String.valueOf(Cston.appid())).concat("://?");
        String launchUrl = "carapp://sdkhost.example/open_sdk_h5?h5_url=@openH5Url&return_url=@CstonReturn";
        try {
            // UTF-8 support is guaranteed on the platform, so the catch below does not fire in
            // practice. If it did, the @openH5Url placeholder would stay in the launched address.
            launchUrl = "carapp://sdkhost.example/open_sdk_h5?h5_url=@openH5Url&return_url=@CstonReturn".replace("@openH5Url", URLEncoder.encode(openH5Url, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The return address is substituted after the encoding step and is not encoded itself.
        String url = launchUrl.replace("@CstonReturn", returnUrl);
        // Throws ActivityNotFoundException when no installed app handles this scheme; nothing in
        // this method checks for that first.
        Intent intent = new Intent("android.intent.action.VIEW");
        // Uri.parse does not validate its input, so a malformed address is not rejected here and
        // still reaches startActivity.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Builds {"status":-1,"message":str}. A null str leaves the message key out, because put with
     * a null value removes the mapping.
     */
    static String buildErrorJson(String str) {
        // A new JSONObject is built on each call, so repeated calls share nothing and each returns
        // its own text.
        JSONObject json = new JSONObject();
        try {
            // put throws only for a null name or a non-finite number, and both names here are
            // constants with a plain int and a string, so the empty catch is not reached for these
            // values.
            json.put("status", -1);
            json.put("message", str);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * Catches Throwable, Errors included, and only logs it, so a failing close never replaces an
     * exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is accepted and does nothing, so callers can pass a stream that was
        // never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // Both the message and the Throwable go to DebugLog.debug. A Throwable without a
                // message passes null as the first argument.
                DebugLog.debug(t.getMessage(), t);
            }
        }
    }

    /**
     * Reads to the end of the stream into memory with no size limit. The input is wrapped but
     * never closed, so closing it stays with the caller. Closing the ByteArrayOutputStream
     * releases nothing.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        // Wrapping only when needed avoids placing a second buffer over a stream that is already
        // buffered.
        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // The 1024-byte array sets how much is copied per read, not the total size; a
            // 5000-byte stream takes five reads of up to 1024 bytes plus the final -1.
            byte[] data = new byte[1024];
            while (true) {
                int read = in.read(data);
                // read blocks until at least one byte arrives or the stream ends, so the loop
                // exits only at -1 or by exception.
                if (read != -1) {
                    bos.write(data, 0, read);
                } else {
                    // toByteArray returns a copy of the buffer, so the result does not change if
                    // bos were written again.
                    return bos.toByteArray();
                }
            }
        } finally {
            // bos is null only if building it failed, and closeQuietly ignores null, so this
            // cleanup runs on both the normal return and an IOException from read.
            closeQuietly(bos);
        }
    }

    /**
     * The stream is neither closed nor reset. Reading continues from wherever skipping stopped.
     */
    public static byte[] readRange(InputStream in, long start, long len) throws IOException {
        ByteArrayOutputStream bos = null;
        try {
            // A start of 0 or less skips nothing.
            if (start > 0) {
                // remaining counts down from start and is reduced only by bytes actually skipped.
                long remaining = start;
                while (remaining > 0) {
                    // skip may pass over fewer bytes than asked, so the loop asks again for the
                    // rest. A start of 5000 with skips of 2048, 2048 and 904 finishes after three
                    // calls.
                    long skipped = in.skip(remaining);
                    // skip may return 0 before the end of the stream, or at the end. Either way
                    // skipping stops early without an error, so fewer than start bytes may have
                    // been passed over.
                    if (skipped <= 0) {
                        break;
                    }
                    remaining -= skipped;
                }
            }
            // bos is created only after skipping, so an exception while skipping reaches the catch
            // with bos still null, which closeQuietly ignores.
            bos = new ByteArrayOutputStream();
            // reads up to len bytes after the skipped part
            for (long i = 0; i < len; ++i) {
                // Past the end of the stream read() returns -1, so reading stops there and the
                // result may be shorter than len.
                int b = in.read();
                // The byte is checked before writing because -1 is not a byte value; writing it
                // would store 0xFF instead of ending the read.
                if (b == -1) {
                    break;
                }
                // Each byte is fetched with its own read() call, so on an unbuffered stream every
                // byte costs one read on the underlying source.
                bos.write(b);
            }
            // A len of 0 or less skips the loop entirely, and an empty array is returned after any
            // skipping has already moved the stream forward.
            byte[] toByteArray = bos.toByteArray();
            closeQuietly(bos);
            return toByteArray;
        } catch (Throwable t) {
            closeQuietly(bos);
            // Rethrowing the caught Throwable compiles because only IOException and unchecked
            // exceptions can reach this point.
            throw t;
        }
    }

    /**
     * A null or empty encoding falls back to UTF-8. An unknown encoding name fails with
     * UnsupportedEncodingException, which is an IOException. Neither the reader nor the stream is
     * closed here.
     */
    public static String readText(InputStream inputStream, String encoding) throws IOException {
        // Both null and "" take the default, so passing "" does not make the platform's default
        // charset apply.
        if (TextUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        // Buffering here is skipped when the caller already supplied a BufferedInputStream, so the
        // stream is never wrapped twice.
        if (!(inputStream instanceof BufferedInputStream)) {
            inputStream = new BufferedInputStream(inputStream);
        }
        // InputStreamReader replaces byte sequences that are invalid for the charset instead of
        // failing, so corrupt input still yields text with replacement characters.
        Reader reader = new InputStreamReader(inputStream, encoding);
        StringBuilder res = new StringBuilder();
        // The 1024-char buffer is reused for every read, and only the first count characters of
        // each read are appended.
        char[] read = new char[1024];
        while (true) {
            int count = reader.read(read);
            // read returns -1 only at end of stream and otherwise waits for at least one
            // character, so the loop keeps making progress until the end.
            if (count < 0) {
                return res.toString();
            }
            res.append(read, 0, count);
        }
    }


    /**
     * A null or missing file counts as deleted. Results from the children are ignored, but a
     * directory with a leftover child cannot be deleted, so the final delete still reports false.
     */
    public static boolean deleteRecursively(File file) {
        boolean deleted = true;
        // A missing path returns true before any delete is tried, so deleting the same path twice
        // reports success both times.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            // A plain file returns the outcome of its own delete directly, without touching any
            // sibling or parent.
            return file.delete();
        }
        // listFiles returns null on an I/O error. The directory delete below then fails if
        // anything remained inside.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                // Recursion empties each subdirectory before that subdirectory's own delete, going
                // depth first, so nesting depth is bounded only by the call stack.
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            deleted = false;
        }
        // true comes back only when this directory's own delete succeeded; a failed child is
        // noticed only through that final delete failing.
        return deleted;
    }

    /**
     * Finds the type bound to type argument number index of declaredClass, as seen from type.
     * Generic interfaces are searched first, then the superclass. For Foo extends Base<Integer>,
     * where Base<T> implements Callback<T>, resolving Foo against Callback at index 0 reaches T in
     * Callback<T> and maps it back through Base<Integer> to Integer.
     */
    public static Type resolveTypeArgument(Type type, Class<?> declaredClass, int index) {
        // T is the raw class of type: List.class for List<String>, or type itself when it is
        // already a Class.
        Class<?> T;
        Type[] actualTypeArguments;
        TypeVariable<?>[] typeVariables;
        Type outType;
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            // type must be a Class or a ParameterizedType; a TypeVariable or wildcard fails these
            // casts with ClassCastException.
            T = (Class) pType.getRawType();
            actualTypeArguments = pType.getActualTypeArguments();
            typeVariables = T.getTypeParameters();
        } else {
            // A plain Class carries no actual arguments at this level, so any type variable
            // resolved higher up passes back unchanged for an outer level to map, or reaches the
            // caller as a variable.
            T = (Class) type;
            actualTypeArguments = null;
            typeVariables = null;
        }
        // When type names declaredClass itself, the argument comes straight from it: List<String>
        // against List at index 0 gives String. A raw List gives Object.class.
        if (declaredClass == T) {
            // An index not below the number of type arguments throws
            // ArrayIndexOutOfBoundsException.
            outType = actualTypeArguments == null ? Object.class : actualTypeArguments[index];
        } else {
            // getGenericInterfaces lists the interfaces as written in the class declaration, in
            // declaration order, with their type arguments, so the first one that resolves wins.
            Type[] genericInterfaces = T.getGenericInterfaces();
            if (genericInterfaces != null) {
                for (int i = 0; i < genericInterfaces.length; i++) {
                    Type iType = genericInterfaces[i];
                    // Only parameterized interfaces are followed. A raw interface such as a bare
                    // Callback is skipped even when it is assignable to declaredClass, and the
                    // search moves on to the superclass.
                    if ((iType instanceof ParameterizedType) && declaredClass.isAssignableFrom((Class) ((ParameterizedType) iType).getRawType())) {
                        // Any failure while resolving through one interface is swallowed and the
                        // next interface is tried. Only the superclass path can end in
                        // IllegalArgumentException.
                        try {
                            // The interface is resolved first, and any type variable that comes
                            // back is then mapped through this level's arguments. The superclass
                            // path below uses the same two steps.
                            return resolveTypeVariable(resolveTypeArgument(iType, declaredClass, index), typeVariables, actualTypeArguments);
                        } catch (Throwable t) {
                        }
                    }
                }
            }
            // For a class with no explicit superclass this is Object, which fails the
            // assignability test unless declaredClass is Object itself.
            Class<?> superclass = T.getSuperclass();
            // Reached when no generic interface produced a result. The superclass must itself be a
            // subtype of declaredClass, or the search stops here. An interface has no superclass,
            // so it always throws here unless one of its interfaces matched.
            if (superclass == null || !declaredClass.isAssignableFrom(superclass)) {
                // The message carries type, declaredClass and index, so the failing lookup can be
                // identified from the exception text alone.
                throw new IllegalArgumentException("FindGenericType:" + type + ", declaredClass: " + declaredClass + ", index: " + index);
            }
            // Resolving higher up can return one of this class's own type variables. Mapping it
            // through this level's actual arguments turns it into the concrete type.
            return resolveTypeVariable(resolveTypeArgument(T.getGenericSuperclass(), declaredClass, index), typeVariables, actualTypeArguments);
        }
        // Only the direct match reaches this return; the other branch either returns from inside
        // the interface loop, returns through the superclass, or throws.
        return outType;
    }

    /**
     * Maps a type variable to the argument in the same position as the equally named parameter.
     * With no actual arguments or no matching name, the variable comes back unchanged.
     */
    private static Type resolveTypeVariable(Type type, TypeVariable<?>[] typeParams, Type[] actualTypeArgs) {
        // Only a type variable needs mapping. For Box<K,V> seen as Box<String,Long>, a variable
        // named V matches position 1 and becomes Long.
        if (type instanceof TypeVariable) {
            String paramName = ((TypeVariable) type).getName();
            // A raw or plain class level passes null arrays, so the variable is handed back
            // unchanged for an outer level to map.
            if (actualTypeArgs == null) {
                return type;
            }
            // Matching by name relies on typeParams and actualTypeArgs being in the same
            // declaration order, as they are when both come from one ParameterizedType.
            for (int i = 0; i < typeParams.length; i++) {
                if (paramName.equals(typeParams[i].getName())) {
                    return actualTypeArgs[i];
                }
            }
            return type;
        } else if (type instanceof GenericArrayType) {
            // Only an array whose component is already a plain Class becomes a Class object;
            // arrays such as T[] or List<String>[] are returned as they are.
            Type genType = ((GenericArrayType) type).getGenericComponentType();
            if (genType instanceof Class) {
                // The zero-length array exists only to obtain its class, for example
                // String[].class for component String.
                return Array.newInstance((Class<?>) genType, 0).getClass();
            }
            return type;
        } else {
            return type;
        }
    }


    /**
     * Both key and value are taken as UTF-8 bytes, so non-ASCII parameters are signed by their
     * UTF-8 encoding. Any exception, including a null key or value, yields null instead of
     * throwing.
     */
    public static String hmacSha1Base64(String value, String key) {
        try {
            // getBytes with "UTF-8" gives the same bytes on every device, so the signature does
            // not depend on the platform's default charset.
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] bytes = value.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            // Each call gets its own Mac instance, so concurrent calls share no MAC state between
            // them.
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // Flag 2 is Base64.NO_WRAP: no line breaks, padding kept. A 20-byte SHA-1 MAC
            // therefore always encodes to 28 characters.
            return Base64.encodeToString(mac.doFinal(bytes), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collections.sort is stable, so entries that compare equal keep their insertion order, which
     * then fixes their order in the signed string.
     */
    public static void sortParams(List<PariKeyValue> params) {
        // The list itself is reordered and nothing is returned. The order comes entirely from
        // KeyComparator, so any change there changes the signed text and every signature built
        // from it.
        Collections.sort(params, new KeyComparator());
    }

    /**
     * Joins entries as key=value separated by '&', with no URL encoding. [(a,1),(b,2)] gives
     * "a=1&b=2", an empty list gives "", and a null value becomes the text "null". signParams
     * computes its MAC over exactly this text.
     */
    public static String buildQueryString(List<PariKeyValue> params) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // The '&' is added after every entry except the last, so three entries produce two
            // separators and a single entry produces none.
            if (i != params.size() - 1) {
                // key and value are read straight from the public fields and joined as they are,
                // so an '=' or '&' inside a value ends up in the text unescaped.
                builder.append(params.get(i).key + "=" + params.get(i).value + "&");
            } else {
                builder.append(params.get(i).key + "=" + params.get(i).value);
            }
        }
        return builder.toString();
    }

    /**
     * Produces the same text as buildQueryString for the same list.
     */
    public static String buildSignString(List<PariKeyValue> params) {
        // This builder is a separate copy of buildQueryString, so an edit to one must be repeated
        // in the other for the two outputs to stay equal.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if (i != params.size() - 1) {
                builder.append(params.get(i).key + "=" + params.get(i).value + "&");
            } else {
                builder.append(params.get(i).key + "=" + params.get(i).value);
            }
        }
        return builder.toString();
    }

    /**
     * Every parse method follows one shape. A response with "code" copies code and message, and
     * fills data only for code "0" with data present and not JSON null. A response without "code"
     * gets local code 400002 instead of an exception.
     */
    public static AuthInfo parseAuthInfo(String param) {
        // The result bean is created before parsing, and every path that does not throw returns it
        // with at least code and message set.
        AuthInfo authMessage = new AuthInfo();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                authMessage.setMessage("数据为空");
                authMessage.setCode("400001");
            } else {
                if (json.has("code")) {
                    // getString turns a numeric code into text, so code 0 and "0" both match
                    // below. A missing "message" throws and fails the whole parse.
                    String code = json.getString("code");
                    // The message is read with getString, so a JSON null message becomes the text
                    // "null" rather than being left unset.
                    String message = json.getString("message");
                    authMessage.setCode(code);
                    authMessage.setMessage(message);
                    // On any code other than "0", the result carries only code and message, so
                    // callers must check the code before using data.
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // When data is an object or array, its JSON text is stored as the string.
                        String data = json.getString("data");
                        authMessage.setData(data);
                    }
                } else {
                    // A body without "code" is not treated as an error here; it gets this fixed
                    // local code and message.
                    authMessage.setCode("400002");
                    // The local codes 400001 and 400002 are set only by this class and never
                    // arrive from the server body, so callers can tell a local parse outcome from
                    // a server code.
                    authMessage.setMessage("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            // ParseException2 needs no throws clause here, so it is unchecked. The caught
            // exception is not attached as its cause.
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return authMessage;
    }

    /**
     * Each field is read only when present, so absent fields keep the ObdDataEntity defaults. has() is
     * also true for a key holding JSON null, and getDouble then throws, failing the whole
     * response.
     */
    public static ObdInfoResult parseObdInfo(String param) {
        // This method reads fields with get methods, so a present but wrongly typed field fails
        // the whole response, unlike the opt-based parsers further down.
        ObdInfoResult obdInfoResult = new ObdInfoResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                obdInfoResult.setResult("数据为空");
                obdInfoResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    obdInfoResult.setCode(code);
                    obdInfoResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // getJSONObject throws when data is an array or a plain value, so only an
                        // object under data is accepted; anything else ends in ParseException2.
                        JSONObject obdObj = json.getJSONObject("data");
                        if (obdObj != null) {
                            // The entity type comes from CarConDectionResult, so this method and
                            // parseCarCondition fill the same OBD bean. This one throws on a bad
                            // value, while parseCarCondition falls back to NaN or 0.
                            CarConDectionResult.DataEntity.ObdDataEntity obdInfo = new CarConDectionResult.DataEntity.ObdDataEntity();
                            if (obdObj.has("openCarId")) {
                                // getString turns a numeric openCarId into its text, so 12 becomes
                                // "12".
                                obdInfo.openCarId = obdObj.getString("openCarId");
                            }
                            if (obdObj.has("rpm")) {
                                // getInt accepts a fractional number and truncates it: 2500.7
                                // becomes 2500.
                                obdInfo.rpm = obdObj.getInt("rpm");
                            }
                            if (obdObj.has("batteryVoltage")) {
                                // getDouble also accepts numeric strings, so "12.6" becomes 12.6,
                                // while a non-numeric string such as "n/a" throws and fails the
                                // response.
                                obdInfo.batteryVoltage = obdObj.getDouble("batteryVoltage");
                            }
                            if (obdObj.has("speed")) {
                                obdInfo.speed = obdObj.getDouble("speed");
                            }
                            if (obdObj.has("mileage")) {
                                obdInfo.mileage = obdObj.getDouble("mileage");
                            }
                            if (obdObj.has("fuel")) {
                                obdInfo.fuel = obdObj.getDouble("fuel");
                            }
                            if (obdObj.has("residualFuel")) {
                                obdInfo.residualFuel = obdObj.getDouble("residualFuel");
                            }
                            if (obdObj.has("perResidualFuel")) {
                                obdInfo.perResidualFuel = obdObj.getDouble("perResidualFuel");
                            }
                            if (obdObj.has("malfunctionNum")) {
                                obdInfo.malfunctionNum = obdObj.getDouble("malfunctionNum");
                            }
                            if (obdObj.has("onflowCt")) {
                                obdInfo.onflowCt = obdObj.getDouble("onflowCt");
                            }
                            if (obdObj.has("coolantCt")) {
                                obdInfo.coolantCt = obdObj.getDouble("coolantCt");
                            }
                            if (obdObj.has("environmentCt")) {
                                obdInfo.environmentCt = obdObj.getDouble("environmentCt");
                            }
                            if (obdObj.has("imap")) {
                                obdInfo.imap = obdObj.getDouble("imap");
                            }
                            if (obdObj.has("fuelPressure")) {
                                obdInfo.fuelPressure = obdObj.getDouble("fuelPressure");
                            }
                            if (obdObj.has("airPressure")) {
                                obdInfo.airPressure = obdObj.getDouble("airPressure");
                            }
                            if (obdObj.has("airFlow")) {
                                obdInfo.airFlow = obdObj.getDouble("airFlow");
                            }
                            if (obdObj.has("tvp")) {
                                obdInfo.tvp = obdObj.getDouble("tvp");
                            }
                            if (obdObj.has("pedalPosition")) {
                                obdInfo.pedalPosition = obdObj.getDouble("pedalPosition");
                            }
                            if (obdObj.has("engineRuntime")) {
                                obdInfo.engineRuntime = obdObj.getDouble("engineRuntime");
                            }
                            if (obdObj.has("troubleMileage")) {
                                obdInfo.troubleMileage = obdObj.getDouble("troubleMileage");
                            }
                            if (obdObj.has("enginePayload")) {
                                obdInfo.enginePayload = obdObj.getDouble("enginePayload");
                            }
                            if (obdObj.has("lfuelTrim")) {
                                obdInfo.lfuelTrim = obdObj.getDouble("lfuelTrim");
                            }
                            if (obdObj.has("ciaa")) {
                                obdInfo.ciaa = obdObj.getDouble("ciaa");
                            }
                            if (obdObj.has("time")) {
                                // getLong truncates a fractional value and accepts a numeric
                                // string, so "1500" and 1500.9 both give 1500.
                                obdInfo.time = obdObj.getLong("time");
                            }
                            // The entity is attached even when none of its fields were present, so
                            // callers get an object that holds only defaults rather than null.
                            obdInfoResult.setInfo(obdInfo);
                        }
                    }
                } else {
                    // A body without code keeps the info unset, and the message field receives the
                    // fixed local text instead of a server message.
                    obdInfoResult.setCode("400002");
                    obdInfoResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return obdInfoResult;
    }

    /**
     * Only JSONException is caught here. Any other runtime exception leaves unwrapped, unlike the
     * parse methods that catch Exception.
     */
    public static TrajectoryResult parseTrajectoryList(String param) {
        // This parser builds a list of trips, each holding an optional list of GPS points, from a
        // data array of trip objects.
        TrajectoryResult trajectoryResult = new TrajectoryResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                trajectoryResult.setResult("数据为空");
                trajectoryResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    trajectoryResult.setCode(code);
                    trajectoryResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // getJSONArray requires data to be an array; an object here throws
                        // JSONException, which this method's catch does cover.
                        JSONArray tjArray = json.getJSONArray("data");
                        if (tjArray != null) {
                            ArrayList<TrajectoryResult.TrajectoryListInfo> allTrajectorys = new ArrayList<TrajectoryResult.TrajectoryListInfo>();
                            for (int i = 0; i < tjArray.length(); i++) {
                                // Each element of data must be an object. A number or string in
                                // the array throws and aborts the whole list, not just that
                                // element.
                                JSONObject tjObj = tjArray.getJSONObject(i);
                                if (tjObj != null) {
                                    TrajectoryResult.TrajectoryListInfo tjInfo = new TrajectoryResult.TrajectoryListInfo();
                                    if (tjObj.has("traceId")) {
                                        tjInfo.traceId = tjObj.getString("traceId");
                                    }
                                    if (tjObj.has("openCarId")) {
                                        tjInfo.openCarId = tjObj.getString("openCarId");
                                    }
                                    if (tjObj.has("startTime")) {
                                        // startTime and stopTime are read with getLong and stay in
                                        // whatever unit the server sends; no conversion happens
                                        // here.
                                        tjInfo.startTime = tjObj.getLong("startTime");
                                    }
                                    if (tjObj.has("stopTime")) {
                                        tjInfo.stopTime = tjObj.getLong("stopTime");
                                    }
                                    if (tjObj.has("mileage")) {
                                        tjInfo.mileage = tjObj.getDouble("mileage");
                                    }
                                    if (tjObj.has("speedAverage")) {
                                        tjInfo.speedAverage = tjObj.getDouble("speedAverage");
                                    }
                                    if (tjObj.has("fuel")) {
                                        tjInfo.fuel = tjObj.getDouble("fuel");
                                    }
                                    if (tjObj.has("duration")) {
                                        tjInfo.duration = tjObj.getDouble("duration");
                                    }
                                    if (tjObj.has("hfuel")) {
                                        tjInfo.hfuel = tjObj.getDouble("hfuel");
                                    }
                                    // The isNull check lets a JSON null gpsOut mean no points
                                    // instead of a type error.
                                    if (tjObj.has("gpsOut") && !tjObj.isNull("gpsOut")) {
                                        JSONArray gpsArray = tjObj.getJSONArray("gpsOut");
                                        if (gpsArray != null) {
                                            ArrayList<TrajectoryResult.TrajectoryListInfo.TrajectoryInfo> tjArrayList = new ArrayList<TrajectoryResult.TrajectoryListInfo.TrajectoryInfo>();
                                            for (int j = 0; j < gpsArray.length(); j++) {
                                                // Each point must be an object as well, so one
                                                // malformed point fails the whole response,
                                                // including the trips already read.
                                                JSONObject gpsObj = gpsArray.getJSONObject(j);
                                                if (gpsObj != null) {
                                                    TrajectoryResult.TrajectoryListInfo.TrajectoryInfo traInter = new TrajectoryResult.TrajectoryListInfo.TrajectoryInfo();
                                                    if (gpsObj.has("longitude")) {
                                                        traInter.longitude = gpsObj.getDouble("longitude");
                                                    }
                                                    if (gpsObj.has("latitude")) {
                                                        traInter.latitude = gpsObj.getDouble("latitude");
                                                    }
                                                    if (gpsObj.has("heading")) {
                                                        traInter.heading = gpsObj.getDouble("heading");
                                                    }
                                                    if (gpsObj.has("time")) {
                                                        traInter.time = gpsObj.getLong("time");
                                                    }
                                                    // A point is added even when none of its four fields
                                                    // were present, carrying default values.
                                                    tjArrayList.add(traInter);
                                                }
                                            }
                                            // An empty point list leaves the field unset, so
                                            // callers see no list rather than an empty one.
                                            if (tjArrayList.size() > 0) {
                                                tjInfo.setTrajectlist(tjArrayList);
                                            }
                                        }
                                    }
                                    // Trips keep the order of the data array, and one entry is
                                    // added for each object in it.
                                    allTrajectorys.add(tjInfo);
                                }
                            }
                            // An empty data array leaves the trip list unset, the same outcome as
                            // a missing data key, so both cases look alike to callers.
                            if (allTrajectorys.size() > 0) {
                                trajectoryResult.setAllTrajectorys(allTrajectorys);
                            }
                        }
                    }
                } else {
                    // In this case allTrajectorys stays unset, just as it does for any code other
                    // than "0".
                    trajectoryResult.setCode("400002");
                    trajectoryResult.setResult("未解析到CODE码");
                }
            }
        } catch (JSONException e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return trajectoryResult;
    }

    /**
     * Same catch scope as parseTrajectoryList: only JSONException becomes ParseException2. An
     * empty gpsOut leaves the point list unset.
     */
    public static TrajectoryDetailResult parseTrajectoryDetail(String param) {
        // The detail result holds the trip fields directly on itself, not in a nested data object,
        // so the fields are assigned on trajectoryDetail itself.
        TrajectoryDetailResult trajectoryDetail = new TrajectoryDetailResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                trajectoryDetail.setResult("数据为空");
                trajectoryDetail.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    trajectoryDetail.setCode(code);
                    trajectoryDetail.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object here; an array, as parseTrajectoryList expects,
                        // throws and becomes ParseException2.
                        JSONObject tjObj = json.getJSONObject("data");
                        if (tjObj != null) {
                            if (tjObj.has("traceId")) {
                                trajectoryDetail.traceId = tjObj.getString("traceId");
                            }
                            if (tjObj.has("openCarId")) {
                                trajectoryDetail.openCarId = tjObj.getString("openCarId");
                            }
                            if (tjObj.has("startTime")) {
                                // The time fields use getLong, so a numeric string such as "1500"
                                // is accepted and becomes 1500.
                                trajectoryDetail.startTime = tjObj.getLong("startTime");
                            }
                            if (tjObj.has("stopTime")) {
                                trajectoryDetail.stopTime = tjObj.getLong("stopTime");
                            }
                            if (tjObj.has("mileage")) {
                                trajectoryDetail.mileage = tjObj.getDouble("mileage");
                            }
                            if (tjObj.has("speedAverage")) {
                                trajectoryDetail.speedAverage = tjObj.getDouble("speedAverage");
                            }
                            if (tjObj.has("fuel")) {
                                trajectoryDetail.fuel = tjObj.getDouble("fuel");
                            }
                            if (tjObj.has("duration")) {
                                trajectoryDetail.duration = tjObj.getDouble("duration");
                            }
                            if (tjObj.has("hfuel")) {
                                trajectoryDetail.hfuel = tjObj.getDouble("hfuel");
                            }
                            if (tjObj.has("gpsOut") && !tjObj.isNull("gpsOut")) {
                                JSONArray gpsArray = tjObj.getJSONArray("gpsOut");
                                if (gpsArray != null) {
                                    ArrayList<TrajectoryDetailResult.TrajectoryInfo> tjArrayList = new ArrayList<TrajectoryDetailResult.TrajectoryInfo>();
                                    for (int j = 0; j < gpsArray.length(); j++) {
                                        // A non-object point throws and fails the whole detail,
                                        // including the trip fields already assigned.
                                        JSONObject gpsObj = gpsArray.getJSONObject(j);
                                        if (gpsObj != null) {
                                            TrajectoryDetailResult.TrajectoryInfo traInter = new TrajectoryDetailResult.TrajectoryInfo();
                                            if (gpsObj.has("longitude")) {
                                                traInter.longitude = gpsObj.getDouble("longitude");
                                            }
                                            if (gpsObj.has("latitude")) {
                                                traInter.latitude = gpsObj.getDouble("latitude");
                                            }
                                            if (gpsObj.has("heading")) {
                                                traInter.heading = gpsObj.getDouble("heading");
                                            }
                                            if (gpsObj.has("time")) {
                                                traInter.time = gpsObj.getLong("time");
                                            }
                                            tjArrayList.add(traInter);
                                        }
                                    }
                                    if (tjArrayList.size() > 0) {
                                        // The point list is attached only when at least one point
                                        // was read, so an empty gpsOut and a missing one look the
                                        // same.
                                        trajectoryDetail.setTrajectlist(tjArrayList);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    trajectoryDetail.setCode("400002");
                    trajectoryDetail.setResult("未解析到CODE码");
                }
            }
        } catch (JSONException e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return trajectoryDetail;
    }

    /**
     * Fields read with getString take numbers as their text and JSON null as the text "null". A
     * data array with no objects leaves the car list unset.
     */
    public static CarListResult parseCarList(String param) {
        // Car entries are read in two styles: the first group only when the key is present, the
        // rest always through optString.
        CarListResult carListResult = new CarListResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                carListResult.setResult("数据为空");
                carListResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    carListResult.setCode(code);
                    carListResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an array of car objects; an object under data throws and
                        // becomes ParseException2.
                        JSONArray carArray = json.getJSONArray("data");
                        if (carArray != null) {
                            ArrayList<CarListResult.CarInfo> allCars = new ArrayList<CarListResult.CarInfo>();
                            for (int i = 0; i < carArray.length(); i++) {
                                JSONObject carObj = carArray.getJSONObject(i);
                                if (carObj != null) {
                                    CarListResult.CarInfo carInfo = new CarListResult.CarInfo();
                                    if (carObj.has("openCarId")) {
                                        // Fields guarded by has stay at the bean's default when
                                        // absent, while the optString fields below become "" in
                                        // that case.
                                        carInfo.openCarId = carObj.getString("openCarId");
                                    }
                                    if (carObj.has("plate")) {
                                        carInfo.plate = carObj.getString("plate");
                                    }
                                    if (carObj.has("nickname")) {
                                        carInfo.nickname = carObj.getString("nickname");
                                    }
                                    if (carObj.has("model")) {
                                        carInfo.model = carObj.getString("model");
                                    }
                                    if (carObj.has("modelPath")) {
                                        carInfo.modelPath = carObj.getString("modelPath");
                                    }
                                    if (carObj.has("register")) {
                                        carInfo.register = carObj.getString("register");
                                    }
                                    if (carObj.has("insurance")) {
                                        carInfo.insurance = carObj.getString("insurance");
                                    }
                                    if (carObj.has("insure")) {
                                        carInfo.insure = carObj.getString("insure");
                                    }
                                    if (carObj.has("gasno")) {
                                        carInfo.gasno = carObj.getString("gasno");
                                    }
                                    if (carObj.has("bind")) {
                                        carInfo.bind = carObj.getString("bind");
                                    }
                                    if (carObj.has("province")) {
                                        carInfo.province = carObj.getString("province");
                                    }
                                    if (carObj.has("city")) {
                                        carInfo.city = carObj.getString("city");
                                    }
                                    if (carObj.has("tplate")) {
                                        carInfo.tplate = carObj.getString("tplate");
                                    }
                                    // optString gives "" for a missing key but the text "null" for
                                    // a key holding JSON null.
                                    carInfo.vin = carObj.optString("vin");
                                    // Identifier fields stay text, so a numeric value arrives in
                                    // its JSON text form, such as 123 as "123".
                                    carInfo.ein = carObj.optString("ein");
                                    carInfo.rin = carObj.optString("rin");
                                    // Due mileage and due times are kept as text too; 5000 arrives
                                    // as "5000", and no date or number parsing is done here.
                                    carInfo.maintenanceDueMileage = carObj.optString("maintenanceDueMileage");
                                    carInfo.annualDueTimeLong = carObj.optString("annualDueTimeLong");
                                    carInfo.insuranceDueTime = carObj.optString("insuranceDueTime");
                                    // The brand, type and model ids and names here are copied as
                                    // text only; nothing in this method checks them against the
                                    // brand, type or model lists.
                                    carInfo.brandId = carObj.optString("brandId");
                                    carInfo.brandName = carObj.optString("brandName");
                                    carInfo.brandPath = carObj.optString("brandPath");
                                    carInfo.typeId = carObj.optString("typeId");
                                    carInfo.typeName = carObj.optString("typeName");
                                    carInfo.typePath = carObj.optString("typePath");
                                    carInfo.modelId = carObj.optString("modelId");

                                    // A car is added even when every field is absent, so callers
                                    // can receive entries that hold only defaults and empty
                                    // strings.
                                    allCars.add(carInfo);
                                }
                            }
                            // An array that yields no cars leaves the list unset, so callers see
                            // no list rather than an empty one.
                            if (allCars.size() > 0) {
                                carListResult.setAllCars(allCars);
                            }
                        }
                    }
                } else {
                    carListResult.setCode("400002");
                    carListResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return carListResult;
    }

    /**
     * current fills a single point through setTraject, and trace fills the point list. A current
     * value that is not an object throws and fails the parse.
     */
    public static VehicleDynamicsResult parseVehicleDynamics(String param) {
        VehicleDynamicsResult vdyResult = new VehicleDynamicsResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                vdyResult.setResult("数据为空");
                vdyResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    vdyResult.setCode(code);
                    vdyResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object here; an array or plain value fails the response
                        // through the Exception catch.
                        JSONObject vdyObj = json.getJSONObject("data");
                        if (vdyObj != null) {
                            VehicleDynamicsResult.VehicleDynamicsInfo vdyInfo = new VehicleDynamicsResult.VehicleDynamicsInfo();
                            if (vdyObj.has("gprs")) {
                                // getInt accepts numeric strings and truncates fractions, so "1"
                                // gives 1 and 1.9 gives 1.
                                vdyInfo.gprs = vdyObj.getInt("gprs");
                            }
                            if (vdyObj.has("gpsvalid")) {
                                vdyInfo.gpsvalid = vdyObj.getInt("gpsvalid");
                            }
                            if (vdyObj.has("nogprsduration")) {
                                vdyInfo.nogprsduration = vdyObj.getInt("nogprsduration");
                            }
                            if (vdyObj.has("invalidduration")) {
                                vdyInfo.invalidduration = vdyObj.getInt("invalidduration");
                            }
                            if (vdyObj.has("acc")) {
                                vdyInfo.acc = vdyObj.getInt("acc");
                            }
                            if (vdyObj.has("duration")) {
                                vdyInfo.duration = vdyObj.getInt("duration");
                            }
                            if (vdyObj.has("speed")) {
                                // speed, hfuel and mile are read as text, so 60.5 becomes "60.5".
                                vdyInfo.speed = vdyObj.getString("speed");
                            }
                            if (vdyObj.has("hfuel")) {
                                vdyInfo.hfuel = vdyObj.getString("hfuel");
                            }
                            if (vdyObj.has("mile")) {
                                vdyInfo.mile = vdyObj.getString("mile");
                            }
                            if (vdyObj.has("flameout")) {
                                // getLong on flameout truncates a fractional value and accepts a
                                // numeric string, the same as the other time fields.
                                vdyInfo.flameout = vdyObj.getLong("flameout");
                            }
                            if (vdyObj.has("current") && !vdyObj.isNull("current")) {
                                JSONObject trajejObj = vdyObj.getJSONObject("current");
                                // The current point is built with the same fields and rules as
                                // each trace point below, but it is stored separately through
                                // setTraject.
                                VehicleDynamicsResult.VehicleDynamicsInfo.TrajectoryInfo vdtrajectory = new VehicleDynamicsResult.VehicleDynamicsInfo.TrajectoryInfo();
                                if (trajejObj.has("lat")) {
                                    vdtrajectory.lat = trajejObj.getString("lat");
                                }
                                if (trajejObj.has("lng")) {
                                    vdtrajectory.lng = trajejObj.getString("lng");
                                }
                                if (trajejObj.has("head")) {
                                    vdtrajectory.head = trajejObj.getString("head");
                                }
                                if (trajejObj.has("time")) {
                                    vdtrajectory.time = trajejObj.getLong("time");
                                }
                                vdyInfo.setTraject(vdtrajectory);
                            }
                            if (vdyObj.has("trace") && !vdyObj.isNull("trace")) {
                                // A trace value that is present but not an array throws and fails
                                // the whole response.
                                JSONArray vdArray = vdyObj.getJSONArray("trace");
                                if (vdArray != null) {
                                    ArrayList<VehicleDynamicsResult.VehicleDynamicsInfo.TrajectoryInfo> tjArrayList = new ArrayList<VehicleDynamicsResult.VehicleDynamicsInfo.TrajectoryInfo>();
                                    for (int i = 0; i < vdArray.length(); i++) {
                                        // Each trace entry must be an object; a plain value in the
                                        // array throws and aborts the whole result.
                                        JSONObject trajejObj = vdArray.getJSONObject(i);
                                        if (trajejObj != null) {
                                            VehicleDynamicsResult.VehicleDynamicsInfo.TrajectoryInfo vdtrajectory = new VehicleDynamicsResult.VehicleDynamicsInfo.TrajectoryInfo();
                                            if (trajejObj.has("lat")) {
                                                vdtrajectory.lat = trajejObj.getString("lat");
                                            }
                                            if (trajejObj.has("lng")) {
                                                vdtrajectory.lng = trajejObj.getString("lng");
                                            }
                                            if (trajejObj.has("head")) {
                                                vdtrajectory.head = trajejObj.getString("head");
                                            }
                                            if (trajejObj.has("time")) {
                                                vdtrajectory.time = trajejObj.getLong("time");
                                            }
                                            tjArrayList.add(vdtrajectory);
                                        }
                                    }
                                    // An empty trace leaves the point list unset, matching the
                                    // other trajectory parsers.
                                    if (tjArrayList.size() > 0) {
                                        vdyInfo.setTrajectlist(tjArrayList);
                                    }
                                }
                            }
                            // The info object is attached whenever data is an object, even when
                            // every field in it is absent.
                            vdyResult.setVehdynInfo(vdyInfo);
                        }
                    }
                } else {
                    vdyResult.setCode("400002");
                    vdyResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return vdyResult;
    }


    /**
     * Same rules and same output as parseAuthInfo.
     */
    public static AuthInfo parseAuthMessage(String param) {
        // Because this duplicates parseAuthInfo, a change to either one must be copied to the
        // other for their results to stay equal.
        AuthInfo authMessage = new AuthInfo();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                authMessage.setMessage("数据为空");
                authMessage.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    authMessage.setCode(code);
                    authMessage.setMessage(message);
                    // A data value such as false or 0 passes the null test and is stored as its
                    // text, "false" or "0".
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        String data = json.getString("data");
                        authMessage.setData(data);
                    }
                } else {
                    authMessage.setCode("400002");
                    authMessage.setMessage("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return authMessage;
    }

    /**
     * Unlike the earlier list parsers, data is set here even when empty. A missing or non-numeric
     * amount reads as 0 through optInt.
     */
    public static CarBrandResult parseCarBrands(String param) {
        // From here on the parsers read code and message with optString, so a body with code but
        // no message no longer fails.
        CarBrandResult carbrands = new CarBrandResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                carbrands.setResult("数据为空");
                carbrands.setCode("400001");
            } else {
                if (json.has("code")) {
                    // optString here means a missing code or message gives "" instead of throwing.
                    String code = json.optString("code");
                    // A missing message gives "" here, while the earlier parsers throw in that
                    // case and fail the whole response.
                    String message = json.optString("message");
                    carbrands.setCode(code);
                    carbrands.setResult(message);
                    // amount is read before the code check, so it is filled even for a failing
                    // code; a missing amount and a real 0 look the same.
                    carbrands.amount = json.optInt("amount");
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an array; an object under data throws and becomes
                        // ParseException2.
                        JSONArray carArray = json.getJSONArray("data");
                        if (carArray != null) {
                            ArrayList<CarBrandResult.DataEntity> carBrands = new ArrayList<CarBrandResult.DataEntity>();
                            for (int i = 0; i < carArray.length(); i++) {
                                JSONObject carObj = carArray.getJSONObject(i);
                                if (carObj != null) {
                                    CarBrandResult.DataEntity dataInfo = new CarBrandResult.DataEntity();
                                    // nameIndex is kept as text and becomes "" when absent;
                                    // entries are stored in the order the server sends, with no
                                    // sorting by it.
                                    dataInfo.nameIndex = carObj.optString("nameIndex");
                                    if (carObj.has("carBrands") && !carObj.isNull("carBrands")) {
                                        JSONArray tjArray = carObj.getJSONArray("carBrands");
                                        if (tjArray != null) {
                                            ArrayList<CarBrandResult.DataEntity.CarBrandsEntity> brands = new ArrayList<CarBrandResult.DataEntity.CarBrandsEntity>();
                                            for (int j = 0; j < tjArray.length(); j++) {
                                                // The brand object is built before its JSON entry is
                                                // checked, and a failing getJSONObject discards it
                                                // together with the whole response.
                                                CarBrandResult.DataEntity.CarBrandsEntity brand = new CarBrandResult.DataEntity.CarBrandsEntity();
                                                // An entry in carBrands that is not an object throws
                                                // and fails the whole response.
                                                JSONObject brandObj = tjArray.getJSONObject(j);
                                                if (brandObj != null) {

                                                    brand.brandId = brandObj.optString("brandId");
                                                    brand.brandName = brandObj.optString("brandName");
                                                    brand.picturePath = brandObj.optString("picturePath");
                                                    brands.add(brand);

                                                }
                                            }
                                            // An empty carBrands array sets an empty list, while a
                                            // missing or null key leaves the field unset.
                                            dataInfo.setCarBrands(brands);
                                        }
                                    }
                                    carBrands.add(dataInfo);
                                }
                            }
                            // The list is set even when it holds no entries, so callers get an
                            // empty list rather than none.
                            carbrands.setData(carBrands);

                        }
                    }
                } else {
                    carbrands.setCode("400002");
                    carbrands.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return carbrands;
    }

    /**
     * Data is set even when empty. An entry without a carTypes array keeps no type list.
     */
    public static CarTypeResult parseCarTypes(String param) {
        CarTypeResult carTypes = new CarTypeResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                carTypes.setResult("数据为空");
                carTypes.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    carTypes.setCode(code);
                    carTypes.setResult(message);
                    // As with brands, amount is read whatever the code is, and a missing value
                    // becomes 0.
                    carTypes.amount = json.optInt("amount");
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        JSONArray carArray = json.getJSONArray("data");
                        if (carArray != null) {
                            ArrayList<CarTypeResult.DataEntity> types = new ArrayList<CarTypeResult.DataEntity>();
                            for (int i = 0; i < carArray.length(); i++) {
                                JSONObject carObj = carArray.getJSONObject(i);
                                if (carObj != null) {
                                    CarTypeResult.DataEntity dataInfo = new CarTypeResult.DataEntity();
                                    // Factory fields are read as text, so a numeric factoryId such
                                    // as 7 arrives as "7".
                                    dataInfo.factoryId = carObj.optString("factoryId");
                                    dataInfo.factoryName = carObj.optString("factoryName");
                                    dataInfo.picturePath = carObj.optString("picturePath");
                                    if (carObj.has("carTypes") && !carObj.isNull("carTypes")) {
                                        JSONArray tjArray = carObj.getJSONArray("carTypes");
                                        if (tjArray != null) {
                                            ArrayList<CarTypeResult.DataEntity.CarTypesEntity> typeList = new ArrayList<CarTypeResult.DataEntity.CarTypesEntity>();
                                            for (int j = 0; j < tjArray.length(); j++) {
                                                CarTypeResult.DataEntity.CarTypesEntity carType = new CarTypeResult.DataEntity.CarTypesEntity();
                                                // A carTypes entry that is not an object throws and
                                                // fails the whole response.
                                                JSONObject typeObj = tjArray.getJSONObject(j);
                                                if (typeObj != null) {
                                                    carType.typeName = typeObj.optString("typeName");
                                                    carType.picturePath = typeObj.optString("picturePath");
                                                    carType.nameIndex = typeObj.optString("nameIndex");
                                                    carType.typeId = typeObj.optString("typeId");
                                                    typeList.add(carType);
                                                }
                                            }
                                            // An empty carTypes array still sets an empty list on
                                            // the factory entry.
                                            dataInfo.setCarTypes(typeList);
                                        }
                                    }
                                    types.add(dataInfo);
                                }
                            }
                            // The outer list is set even when data was an empty array.
                            carTypes.setData(types);
                        }
                    }
                } else {
                    carTypes.setCode("400002");
                    carTypes.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return carTypes;
    }

    /**
     * A flat list of models; data is set even when empty.
     */
    public static CarModelResult parseCarModels(String param) {
        CarModelResult modelResult = new CarModelResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                modelResult.setResult("数据为空");
                modelResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    modelResult.setCode(code);
                    modelResult.setResult(message);
                    // amount is filled regardless of the code, and a non-numeric value reads as 0
                    // through optInt.
                    modelResult.amount = json.optInt("amount");
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        JSONArray carArray = json.getJSONArray("data");
                        if (carArray != null) {
                            ArrayList<CarModelResult.DataEntity> models = new ArrayList<CarModelResult.DataEntity>();
                            for (int i = 0; i < carArray.length(); i++) {
                                // Each model entry must be an object; any other value throws and
                                // the Exception catch turns it into ParseException2.
                                JSONObject carObj = carArray.getJSONObject(i);
                                if (carObj != null) {
                                    CarModelResult.DataEntity dataInfo = new CarModelResult.DataEntity();
                                    // modelId is kept as text, so a numeric id such as 101 arrives
                                    // as "101".
                                    dataInfo.modelId = carObj.optString("modelId");
                                    dataInfo.modelName = carObj.optString("modelName");
                                    dataInfo.picturePath = carObj.optString("picturePath");
                                    models.add(dataInfo);
                                }
                            }
                            // No has check guards the list: an empty data array produces an empty
                            // list that is still set.
                            modelResult.setData(models);
                        }
                    }
                } else {
                    modelResult.setCode("400002");
                    modelResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return modelResult;
    }

    /**
     * grade falls back to 0 when absent, as with every optInt.
     */
    public static CarFaultResult parseCarFault(String param) {
        CarFaultResult carFaultResult = new CarFaultResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                carFaultResult.setResult("数据为空");
                carFaultResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    carFaultResult.setCode(code);
                    carFaultResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object here; an array or plain value fails the response.
                        JSONObject faultObj = json.getJSONObject("data");
                        if (faultObj != null) {
                            CarFaultResult.DataEntity faultResult = new CarFaultResult.DataEntity();
                            faultResult.causeAnalysis = faultObj.optString("causeAnalysis");
                            faultResult.consequences = faultObj.optString("consequences");
                            // The fault code and its name and position are copied as text with no
                            // lookup; an absent value becomes "".
                            faultResult.dtc = faultObj.optString("dtc");
                            faultResult.dtcName = faultObj.optString("dtcName");
                            faultResult.dtcPos = faultObj.optString("dtcPos");
                            faultResult.grade = faultObj.optInt("grade");
                            faultResult.knowledge = faultObj.optString("knowledge");
                            faultResult.suggestion = faultObj.optString("suggestion");
                            // The data object is attached even when every field was absent,
                            // holding empty strings and a grade of 0.
                            carFaultResult.setData(faultResult);
                        }
                    }
                } else {
                    carFaultResult.setCode("400002");
                    carFaultResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return carFaultResult;
    }

    /**
     * Every field is read as text, and absent fields become "".
     */
    public static OpenUserResult parseOpenUser(String param) {
        OpenUserResult userResult = new OpenUserResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                userResult.setResult("数据为空");
                userResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    userResult.setCode(code);
                    userResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object; any other type throws and becomes
                        // ParseException2.
                        JSONObject userObj = json.getJSONObject("data");
                        if (userObj != null) {
                            OpenUserResult.DataEntity dateResult = new OpenUserResult.DataEntity();
                            dateResult.birthday = userObj.optString("birthday");
                            dateResult.sex = userObj.optString("sex");
                            dateResult.licenseSn = userObj.optString("licenseSn");
                            // openId is only copied into the bean here; nothing in this method
                            // writes it into the app-info preferences.
                            dateResult.openId = userObj.optString("openId");
                            dateResult.updateTime = userObj.optString("updateTime");
                            dateResult.location = userObj.optString("location");
                            dateResult.nickName = userObj.optString("nickName");
                            dateResult.licenseTime = userObj.optString("licenseTime");
                            dateResult.photo = userObj.optString("photo");
                            dateResult.registTime = userObj.optString("registTime");
                            dateResult.licenseType = userObj.optString("licenseType");
                            // Absent fields become "", so callers test for empty strings, not
                            // null, to find missing profile values.
                            userResult.setData(dateResult);
                        }
                    }
                } else {
                    userResult.setCode("400002");
                    userResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return userResult;
    }

    /**
     * Numbers arrive as their text, for example 12.5 as "12.5". Absent values become "".
     */
    public static TravelStatisticsResult parseTravelStatistics(String param) {
        TravelStatisticsResult travelStatisticsResult = new TravelStatisticsResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                travelStatisticsResult.setResult("数据为空");
                travelStatisticsResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    travelStatisticsResult.setCode(code);
                    travelStatisticsResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object; an array or plain value ends in ParseException2.
                        JSONObject statisticsObj = json.getJSONObject("data");
                        if (statisticsObj != null) {
                            TravelStatisticsResult.DataEntity dataResult = new TravelStatisticsResult.DataEntity();
                            // duration, mileage, fuel and averageSpeed stay text, and no unit
                            // conversion is applied to them.
                            dataResult.duration = statisticsObj.optString("duration");
                            dataResult.mileage = statisticsObj.optString("mileage");
                            dataResult.fuel = statisticsObj.optString("fuel");
                            dataResult.averageSpeed = statisticsObj.optString("averageSpeed");
                            travelStatisticsResult.setData(dataResult);
                        }
                    }
                } else {
                    travelStatisticsResult.setCode("400002");
                    travelStatisticsResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return travelStatisticsResult;
    }

    /**
     * A missing counter reads as 0, the same as a counted zero.
     */
    public static DrivingBehaviorResult parseDrivingBehavior(String param) {
        DrivingBehaviorResult behaviorResult = new DrivingBehaviorResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                behaviorResult.setResult("数据为空");
                behaviorResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    behaviorResult.setCode(code);
                    behaviorResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object; any other type throws and fails the response.
                        JSONObject statisticsObj = json.getJSONObject("data");
                        if (statisticsObj != null) {
                            DrivingBehaviorResult.DataEntity dataResult = new DrivingBehaviorResult.DataEntity();
                            // optInt converts numeric strings and truncates fractions, so "3" and
                            // 3.8 both give 3, while a non-numeric string gives 0.
                            dataResult.dccelerateTimes = statisticsObj.optInt("dccelerateTimes");
                            dataResult.accelerateTimes = statisticsObj.optInt("accelerateTimes");
                            dataResult.sharpTurnTimes = statisticsObj.optInt("sharpTurnTimes");
                            dataResult.hasDrived = statisticsObj.optInt("hasDrived");
                            dataResult.overSpeedTimes = statisticsObj.optInt("overSpeedTimes");
                            dataResult.hasDrivedFatigue = statisticsObj.optInt("hasDrivedFatigue");
                            // The data is attached whenever data is an object, even if every
                            // counter was missing and reads as 0.
                            behaviorResult.setData(dataResult);
                        }
                    }
                } else {
                    behaviorResult.setCode("400002");
                    behaviorResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return behaviorResult;
    }

    /**
     * openId, token and openCarId become "" when absent, so a null check cannot detect a missing
     * token.
     */
    public static AuthResult parseBindResult(String param) {
        AuthResult authtokenInfo = new AuthResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                authtokenInfo.setMessage("数据为空");
                authtokenInfo.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    authtokenInfo.setCode(code);
                    authtokenInfo.setMessage(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object; any other type fails the response through the
                        // Exception catch.
                        JSONObject authDataObj = json.getJSONObject("data");
                        if (authDataObj != null) {
                            AuthResult.AuthData authData = new AuthResult.AuthData();
                            authData.openId = authDataObj.optString("openId");
                            // A JSON null token becomes the text "null" through optString, which
                            // is not empty and would pass an emptiness check.
                            authData.token = authDataObj.optString("token");
                            authData.openCarId = authDataObj.optString("openCarId");
                            // The result carries openId, token and openCarId only in the bean;
                            // nothing here stores them in the preferences that the getters read.
                            authtokenInfo.setData(authData);
                        }
                    }
                } else {
                    authtokenInfo.setCode("400002");
                    authtokenInfo.setMessage("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return authtokenInfo;
    }

    /**
     * optJSONArray and optJSONObject make a missing or wrongly typed mindList, handleList or
     * obdData get skipped instead of failing the parse.
     */
    public static CarConDectionResult parseCarCondition(String param) {
        CarConDectionResult carConDecResult = new CarConDectionResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                carConDecResult.setResult("数据为空");
                carConDecResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.optString("code");
                    String message = json.optString("message");
                    carConDecResult.setCode(code);
                    carConDecResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        JSONObject dataObj = json.getJSONObject("data");
                        if (dataObj != null) {
                            CarConDectionResult.DataEntity conResult = new CarConDectionResult.DataEntity();
                            // handle, mind and acc are int values that fall back to 0, while
                            // highcoolantCt is kept as text.
                            conResult.handle = dataObj.optInt("handle");
                            conResult.highcoolantCt = dataObj.optString("highcoolantCt");
                            conResult.mind = dataObj.optInt("mind");
                            conResult.acc = dataObj.optInt("acc");


                            // optJSONArray returns null both for a missing key and for a value
                            // that is not an array, so either case skips the list.
                            JSONArray mindListArray = dataObj.optJSONArray("mindList");
                            JSONArray handleListArray = dataObj.optJSONArray("handleList");
                            JSONObject obdDataObj = dataObj.optJSONObject("obdData");
                            if (mindListArray != null) {
                                ArrayList<CarConDectionResult.DataEntity.MindListEntity> mindlists = new ArrayList<CarConDectionResult.DataEntity.MindListEntity>();
                                for (int j = 0; j < mindListArray.length(); j++) {
                                    // optJSONObject returns null for an entry that is not an
                                    // object, and that entry is skipped.
                                    JSONObject mindObj = mindListArray.optJSONObject(j);
                                    if (mindObj != null) {
                                        CarConDectionResult.DataEntity.MindListEntity mindinfo = new CarConDectionResult.DataEntity.MindListEntity();
                                        mindinfo.dtc = mindObj.optString("dtc");
                                        mindinfo.consequences = mindObj.optString("consequences");
                                        mindinfo.causeAnalysis = mindObj.optString("causeAnalysis");
                                        mindinfo.knowledge = mindObj.optString("knowledge");
                                        mindinfo.translationChinese = mindObj.optString("translationChinese");
                                        mindinfo.suggestion = mindObj.optString("suggestion");
                                        mindinfo.dtcName = mindObj.optString("dtcName");
                                        // grade falls back to 0 when absent, the same value a real
                                        // grade of 0 gives.
                                        mindinfo.grade = mindObj.optInt("grade");
                                        mindlists.add(mindinfo);
                                    }
                                }
                                // The list is set whenever mindList was an array, even when it was
                                // empty or held only non-object entries.
                                conResult.setMindList(mindlists);
                            }
                            if (handleListArray != null) {
                                ArrayList<CarConDectionResult.DataEntity.HandleListEntity> handlelists = new ArrayList<CarConDectionResult.DataEntity.HandleListEntity>();
                                for (int j = 0; j < handleListArray.length(); j++) {
                                    JSONObject handleObj = handleListArray.optJSONObject(j);
                                    if (handleObj != null) {
                                        CarConDectionResult.DataEntity.HandleListEntity handleinfo = new CarConDectionResult.DataEntity.HandleListEntity();
                                        handleinfo.dtc = handleObj.optString("dtc");
                                        handleinfo.consequences = handleObj.optString("consequences");
                                        handleinfo.causeAnalysis = handleObj.optString("causeAnalysis");
                                        handleinfo.knowledge = handleObj.optString("knowledge");
                                        handleinfo.translationChinese = handleObj.optString("translationChinese");
                                        handleinfo.suggestion = handleObj.optString("suggestion");
                                        handleinfo.dtcName = handleObj.optString("dtcName");
                                        handleinfo.grade = handleObj.optInt("grade");
                                        handlelists.add(handleinfo);
                                    }
                                }
                                // As with mindList, an empty handleList array still sets an empty
                                // list.
                                conResult.setHandleList(handlelists);
                            }

                            if (obdDataObj != null) {
                                CarConDectionResult.DataEntity.ObdDataEntity obdData = new CarConDectionResult.DataEntity.ObdDataEntity();
                                // optDouble gives NaN for absent values, while optInt and optLong
                                // give 0. Missing OBD readings therefore show as NaN, except rpm
                                // and time, which show 0.
                                obdData.airFlow = obdDataObj.optDouble("airFlow");
                                obdData.airPressure = obdDataObj.optDouble("airPressure");
                                obdData.batteryVoltage = obdDataObj.optDouble("batteryVoltage");
                                obdData.ciaa = obdDataObj.optDouble("ciaa");
                                obdData.coolantCt = obdDataObj.optDouble("coolantCt");
                                obdData.enginePayload = obdDataObj.optDouble("enginePayload");
                                obdData.engineRuntime = obdDataObj.optDouble("engineRuntime");
                                obdData.environmentCt = obdDataObj.optDouble("environmentCt");
                                obdData.lfuelTrim = obdDataObj.optDouble("lfuelTrim");
                                obdData.troubleMileage = obdDataObj.optDouble("troubleMileage");
                                obdData.onflowCt = obdDataObj.optDouble("onflowCt");
                                obdData.residualFuel = obdDataObj.optDouble("residualFuel");
                                obdData.perResidualFuel = obdDataObj.optDouble("perResidualFuel");
                                obdData.malfunctionNum = obdDataObj.optDouble("malfunctionNum");
                                obdData.imap = obdDataObj.optDouble("imap");
                                obdData.tvp = obdDataObj.optDouble("tvp");
                                obdData.fuelPressure = obdDataObj.optDouble("fuelPressure");
                                obdData.pedalPosition = obdDataObj.optDouble("pedalPosition");
                                obdData.fuel = obdDataObj.optDouble("fuel");
                                obdData.mileage = obdDataObj.optDouble("mileage");
                                obdData.speed = obdDataObj.optDouble("speed");
                                // rpm uses optInt, so 2500.7 becomes 2500 and a missing rpm
                                // becomes 0 rather than NaN.
                                obdData.rpm = obdDataObj.optInt("rpm");
                                obdData.openCarId = obdDataObj.optString("openCarId");
                                obdData.time = obdDataObj.optLong("time");
                                conResult.setObdData(obdData);
                            }
                            // The condition data is attached whenever data is an object, whatever
                            // its optional parts held.
                            carConDecResult.setData(conResult);
                        }
                    }
                } else {
                    carConDecResult.setCode("400002");
                    carConDecResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return carConDecResult;
    }

    /**
     * event is read with getJSONArray, so a day without an event array fails the whole response
     * with ParseException2.
     */
    public static DayReportResult parseDayReport(String param) {
        DayReportResult dayReportResult = new DayReportResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                dayReportResult.setResult("数据为空");
                dayReportResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    dayReportResult.setCode(code);
                    dayReportResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an array of day entries; an object under data throws and
                        // becomes ParseException2.
                        JSONArray dataArray = json.getJSONArray("data");
                        if (dataArray != null) {
                            ArrayList<DayReportResult.DataEntity> daylist = new ArrayList<DayReportResult.DataEntity>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                if (dataObj != null) {
                                    DayReportResult.DataEntity dateReportInfo = new DayReportResult.DataEntity();
                                    // Day fields are all kept as text; a numeric cost such as 12.5
                                    // arrives as "12.5".
                                    dateReportInfo.date = dataObj.optString("date");
                                    dateReportInfo.duration = dataObj.optString("duration");
                                    dateReportInfo.cost = dataObj.optString("cost");
                                    dateReportInfo.fuels = dataObj.optString("fuels");
                                    dateReportInfo.miles = dataObj.optString("miles");
                                    dateReportInfo.speed = dataObj.optString("speed");
                                    dateReportInfo.kilometers = dataObj.optString("kilometers");
                                    // A missing event, or one that is not an array, throws here.
                                    JSONArray eventArray = dataObj.getJSONArray("event");
                                    if (eventArray != null) {
                                        ArrayList<DayReportResult.DataEntity.EventEntity> eventlist = new ArrayList<DayReportResult.DataEntity.EventEntity>();
                                        for (int j = 0; j < eventArray.length(); j++) {
                                            // An event entry that is not an object throws and
                                            // fails the whole report, not only that day.
                                            JSONObject eventObj = eventArray.getJSONObject(j);
                                            if (eventObj != null) {
                                                DayReportResult.DataEntity.EventEntity eventInfo = new DayReportResult.DataEntity.EventEntity();
                                                eventInfo.category = eventObj.optString("category");
                                                eventInfo.time = eventObj.optString("time");
                                                eventInfo.type = eventObj.optString("type");
                                                eventInfo.altitude = eventObj.optString("altitude");
                                                eventInfo.latitude = eventObj.optString("latitude");
                                                eventInfo.longitude = eventObj.optString("longitude");
                                                eventlist.add(eventInfo);
                                            }
                                        }
                                        // An empty event array still sets an empty list on the day
                                        // entry.
                                        dateReportInfo.setEvent(eventlist);
                                    }
                                    daylist.add(dateReportInfo);

                                }
                            }
                            // The day list is set even when data was an empty array.
                            dayReportResult.setData(daylist);
                        }
                    }
                } else {
                    dayReportResult.setCode("400002");
                    dayReportResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return dayReportResult;
    }

    /**
     * A missing or non-array message leaves the entry without a message list.
     */
    public static MonthReportResult parseMonthReport(String param) {
        MonthReportResult monthReportResult = new MonthReportResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                monthReportResult.setResult("数据为空");
                monthReportResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    monthReportResult.setCode(code);
                    monthReportResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an array of month entries; an object throws and becomes
                        // ParseException2.
                        JSONArray dataArray = json.getJSONArray("data");
                        if (dataArray != null) {
                            ArrayList<MonthReportResult.DataEntity> monthList = new ArrayList<MonthReportResult.DataEntity>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                if (dataObj != null) {
                                    MonthReportResult.DataEntity dataInfo = new MonthReportResult.DataEntity();
                                    dataInfo.duration = dataObj.optString("duration");
                                    dataInfo.cost = dataObj.optString("cost");
                                    dataInfo.fuels = dataObj.optString("fuels");
                                    dataInfo.miles = dataObj.optString("miles");
                                    dataInfo.driveNum = dataObj.optString("driveNum");
                                    // The bean field maxMonth is filled from the JSON key maxDate,
                                    // while parseYearReport reads maxMonth from a key of that same
                                    // name.
                                    dataInfo.maxMonth = dataObj.optString("maxDate");
                                    dataInfo.year = dataObj.optString("year");
                                    dataInfo.month = dataObj.optString("month");
                                    JSONArray messageArray = dataObj.optJSONArray("message");
                                    if (messageArray != null) {
                                        ArrayList<MonthReportResult.DataEntity.MessageEntity> messagelist = new ArrayList<MonthReportResult.DataEntity.MessageEntity>();
                                        for (int j = 0; j < messageArray.length(); j++) {
                                            // A message entry that is not an object still throws
                                            // and fails the whole response, even though the array
                                            // itself is read leniently.
                                            JSONObject messageObj = messageArray.getJSONObject(j);
                                            if (messageObj != null) {
                                                MonthReportResult.DataEntity.MessageEntity messageInfo = new MonthReportResult.DataEntity.MessageEntity();
                                                messageInfo.category = messageObj.optString("category");
                                                messageInfo.time = messageObj.optString("time");
                                                messageInfo.firstParam = messageObj.optString("firstParam");
                                                messageInfo.secondParam = messageObj.optString("secondParam");
                                                messagelist.add(messageInfo);
                                            }
                                        }
                                        // An empty message array still sets an empty list on the
                                        // month entry.
                                        dataInfo.setMessageList(messagelist);
                                    }
                                    monthList.add(dataInfo);
                                }
                            }
                            // The month list is set even when data was an empty array.
                            monthReportResult.setData(monthList);
                        }
                    }
                } else {
                    monthReportResult.setCode("400002");
                    monthReportResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return monthReportResult;
    }

    /**
     * A flat list of yearly entries, all read as text, with "" for absent values.
     */
    public static YearReportResult parseYearReport(String param) {
        YearReportResult yearReportResult = new YearReportResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                yearReportResult.setResult("数据为空");
                yearReportResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    yearReportResult.setCode(code);
                    yearReportResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an array; an object under data throws and becomes
                        // ParseException2.
                        JSONArray dataArray = json.getJSONArray("data");
                        if (dataArray != null) {
                            ArrayList<YearReportResult.DataEntity> yearList = new ArrayList<YearReportResult.DataEntity>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                // Each year entry must be an object; a plain value in the array
                                // fails the whole report.
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                if (dataObj != null) {
                                    YearReportResult.DataEntity dataInfo = new YearReportResult.DataEntity();
                                    dataInfo.year = dataObj.optString("year");
                                    dataInfo.maxMonth = dataObj.optString("maxMonth");
                                    dataInfo.driveNum = dataObj.optString("driveNum");
                                    dataInfo.duration = dataObj.optString("duration");
                                    dataInfo.cost = dataObj.optString("cost");
                                    dataInfo.fuels = dataObj.optString("fuels");
                                    dataInfo.miles = dataObj.optString("miles");
                                    yearList.add(dataInfo);
                                }
                            }
                            // The year list is set even when it holds no entries.
                            yearReportResult.setData(yearList);
                        }
                    }
                } else {
                    yearReportResult.setCode("400002");
                    yearReportResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return yearReportResult;
    }

    /**
     * Totals read with optInt fall back to 0. A JSON null lists is treated as no records.
     */
    public static IllegalRecordResult parseIllegalRecords(String param) {
        IllegalRecordResult illegalRecordResult = new IllegalRecordResult();
        try {
            // 服务返回
            // 解析json数据
            JSONObject json = new JSONObject(param);
            if (param == null) {
                illegalRecordResult.setResult("数据为空");
                illegalRecordResult.setCode("400001");
            } else {
                if (json.has("code")) {
                    String code = json.getString("code");
                    String message = json.getString("message");
                    illegalRecordResult.setCode(code);
                    illegalRecordResult.setResult(message);
                    if (code.equals("0") && json.has("data") && !json.isNull("data")) {
                        // data must be an object here; an array or plain value ends in
                        // ParseException2.
                        JSONObject dataObj = json.getJSONObject("data");
                        if (dataObj != null) {
                            IllegalRecordResult.DataEntity dataInfo = new IllegalRecordResult.DataEntity();
                            // The three totals are ints read with optInt, so "200" becomes 200 and
                            // a missing total becomes 0.
                            dataInfo.violateMoney = dataObj.optInt("violateMoney");
                            dataInfo.violateSum = dataObj.optInt("violateSum");
                            dataInfo.violateScore = dataObj.optInt("violateScore");
                            if (dataObj.has("lists") && !dataObj.isNull("lists")) {
                                // A lists value that is present but not an array throws and fails
                                // the whole response.
                                JSONArray listArray = dataObj.getJSONArray("lists");
                                if (listArray != null) {
                                    ArrayList<IllegalRecordResult.DataEntity.ListsEntity> listsEntities = new ArrayList<IllegalRecordResult.DataEntity.ListsEntity>();
                                    for (int i = 0; i < listArray.length(); i++) {
                                        JSONObject listObj = listArray.getJSONObject(i);
                                        if (listObj != null) {
                                            IllegalRecordResult.DataEntity.ListsEntity listInfo = new IllegalRecordResult.DataEntity.ListsEntity();
                                            listInfo.area = listObj.optString("area");
                                            // money and fen stay text, unlike the int totals
                                            // above, so an entry's 200 arrives as "200".
                                            listInfo.money = listObj.optString("money");
                                            listInfo.fen = listObj.optString("fen");
                                            listInfo.act = listObj.optString("act");
                                            listInfo.date = listObj.optString("date");
                                            listInfo.handled = listObj.optString("handled");
                                            // Coordinates read with optDouble fall back to NaN
                                            // when absent.
                                            listInfo.latitude = listObj.optDouble("latitude");
                                            listInfo.longitude = listObj.optDouble("longitude");
                                            listsEntities.add(listInfo);
                                        }
                                    }
                                    // An empty lists array still sets an empty list on the data
                                    // entity.
                                    dataInfo.setLists(listsEntities);
                                }
                            }
                            // The data entity is attached whenever data is an object, even without
                            // any lists.
                            illegalRecordResult.setData(dataInfo);
                        }
                    }
                } else {
                    illegalRecordResult.setCode("400002");
                    illegalRecordResult.setResult("未解析到CODE码");
                }
            }
        } catch (Exception e) {
            throw new BaseRequest.ParseException2("数据为空或解析异常");
        }
        return illegalRecordResult;
    }

}
