package unnamed;

/**
 * What a RequestFactory is handed.
 */
public interface Params {
}
