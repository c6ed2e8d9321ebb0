// Stands in for a package-info builder of a compat library, not served; called members only.
package compat.pm.parser.util;

import android.content.pm.PackageParser;
import java.io.File;

public class PackageInfoBuilder {
    public static PackageParser newParser(String arg0) {
        return null;
    }

    public static PackageParser.Package parsePackage(PackageParser arg0, File arg1, int arg2) {
        return null;
    }
}
