// Stands in for Lancet's Scope (me.ele.lancet): which classes a @TargetClass hook reaches.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF, ALL_CHILDREN
}
