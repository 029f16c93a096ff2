package unnamed;

/**
 * What a RequestFactory creates.
 */
public interface Result {
}
