// Stands in for Lancet's This (me.ele.lancet): inside a woven hook it names the hooked object.
// Without weaving (see Origin) no hook runs in place of an original, so there is no such object.
package me.ele.lancet.base;

public final class This {

    private This() {
    }

    public static Object get() {
        return null;
    }

    public static Object getField(String name) {
        return null;
    }
}
