package app.common;

public class AppConstants {
    /** Package of the recording plugin; its share targets are matched by this substring. */
    public static final String RECORDING_PLUGIN_PACKAGE = "app.recording.plugin";
    /** The background image chosen in the theme settings, null for the default. */
    public static String selectedBackgroundImage;
}
