package com.am.adlib.helper;

/**
 * The class contains general constants and setting parameters in SDK for test and work mode.
 */

public class ITGeneral {

    private final static String BANNERS_HOST = "https://banners.example";
    private final static String TEST_BANNERS_URL = "http://192.168.4.176/oldJSON";
    /**
     * Production endpoint; the test URL is plain HTTP and is chosen only when test mode is on.
     */
    private final static String BANNERS_URL = BANNERS_HOST + "/handler/1/1/get";

    /**
     * SDK version
     */
    public final static String SDK_VERSION = "1.2.6";

    /**
     * Url of the main stat server
     */
    private final static String STAT_HOST = "https://stats.example";

    /**
     * Url for the usage stat request
     */
    public final static String STAT_USAGE_URL = STAT_HOST + "/usage";

    /**
     * Stat url for banner requests
     */
    public final static String STAT_BANNERS_REQUEST_URL = STAT_HOST + "/req";

    /**
     * Default stat url for get impressions statistics on the banners
     */
    public final static String STAT_BANNERS_IMP_URL = STAT_HOST + "/imp";

    /**
     * Default stat url for get click statistic on the banners
     */
    public final static String STAT_BANNERS_CLICK_URL = STAT_HOST + "/click";


    public final static String SYSTEM_URL = BANNERS_HOST + "/params.php";

    /**
     * Url of js file
     */
    private final static String FILES_HOST = "https://files.example";
    public final static String JS_URL = FILES_HOST + "/static/js/cb.js";

    /**
     * Picks the banner list source; testMode true returns the test URL, false the production one.
     */
    public static String getBannersUrl( boolean testMode ) {
        return testMode ? TEST_BANNERS_URL : BANNERS_URL;
    }
}
