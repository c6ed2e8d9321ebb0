// Stands in for Fragmentation (me.yokeyword.fragmentation), not served; called members only.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
