package unnamed;

/**
 * The answer to a permission request.
 */
public interface PermissionCallback {

    void onPermissionGranted(String[] permission);

    void onDenied(String[] permission);
}
