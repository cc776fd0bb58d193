package sg.com.brabera.mcdonalds.api;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

import sg.com.brabera.mcdonalds.app.BaseApplication;
import sg.com.brabera.mcdonalds.util.JsonUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/**
 * HTTP access to the ordering REST server (WOS rests v2).
 *
 * Wire format:
 * - URL: BaseApplication.getBaseUrl() + path, e.g. http://127.0.0.1:18080/rests/v2/customer/info
 * - GET with parameters: one query parameter "params" holding the URL-encoded JSON object of the
 *   parameters (nulls omitted, dates as "yyyy-MM-dd'T'HH:mm:ss'Z'" in GMT), e.g.
 *   GET /store/blockedSlots?params=%7B%22addressInfo%22%3A%7B...%7D%7D
 * - POST: the same JSON object as the request body, Content-Type application/json; charset=UTF-8.
 * - Authenticated calls send the customer's auth token (PrefsHelper authToken, obtained through
 *   POST /customer/token) as the header "Authorization: Bearer <token>" when one is stored.
 * - Answer: HTTP 200 with a JSON object; its "returnCode" must be MarketUtils.ResultCode.SUCCESS,
 *   any other code becomes new ApiException(returnCode). An HTTP status of 400 or above or an
 *   unreadable answer becomes new ApiException(cause).
 */
public class RestClient {

    private static final int TIMEOUT_MILLIS = 30000;

    private RestClient() {
        // prevent instantiation
    }

    public static <T> T get(String path, boolean authenticated, Class<T> responseClass) throws ApiException {
        return getWithParams(path, authenticated, null, responseClass);
    }

    public static <T> T getWithParams(String path, boolean authenticated, Map<String, Object> params,
                                      Class<T> responseClass) throws ApiException {
        return parse(execute("GET", path, authenticated, toJson(params)), responseClass);
    }

    public static <T> T post(String path, boolean authenticated, Map<String, Object> params,
                             Class<T> responseClass) throws ApiException {
        return parse(execute("POST", path, authenticated, toJson(params)), responseClass);
    }

    /**
     * GET whose successful answer is kept as a file under cacheDir/rest (cleared by
     * BaseApplication.clearRestCache()) and returned from there until forceRefresh is set.
     *
     * @param useCache false to bypass the cache
     * @param cacheKey name of the cache entry; null derives it from the path and the parameters
     */
    public static <T> T executeGetWithCache(String path, boolean authenticated, boolean useCache,
                                            Map<String, Object> params, Class<T> responseClass,
                                            String cacheKey, boolean forceRefresh) throws ApiException {
        if (!useCache) {
            return getWithParams(path, authenticated, params, responseClass);
        }
        String payload = toJson(params);
        File cacheFile = new File(new File(BaseApplication.getInstance().getCacheDir(), "rest"),
                cacheKey != null ? cacheKey : hash(path + "?" + payload));
        if (!forceRefresh && cacheFile.isFile()) {
            try {
                return parse(new String(readAll(new FileInputStream(cacheFile)), "UTF-8"), responseClass);
            } catch (IOException | ApiException e) {
                LogUtils.logWarning(RestClient.class, "Unreadable cache entry for " + path);
            }
        }
        String body = execute("GET", path, authenticated, payload);
        T response = parse(body, responseClass);
        try {
            cacheFile.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(cacheFile);
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.logWarning(RestClient.class, "Could not cache the answer of " + path);
        }
        return response;
    }

    /**
     * @param payload the parameters as JSON (toJson), or null
     */
    private static String execute(String method, String path, boolean authenticated,
                                  String payload) throws ApiException {
        HttpURLConnection connection = null;
        try {
            String url = BaseApplication.getInstance().getBaseUrl() + path;
            if ("GET".equals(method) && payload != null) {
                url += "?params=" + URLEncoder.encode(payload, "UTF-8");
            }
            LogUtils.logDebug(RestClient.class, method + " " + url);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            if (authenticated) {
                String token = PrefsHelper.getEncryptedStringPref(PrefsHelper.SettingKey.authToken);
                if (!TextUtils.isEmpty(token)) {
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                }
            }
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write((payload != null ? payload : "{}").getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }

            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + method + " " + path);
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            throw new ApiException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static <T> T parse(String body, Class<T> responseClass) throws ApiException {
        T response;
        try {
            response = JsonUtils.fromJson(body, responseClass);
        } catch (IOException e) {
            throw new ApiException(e);
        }
        if (response instanceof GenericResponse) {
            int returnCode = ((GenericResponse) response).getReturnCode();
            if (returnCode != MarketUtils.ResultCode.SUCCESS.getCode()) {
                throw new ApiException(returnCode);
            }
        }
        return response;
    }

    private static String toJson(Map<String, Object> params) throws ApiException {
        if (params == null) {
            return null;
        }
        try {
            return JsonUtils.toJsonOmittingNulls(params);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String hash(String text) throws ApiException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString(0xFF & b | 0x100).substring(1, 3));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }
}
