package app.adapters;

/**
 * The fourteen dashboard's data hook; the dashboards keep a static reference to one.
 */
public interface DashboardData {
}
