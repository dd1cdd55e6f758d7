package app.common;

/**
 * Values of the "req_name" extra, naming the page that SettingsFragmentActivity opens.
 */
public class RequestKeys {
    public static final String VPN = "vpn";
    public static final String APP_LIST = "app_list";
    public static final String UPGRADE_PREMIUM = "upgrade_premium";
    public static final String LOCK_APP_LIST = "lock_app_list";
    public static final String RECORDING_PLUGIN = "recording_plugin";
    public static final String ACCOUNT = "account";
    public static final String REFRESH_DATA = "refresh_data";
    /** The player preference that plays with the app's own player. */
    public static final String DEFAULT_PLAYER = "default_player";
}
