// Stands in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation, not served): the
// page-switch animation setting, which the stand-in's hosts do not play.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
