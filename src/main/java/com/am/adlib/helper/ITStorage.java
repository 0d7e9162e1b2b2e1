/*
 * Static helpers that read and write typed values in named SharedPreferences files. Each method
 * opens the file by name, using MODE_MULTI_PROCESS when DeviceInfo.getApiVersion() is above 10 and
 * MODE_PRIVATE otherwise, then reads with a fixed default or writes through an Editor and commit.
 * Every method catches any exception and logs it through ITLog, so a failed load returns its
 * default ("", 0 or false) and a failed write is silent to the caller. All methods are static
 * synchronized, so calls from different threads in one process run one at a time. ITWebViewClient,
 * for example, stores a banner's last-click time with saveLong under PREF_LC, keyed by the banner
 * id as a string.
 */
package com.am.adlib.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.am.adlib.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ITStorage {
    /**
     * Last click time of banners
     */
    public final static String PREF_LC = "adlib_lc";

    public final static String PREF_CU = "adlib_cu";

    public final static String PREF_DATA = "adlib_dt";

    public final static String KEY_STATISTICS_ENABLED = "se";

    public final static String KEY_IN_BANNERS_REQUEST = "ir";

    public final static String KEY_BANNERS = "bn";

    public final static String KEY_GENERATED_TRAFF = "gf";

    public final static String KEY_CJS = "js";

    public final static String KEY_IP = "ip";

    public final static String KEY_BATTERY_LEVEL = "bl";
    /**
     * Страна
     */
    public final static String KEY_COUNTRY = "cn";

    public static final String KEY_SMF = "sm";

    // String preferences
    public static synchronized List<String> loadStringList(Context context, String listName, List<String> keys) {
        // Returns one value per key, in the order of keys, with "" for a missing key; for keys [a,
        // b] where only a holds "x", the result is ["x", ""]. If an exception stops the loop, the
        // list keeps only the values read so far and may be shorter than keys.
        List<String> list = new ArrayList<String>();
        try {
            SharedPreferences preferences;

            // MODE_MULTI_PROCESS makes the file be reread when another process may have changed
            // it; the constant exists only from API 11, hence the version check.
            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(listName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(listName, Context.MODE_PRIVATE);
            }

            for ( String key : keys ) {
                list.add( preferences.getString(key, "") );
            }
        } catch ( Exception e ) {
            ITLog.e("Couldn't load STRING List. keys " + keys + " from " + listName, e );
        }
        return list;
    }

    public static synchronized String loadString(Context context, String preferenceName, String key) {
        // A missing key, a stored empty string and a failed read all yield "", so callers cannot
        // tell them apart.
        String value = "";
        try {
            SharedPreferences preferences;

            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }

            value = preferences.getString(key, "");
        } catch ( Exception e ) {
            ITLog.e("Couldn't load STRING key " + key + " from " + preferenceName, e );
        }
        return value;
    }

    public static synchronized void saveString(Context context, String preferenceName, String key, String value) {
        try {
            SharedPreferences preferences;
            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }
            // Editors are created fresh per call; the change is not visible in the file until
            // commit below.
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            // commit writes to disk synchronously on the calling thread; its boolean result is
            // ignored here.
            edit.commit();
        } catch ( Exception e ) {
            ITLog.e("Couldn't save STRING key " + key + " in " + preferenceName, e );
        }
    }

    // Integer preferences
    public static synchronized int loadInt(Context context, String preferenceName, String key) {
        // A key stored with another type makes getInt throw ClassCastException, which the catch
        // turns into this 0, the same value as for a missing key.
        int value = 0;
        try {
            SharedPreferences preferences;
            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }

            value = preferences.getInt(key, 0);
        } catch ( Exception e ) {
            ITLog.e("Couldn't load INT key " + key + " from " + preferenceName, e );
        }
        return value;
    }

    public static synchronized void saveInt(Context context, String preferenceName, String key, int value) {
        try {
            SharedPreferences preferences;
            if ( DeviceInfo.getApiVersion() > 10) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }

            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(key, value);
            // Integer and long entries are distinct types in the file, so a value saved here must
            // be read back with loadInt, not loadLong.
            edit.commit();
        } catch ( Exception e ) {
            ITLog.e("Couldn't save INT key " + key + " in " + preferenceName, e );
        }
    }

    // Booleans preferences
    public static synchronized boolean loadBoolean(Context context, String preferenceName, String key) {
        // As with the other loaders, false covers a missing key, a wrongly typed entry and any
        // failure.
        boolean value = false;
        try {
            SharedPreferences preferences;

            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }

            value = preferences.getBoolean(key, false);
        } catch ( Exception e ) {
            ITLog.e("Couldn't load BOOLEAN key " + key + " from " + preferenceName, e );
        }
        return value;
    }

    public static synchronized void saveBoolean(Context context, String preferenceName, String key, boolean value) {
        try {
            SharedPreferences preferences;
            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(key, value);
            edit.commit();
        } catch ( Exception e ) {
            ITLog.e("Couldn't save BOOLEAN key " + key + " in " + preferenceName, e );
        }
    }

    // Long preferences
    public static synchronized long loadLong(Context context, String preferenceName, String key) {
        // A last-click time under PREF_LC reads back as 0 for a banner id that was never saved.
        long value = 0;
        try {
            SharedPreferences preferences;

            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }

            value = preferences.getLong(key, 0);
        } catch ( Exception e ) {
            ITLog.e("Couldn't load LONG key " + key + " from " + preferenceName, e );
        }
        return value;
    }

    public static synchronized void saveLong(Context context, String preferenceName, String key, long value) {
        try {
            SharedPreferences preferences;
            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(key, value);
            edit.commit();
        } catch ( Exception e ) {
            ITLog.e("Couldn't save LONG key " + key + " in " + preferenceName, e );
        }
    }

    /**
     * Save collections of objects, ignoring other type
     */
    public static synchronized void save(Context context, String preferenceName, HashMap<String, Object> keys) {
        // An empty map opens no file and commits nothing.
        try {
            if ( keys.size() > 0 ) {
                SharedPreferences preferences;
                if ( DeviceInfo.getApiVersion() > 10 ) {
                    preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
                } else {
                    preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = preferences.edit();
                Iterator<String> iterator = keys.keySet().iterator();
                while ( iterator.hasNext() ) {
                    String key = iterator.next();
                    Object object = keys.get(key);

                    // Values of any other type, null included, are skipped without error; for {a:
                    // true, b: 1.5f} only a is written. A boxed 1 is an Integer and goes to
                    // putInt, so it must later be read with loadInt.
                    if ( object instanceof Boolean ) {
                        editor.putBoolean( key, (Boolean) object );
                    } else if ( object instanceof Integer ) {
                        editor.putInt( key, (Integer) object );
                    } else if ( object instanceof Long ) {
                        editor.putLong( key, (Long) object );
                    } else if ( object instanceof String ) {
                        editor.putString( key, (String) object );
                    }
                }

                // A single commit writes all accepted entries of the map together, so none of them
                // reach the file if it is never reached.
                editor.commit();
            }
        } catch ( Exception e ) {
            ITLog.e("Couldn't save data values in " + preferenceName, e );
        }
    }

    // Удаление списка
    public static synchronized void clear(Context context, String preferenceName) {
        try {
            SharedPreferences preferences;
            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = preferences.edit();
            // Removes every entry in the named file, not just the keys this class names.
            edit.clear();
            edit.commit();
        } catch ( Exception e ) {
            ITLog.e("Couldn't clear " + preferenceName, e );
        }
    }

    // Удаление objectа
    public static synchronized void removeKey(Context context, String preferenceName, String key) {
        try {
            SharedPreferences preferences;

            if ( DeviceInfo.getApiVersion() > 10 ) {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }

            // The contains check skips opening an editor and committing when the key is already
            // absent.
            if ( preferences.contains(key) ) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.remove(key);
                edit.commit();
            }
        } catch ( Exception e ) {
            ITLog.e("Couldn't remove key " + key + " from " + preferenceName, e );
        }
    }
}
