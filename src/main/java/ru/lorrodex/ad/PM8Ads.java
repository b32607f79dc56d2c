package ru.lorrodex.ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * Класс содержит глобальные настройки SDK
 */
public class PM8Ads {

    public static final double VERSION = 1.2;


    private static Context mainContext;
    private static String apiUrl;
    private static String currLanguage;

    public static Context getMainContext() {
        return mainContext;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    /**
     * Returns the live map, so callers' changes affect every later query.
     */
    public static HashMap<String, String> getGetParams() {
        return getParams;
    }

    private static HashMap<String, String> getParams = new HashMap<String, String>();
    public static final String TAG = "AdLorroDex";

    // Коды исключений в ошибках и логгах
    public static final int CODE_ALREADY_LOADING = 1001; // занята загрузка контента
    public static final int CODE_LOAD_JSON_ERROR = 1002; // ошибка в загразке контента
    public static final int CODE_LOAD_FILE_ERROR = 1003; // ошибка при загрузке файлов
    public static final int CODE_NO_AD           = 1004; // Рекламы нет, всё пошло по плану
    /**
     * Reported when the activity cannot find its controller by index.
     */
    public static final int CREATE_ACTIVITY_ERROR = 1005;

    public static String getLanguage() {
        if (currLanguage != null) {
            return currLanguage;
        } else {
            // Falls back to the device locale until setLanguage sets a value; passing null
            // restores this fallback.
            return Locale.getDefault().getLanguage();
        }
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Иницилизация SDK с добавлением глобальных перемнных
     * @param mContext лучше всего делать мейн контекст app
     * @param url
     */
    public static void initialize(Context mContext, String url, String getParams) {
        // The stored context outlives callers and is used to start the ad activity, so an
        // application context fits best.
        mainContext = mContext;
        apiUrl = url;
        // Example: "a=1&b&c=3" stores a=1 and c=3. A pair such as "k=v=w" keeps only "v".
        // Parameters accumulate across calls, and a null string throws here.
        String[] paramPieces =  getParams.split("&");
        for (String s : paramPieces) {
            String[] pair = s.split("=");
            // Пропускаем параметры без значения
            if (pair.length < 2)
                continue;
            String key = pair[0];
            String value = pair[1];
            PM8Ads.getParams.put(key, value);
        }
    }

    public static void setLanguage(String language) {
        currLanguage = language;
    }

}
