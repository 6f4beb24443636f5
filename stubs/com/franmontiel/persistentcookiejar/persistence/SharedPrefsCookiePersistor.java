package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Cookie;

/**
 * Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: keeps cookies in the
 * "CookiePersistence" SharedPreferences file, one JSON entry per cookie.
 */
public class SharedPrefsCookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                Cookie.Builder builder = new Cookie.Builder()
                        .name(json.getString("name"))
                        .value(json.getString("value"))
                        .expiresAt(json.getLong("expiresAt"))
                        .path(json.getString("path"));
                if (json.getBoolean("hostOnly")) {
                    builder.hostOnlyDomain(json.getString("domain"));
                } else {
                    builder.domain(json.getString("domain"));
                }
                if (json.getBoolean("secure")) {
                    builder.secure();
                }
                if (json.getBoolean("httpOnly")) {
                    builder.httpOnly();
                }
                cookies.add(builder.build());
            } catch (JSONException | RuntimeException e) {
                // An unreadable entry is skipped.
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            try {
                JSONObject json = new JSONObject()
                        .put("name", cookie.name())
                        .put("value", cookie.value())
                        .put("expiresAt", cookie.expiresAt())
                        .put("domain", cookie.domain())
                        .put("path", cookie.path())
                        .put("secure", cookie.secure())
                        .put("httpOnly", cookie.httpOnly())
                        .put("hostOnly", cookie.hostOnly());
                // The library stores each cookie Java-serialized as hex, keyed by scheme, domain,
                // path and name, with the secure flag choosing the scheme; such entries fail to
                // parse as JSON and are skipped by loadAll here.
                editor.putString(key(cookie), json.toString());
            } catch (JSONException e) {
                // Not reached: every value put is a string, a long or a boolean.
            }
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|" + cookie.hostOnly();
    }
}
