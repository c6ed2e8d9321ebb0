// Stands in for Fragmentation (me.yokeyword.fragmentation), not served: the fragment type under the
// name the editor's build calls it (ISupportFragment). Called members only.
package me.yokeyword.fragmentation;

public interface c extends ISupportFragment {
}
