package unnamed;

import java.util.Locale;

/** A size in bytes as people read it: "512 B", "1.50 KB", "2.40 MB", "1.00 GB". */
public class FileSizeFormatter {

    public static String format(double bytes) {
        if (bytes < 1024) {
            return String.format(Locale.US, "%.0f B", bytes);
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        for (bytes /= 1024; bytes >= 1024 && unit < units.length - 1; bytes /= 1024) {
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", bytes, units[unit]);
    }
}
