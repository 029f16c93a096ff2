package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/** Reads the package of an app archive. */
public class ApkParser {

    /** The archive's package; a plugin archive without an Android manifest is named by its file. */
    public static PackageInfo getPackageInfo(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            info = new PackageInfo();
            String name = new File(path).getName();
            info.packageName = name.substring(0, name.lastIndexOf('.'));
        }
        return info;
    }
}
