/*
 * Checks that the chosen program's Application and activity classes load, passes their names to
 * Launch through system properties, and runs Launch.launch as one JUnit request. Exit code 2 means
 * an unknown or missing program name, 1 a class that does not load or a failed run, 0 success.
 */
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts one of the two programs the way the Android host would: its Application, then its
 * launcher activity (or the activity named), under Robolectric.
 *
 * <pre>
 * mvn -q test-compile exec:exec@start -Dprogram=elvetor
 * mvn -q test-compile exec:exec@start -Dprogram=haokan -Dactivity=CLASS
 * </pre>
 */
public final class Start {
    /**
     * Each row is name, Application class, default activity; find matches on the name column only.
     */
    static final String[][] PROGRAMS = {
        {"elvetor", "com.lorvidor.elvetor.MainApplication", "com.lorvidor.elvetor.SplashScreenActivity"},
        {"haokan", "com.baidu.haokan.Application", "com.baidu.haokan.app.activity.splash.FakeSplashActivity"},
    };

    private Start() {
    }

    public static void main(String[] args) throws IOException {
        String[] program = args.length > 0 ? find(args[0]) : null;
        if (program == null) {
            System.out.println("usage: Start elvetor|haokan [activity class]");
            // System.exit ends the JVM here, so program is never null below.
            System.exit(2);
        }
        // An empty second argument, like none, picks the program's default activity.
        String activity = args.length > 1 && !args[1].isEmpty() ? args[1] : program[2];
        List<String> out = new ArrayList<>();
        for (String name : new String[] {program[1], activity}) {
            try {
                // Loads without running static initializers; a LinkageError, such as a class whose
                // superclass is absent, counts as not in the build.
                Class.forName(name, false, Start.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                out.add(name);
            }
        }
        if (!out.isEmpty()) {
            System.out.println(program[0] + " does not start yet: still out of the build: " + String.join(", ", out));
            for (String name : out) {
                // For example com.lorvidor.elvetor.MainApplication maps to
                // src/main/java/com/lorvidor/elvetor/MainApplication.java, relative to the working
                // directory.
                String file = "src/main/java/" + name.replace('.', '/') + ".java";
                if (Files.exists(Paths.get("build/excluded.txt"))
                        && Files.readAllLines(Paths.get("build/excluded.txt")).contains(file)) {
                    System.out.println("  " + file + " is in build/excluded.txt");
                } else if (!Files.exists(Paths.get(file))) {
                    System.out.println("  " + file + " is not written yet");
                }
            }
            System.exit(1);
        }
        // Set before the run so that Launch can read them under its own key constants.
        System.setProperty(Launch.APPLICATION, program[1]);
        System.setProperty(Launch.ACTIVITY, activity);
        System.setProperty(Launch.PROGRAM, program[0]);
        // Robolectric's native graphics draw the screen (x86_64 and aarch64 alike).
        System.setProperty("robolectric.graphicsMode", "NATIVE");
        if ("elvetor".equals(program[0])) {
            // The program's API calls go to the stand-in server on this machine (stubs/standin/elvetor).
            new standin.elvetor.ElvetorServer().start();
        }
        Result result = new JUnitCore().run(Request.method(Launch.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.out.println(program[0] + " stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static String[] find(String name) {
        for (String[] program : PROGRAMS) {
            if (program[0].equals(name)) {
                return program;
            }
        }
        return null;
    }
}
