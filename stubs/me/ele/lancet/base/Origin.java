// Stands in for Lancet's Origin (me.ele.lancet). With the Gradle plugin, a woven hook's call to
// Origin.call() runs the hooked original method. This build does no weaving, so no hook method is
// ever put in place of an original; calling one directly has no original to run, and these
// methods return nothing.
package me.ele.lancet.base;

public final class Origin {

    private Origin() {
    }

    public static Object call() {
        return null;
    }

    public static void callVoid() {
    }

    public static void callVoidThrowThree() throws Throwable {
    }
}
