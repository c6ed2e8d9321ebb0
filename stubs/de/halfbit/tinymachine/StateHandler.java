// Stand-in for TinyMachine's handler annotation (de.halfbit:tinymachine, not served): marks a
// method of the handler object that TinyMachine calls in a state.
package de.halfbit.tinymachine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StateHandler {
    /** Entering the state. */
    int ON_ENTER = 0;
    /** An event fired while in the state (the default). */
    int ON_EVENT = 1;
    /** Leaving the state. */
    int ON_EXIT = 2;
    /** A state value that matches every state. */
    int STATE_ANY = -1;

    int state();

    int type() default ON_EVENT;
}
