package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The bindings of one M* widget: for each bound attribute (a DataContext styleable index) an
 * expression, a dotted path of fields or getters ("user.name"). getBindingValue evaluates it on
 * the widget's data context, or on its fragment when the context has no such member.
 * The widgets call the same operations under several names, which are kept here as aliases.
 */
public class DataBinder {
    public final Context context;
    public final View owner;
    private final SparseArray<String> bindings = new SparseArray<>();
    private Object dataContext;
    private BaseFragment2 fragment;
    private String appliedTheme;
    private boolean attached;

    public DataBinder(Context context, View owner) {
        this.context = context;
        this.owner = owner;
    }

    public void init() {
        attached = true;
    }

    public void initialize() {
        init();
    }

    public void attach() {
        init();
    }

    /** Lets go of the data context and the fragment; the bindings stay. */
    public void release() {
        attached = false;
        dataContext = null;
        fragment = null;
    }

    public void unbind() {
        release();
    }

    public void detach() {
        release();
    }

    public void onDetached() {
        release();
    }

    public boolean isAttached() {
        return attached;
    }

    /** Records the expression of a bound attribute; false (and nothing kept) for an empty one. */
    public boolean setBinding(int attr, String expression) {
        if (TextUtils.isEmpty(expression)) {
            return false;
        }
        bindings.put(attr, expression.trim());
        return true;
    }

    public boolean addBinding(int attr, String expression) {
        return setBinding(attr, expression);
    }

    public boolean bindAttribute(int attr, String expression) {
        return setBinding(attr, expression);
    }

    public boolean bind(int attr, String expression) {
        return setBinding(attr, expression);
    }

    public boolean setBindingValue(int attr, String expression) {
        return setBinding(attr, expression);
    }

    public boolean putBinding(int attr, String expression) {
        return setBinding(attr, expression);
    }

    public boolean applyAttribute(int attr, String expression) {
        return setBinding(attr, expression);
    }

    public boolean applyBinding(int attr, String expression) {
        return setBinding(attr, expression);
    }

    public boolean hasBinding(int attr) {
        return bindings.get(attr) != null;
    }

    public boolean hasValue(int attr) {
        return hasBinding(attr);
    }

    public Object getValue(int attr) {
        return getBindingValue(attr);
    }

    public String getBinding(int attr) {
        return bindings.get(attr);
    }

    /** The value of the attribute's expression, or null when it has none or it cannot be read. */
    public Object getBindingValue(int attr) {
        String expression = bindings.get(attr);
        if (expression == null) {
            return null;
        }
        String[] path = expression.split("\\.");
        Object root = dataContext;
        if (root == null || !hasMember(root, path[0])) {
            root = fragment;
        }
        Object value = root;
        for (String name : path) {
            if (value == null) {
                return null;
            }
            value = read(value, name);
        }
        return value;
    }

    public void setDataContext(Object dataContext) {
        this.dataContext = dataContext;
    }

    public Object getDataContext() {
        return dataContext;
    }

    public void setFragment(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    public BaseFragment2 getFragment() {
        return fragment;
    }

    /** Applies a theme to the owner once per theme name, when the owner follows themes. */
    public void onChangeTheme(String theme) {
        if (theme == null || theme.equals(appliedTheme)) {
            return;
        }
        appliedTheme = theme;
        if (owner instanceof ThemeListener) {
            ((ThemeListener) owner).onApplyTheme(theme);
        }
    }

    private static boolean hasMember(Object target, String name) {
        return findField(target.getClass(), name) != null || findGetter(target.getClass(), name) != null;
    }

    private static Object read(Object target, String name) {
        try {
            Method getter = findGetter(target.getClass(), name);
            if (getter != null) {
                getter.setAccessible(true);
                return getter.invoke(target);
            }
            Field field = findField(target.getClass(), name);
            if (field != null) {
                field.setAccessible(true);
                return field.get(target);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Method findGetter(Class<?> c, String name) {
        if (name.isEmpty()) {
            return null;
        }
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String n : new String[]{"get" + cap, "is" + cap, name}) {
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                try {
                    return k.getDeclaredMethod(n);
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        return null;
    }
}
