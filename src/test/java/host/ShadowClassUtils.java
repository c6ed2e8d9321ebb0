package host;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's start: on a device ARouter lists the classes of a package by reading
 * the app's dex files, which a JVM host has none of. This lists them from the class path instead, so
 * ARouter.init finds the route tables that its annotation processor wrote at build time.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        String path = packageName.replace('.', '/') + '/';
        Set<String> names = new HashSet<>();
        List<File> roots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            roots.add(new File(entry));
        }
        for (int i = 0; i < roots.size(); i++) {
            File root = roots.get(i);
            if (root.isDirectory()) {
                String[] files = new File(root, path).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        names.add(packageName + '.' + file.substring(0, file.length() - 6));
                    }
                }
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root)) {
                    // a launcher jar (as Maven's test runner uses) names the real class path in its manifest
                    Manifest manifest = jar.getManifest();
                    String more = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
                    for (String url : more == null ? new String[0] : more.trim().split("\\s+")) {
                        File named = url.isEmpty() ? null
                                : new File(URI.create(url).isAbsolute() ? URI.create(url) : root.getParentFile().toURI().resolve(url));
                        if (named != null && !roots.contains(named)) {
                            roots.add(named);
                        }
                    }
                    for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(path) && name.endsWith(".class") && name.indexOf('/', path.length()) < 0) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
