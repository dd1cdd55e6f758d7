package core.session;

public class SessionManager {
    /** Cleared before the dashboard leaves the account. */
    public static boolean loggedIn;
}
