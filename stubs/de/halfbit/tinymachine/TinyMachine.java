// Stand-in for TinyMachine (de.halfbit:tinymachine, not served): a small state machine that calls
// the @StateHandler methods of its handler object. fireEvent calls the current state's event
// handlers whose first parameter takes the event (and the machine as an optional second one);
// transitionTo calls the old state's exit handlers, then the new state's enter handlers. Events and
// transitions asked for from inside a handler run after it returns.
package de.halfbit.tinymachine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class TinyMachine {
    private final Object handler;
    private final List<Method> methods = new ArrayList<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int currentState;
    private boolean running;

    public TinyMachine(Object handler, int initialState) {
        this.handler = handler;
        this.currentState = initialState;
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(StateHandler.class)) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public void fireEvent(final Object event) {
        run(() -> {
            for (Method m : methods) {
                StateHandler h = m.getAnnotation(StateHandler.class);
                if (h.type() != StateHandler.ON_EVENT || !inState(h)) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length == 0 || event == null || !params[0].isInstance(event)) {
                    continue;
                }
                invoke(m, params.length > 1 ? new Object[]{event, this} : new Object[]{event});
            }
        });
    }

    public void transitionTo(final int state) {
        run(() -> {
            if (state == currentState) {
                return;
            }
            callAll(StateHandler.ON_EXIT);
            currentState = state;
            callAll(StateHandler.ON_ENTER);
        });
    }

    private void callAll(int type) {
        for (Method m : methods) {
            StateHandler h = m.getAnnotation(StateHandler.class);
            if (h.type() == type && inState(h)) {
                invoke(m, m.getParameterTypes().length > 0 ? new Object[]{this} : new Object[0]);
            }
        }
    }

    private boolean inState(StateHandler h) {
        return h.state() == currentState || h.state() == StateHandler.STATE_ANY;
    }

    private void run(Runnable task) {
        queue.add(task);
        if (running) {
            return;
        }
        running = true;
        try {
            Runnable next;
            while ((next = queue.poll()) != null) {
                next.run();
            }
        } finally {
            running = false;
        }
    }

    private void invoke(Method m, Object[] args) {
        try {
            m.invoke(handler, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
