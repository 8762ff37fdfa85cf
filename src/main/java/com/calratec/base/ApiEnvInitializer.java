/*
 * Loads the bundled assets properties file and copies its base_url and aes_key into static
 * settings read elsewhere; setting reads any single key on demand.
 */
package com.calratec.base;

import android.content.Context;

import com.calratec.base.http.ApiUrls;
import com.calratec.foundation.util.SecretKeyHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 接口环境初始化：从随应用发布的配置文件 assets/api_env.properties 读取服务端地址(base_url)和报文密钥(aes_key)
 */
public class ApiEnvInitializer {

    public static final String SETTINGS_FILE = "api_env.properties";

    public void init(Context context) {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is fatal here, whereas setting returns null for the
            // same failure.
            throw new IllegalStateException("missing " + SETTINGS_FILE, e);
        }
        // VERIFY_PICTURE_URL is rebuilt after BASE_URL, so it follows an overridden base; an
        // absent base_url keeps the compiled default.
        ApiUrls.BASE_URL = settings.getProperty("base_url", ApiUrls.BASE_URL);
        ApiUrls.VERIFY_PICTURE_URL = ApiUrls.BASE_URL + ApiUrls.VERIFY_PICTURE;
        SecretKeyHolder.secretKey = settings.getProperty("aes_key", "");
    }

    /** One key of the settings file; null when the file or the key is missing. */
    public static String setting(Context context, String key) {
        // Reloads the file on every call; nothing is cached between calls.
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings.load(in);
        } catch (IOException e) {
            return null;
        }
        return settings.getProperty(key);
    }
}
