/*
 * Picks the presenter class for an MVP screen and builds it by reflection. create first walks the
 * screen's class chain looking for a presenter annotation. Only if none yields a class does it
 * resolve the base class's type parameter with Guava's TypeToken. Reflective and runtime failures
 * end in null rather than an exception, and the screens read null as having no presenter.
 */
package com.xiaofeng.xchat_framework.base;

import android.util.Log;

import com.google.common.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Creates the presenter of an MVP screen: the class named by the screen's presenter annotation
 * ({@code @PresenterBinding(X.class)} or {@code @CreatePresenter(X.class)}, found on the screen's
 * class or a superclass), else the concrete class the screen binds its presenter type parameter
 * to. The presenter is built with its no-argument constructor.
 */
final class PresenterFactory {

    private static final String TAG = "PresenterFactory";

    private PresenterFactory() {
    }

    @SuppressWarnings("unchecked")
    static <P> P create(Object screen, Class<?> baseClass, int typeParameterIndex) {
        Class<?> presenterClass = annotatedPresenter(screen.getClass());
        if (presenterClass == null) {
            presenterClass = boundPresenter(screen.getClass(), baseClass, typeParameterIndex);
        }
        if (presenterClass == null) {
            return null;
        }
        try {
            // A no-argument constructor is required; without one getDeclaredConstructor throws,
            // and the catch below logs it and returns null. setAccessible lets a private or
            // package-private constructor be used.
            java.lang.reflect.Constructor<?> c = presenterClass.getDeclaredConstructor();
            c.setAccessible(true);
            return (P) c.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "can't create " + presenterClass.getName() + " for " + screen.getClass().getName(), e);
            return null;
        }
    }

    private static Class<?> annotatedPresenter(Class<?> type) {
        // getDeclaredAnnotations sees only the class's own annotations, so the loop climbs the
        // superclasses itself. Because it starts at the screen's class, an annotation on a
        // subclass wins over one on a superclass.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                String name = a.annotationType().getSimpleName();
                // Annotations are matched by simple name, so one from any package with either name
                // counts, provided it is kept at runtime and has a value() method.
                if (!"PresenterBinding".equals(name) && !"CreatePresenter".equals(name)) {
                    continue;
                }
                try {
                    Method value = a.annotationType().getMethod("value");
                    Object v = value.invoke(a);
                    // A value() that is not a Class is passed over, and the search goes on.
                    if (v instanceof Class) {
                        return (Class<?>) v;
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.w(TAG, "unreadable " + name + " on " + c.getName(), e);
                }
            }
        }
        return null;
    }

    private static Class<?> boundPresenter(Class<?> type, Class<?> baseClass, int index) {
        try {
            // Example: MyActivity extends BaseMvpActivity<MyView, MyPresenter> resolves P to
            // MyPresenter. If P is left unbound, the raw type is its bound MvpViewModel, which is
            // abstract, so the result is null.
            Type t = TypeToken.of(type).resolveType(baseClass.getTypeParameters()[index]).getType();
            Class<?> raw = TypeToken.of(t).getRawType();
            // Classes that the no-argument construction in create cannot instantiate are rejected
            // here, so create returns null without an attempt.
            if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers()) || raw == Object.class) {
                return null;
            }
            return raw;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
