package com.xiaofeng.xchat_framework.coremanager;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of the app's cores and of their clients.
 * <p>
 * Cores: an interface is bound to its implementation class with {@link #register(Class, Class)}
 * (or to an instance with {@link #put(Class, Object)}); {@link #getCore(Class)} builds the
 * implementation on the first request and then returns that one instance.
 * <p>
 * Clients: any object registered with {@link #addClient(Object)} (or {@link #register(Object)})
 * receives, until {@link #removeClient(Object)}, the callbacks that
 * {@link #notifyClients(Class, String, Object...)} sends: each method of the object annotated
 * with {@link CoreClient}, {@link CoreEvent} or {@link CoreEventSecondary} whose
 * {@code coreClientClass} is the given client interface and whose name is the given method name
 * is called with the given arguments, on the calling thread.
 */
public class CoreManager {

    private static final String TAG = "CoreManager";

    /** Implementation class of each core interface. */
    private static final Map<Class<?>, Class<?>> coreClasses = new ConcurrentHashMap<>();
    /** The instance of each core interface, once built. */
    private static final Map<Class<?>, Object> cores = new ConcurrentHashMap<>();

    /** Registered clients, by the client interface they have callbacks for. */
    private static final Map<Class<?>, CopyOnWriteArrayList<Object>> clients = new ConcurrentHashMap<>();
    /** Callback methods of each client class: client interface → method name → methods. */
    private static final Map<Class<?>, Map<Class<?>, Map<String, List<Method>>>> methodCache =
            new ConcurrentHashMap<>();

    // ---------------------------------------------------------------- cores

    /** Binds a core interface to the class that implements it; it is built on first use. */
    public static <T> void register(Class<T> coreInterface, Class<? extends T> implClass) {
        if (coreInterface == null || implClass == null) {
            return;
        }
        coreClasses.put(coreInterface, implClass);
    }

    /** True when the interface has an implementation class or an instance. */
    public static boolean hasCore(Class<?> coreInterface) {
        return coreInterface != null
                && (coreClasses.containsKey(coreInterface) || cores.containsKey(coreInterface));
    }

    /**
     * The core of this interface: the instance already built, or one built now from the
     * registered implementation class; null when none is registered or it can't be built.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCore(Class<T> coreInterface) {
        if (coreInterface == null) {
            return null;
        }
        Object core = cores.get(coreInterface);
        if (core != null) {
            return (T) core;
        }
        Class<?> implClass = coreClasses.get(coreInterface);
        if (implClass == null) {
            return null;
        }
        synchronized (CoreManager.class) {
            core = cores.get(coreInterface);
            if (core == null) {
                try {
                    core = implClass.getDeclaredConstructor().newInstance();
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "building " + implClass.getName() + " failed", e.getCause());
                    return null;
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.e(TAG, "building " + implClass.getName() + " failed", e);
                    return null;
                }
                cores.put(coreInterface, core);
            }
        }
        return (T) core;
    }

    /** The core instance of this interface if one was built or put; never builds one. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> coreInterface) {
        return coreInterface == null ? null : (T) cores.get(coreInterface);
    }

    /** Stores an instance as the core of this interface; null removes it. */
    public static void put(Class<?> coreInterface, Object instance) {
        if (coreInterface == null) {
            return;
        }
        if (instance == null) {
            cores.remove(coreInterface);
        } else {
            cores.put(coreInterface, instance);
        }
    }

    // ---------------------------------------------------------------- clients

    /** Starts delivering callbacks to the annotated methods of this object. */
    public static void addClient(Object client) {
        if (client == null) {
            return;
        }
        for (Class<?> clientInterface : callbacksOf(client.getClass()).keySet()) {
            CopyOnWriteArrayList<Object> list = clients.get(clientInterface);
            if (list == null) {
                CopyOnWriteArrayList<Object> created = new CopyOnWriteArrayList<>();
                CopyOnWriteArrayList<Object> existing =
                        ((ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<Object>>) clients)
                                .putIfAbsent(clientInterface, created);
                list = existing != null ? existing : created;
            }
            if (!containsSame(list, client)) {
                list.add(client);
            }
        }
    }

    /** Same as {@link #addClient(Object)}. */
    public static void register(Object client) {
        addClient(client);
    }

    /**
     * Stops delivering callbacks to this object. Given a class, stops delivering them to every
     * registered object of that class.
     */
    public static void removeClient(Object client) {
        if (client == null) {
            return;
        }
        for (CopyOnWriteArrayList<Object> list : clients.values()) {
            if (client instanceof Class) {
                Class<?> type = (Class<?>) client;
                for (Object c : list) {
                    if (type.isInstance(c)) {
                        list.remove(c);
                    }
                }
            } else {
                for (Object c : list) {
                    if (c == client) {
                        list.remove(c);
                    }
                }
            }
        }
    }

    /** Same as {@link #removeClient(Object)}. */
    public static void unregister(Object client) {
        removeClient(client);
    }

    /**
     * Calls the method named methodName with these arguments on every registered object that
     * receives the callbacks of clientInterface.
     */
    public static void notifyClients(Class<?> clientInterface, String methodName, Object... args) {
        if (clientInterface == null || methodName == null) {
            return;
        }
        List<Object> list = clients.get(clientInterface);
        if (list == null || list.isEmpty()) {
            return;
        }
        Object[] arguments = args == null ? new Object[0] : args;
        for (Object client : list) {
            Map<String, List<Method>> byName = callbacksOf(client.getClass()).get(clientInterface);
            List<Method> methods = byName == null ? null : byName.get(methodName);
            if (methods == null) {
                continue;
            }
            invoke(client, methods, arguments, clientInterface);
        }
    }

    /** Same as {@link #notifyClients(Class, String, Object...)}. */
    public static void notifyClient(Class<?> clientInterface, String methodName, Object... args) {
        notifyClients(clientInterface, methodName, args);
    }

    /** Same as {@link #notifyClients(Class, String, Object...)}. */
    public static void notifyCore(Class<?> clientInterface, String methodName, Object... args) {
        notifyClients(clientInterface, methodName, args);
    }

    /** Same as {@link #notifyClients(Class, String, Object...)}. */
    public static void callCore(Class<?> clientInterface, String methodName, Object... args) {
        notifyClients(clientInterface, methodName, args);
    }

    /** Same as {@link #notifyClients(Class, String, Object...)}. */
    public static void callCoreMethod(Class<?> clientInterface, String methodName, Object... args) {
        notifyClients(clientInterface, methodName, args);
    }

    /** Same as {@link #notifyClients(Class, String, Object...)}. */
    public static void invokeCoreMethod(Class<?> clientInterface, String methodName, Object... args) {
        notifyClients(clientInterface, methodName, args);
    }

    /** Same as {@link #notifyClients(Class, String, Object...)}. */
    public static void callClient(Class<?> clientInterface, String methodName, Object... args) {
        notifyClients(clientInterface, methodName, args);
    }

    /** Same as {@link #notifyClients(Class, String, Object...)}. */
    public static void dispatch(Class<?> clientInterface, String methodName, Object... args) {
        notifyClients(clientInterface, methodName, args);
    }

    // ---------------------------------------------------------------- internals

    private static boolean containsSame(List<Object> list, Object client) {
        for (Object c : list) {
            if (c == client) {
                return true;
            }
        }
        return false;
    }

    /** The annotated callback methods of a class and its superclasses, cached per class. */
    private static Map<Class<?>, Map<String, List<Method>>> callbacksOf(Class<?> type) {
        Map<Class<?>, Map<String, List<Method>>> found = methodCache.get(type);
        if (found != null) {
            return found;
        }
        Map<Class<?>, Map<String, List<Method>>> result = new HashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                continue;
            }
            Method[] declared;
            try {
                declared = c.getDeclaredMethods();
            } catch (Throwable e) {
                continue;
            }
            for (Method m : declared) {
                Class<?> clientInterface = clientInterfaceOf(m);
                if (clientInterface == null || overridden(result, clientInterface, m)) {
                    continue;
                }
                m.setAccessible(true);
                result.computeIfAbsent(clientInterface, k -> new HashMap<>())
                        .computeIfAbsent(m.getName(), k -> new ArrayList<>())
                        .add(m);
            }
        }
        Map<Class<?>, Map<String, List<Method>>> frozen = Collections.unmodifiableMap(result);
        methodCache.put(type, frozen);
        return frozen;
    }

    private static Class<?> clientInterfaceOf(Method m) {
        CoreClient a = m.getAnnotation(CoreClient.class);
        if (a != null) {
            return a.coreClientClass();
        }
        CoreEvent b = m.getAnnotation(CoreEvent.class);
        if (b != null) {
            return b.coreClientClass();
        }
        CoreEventSecondary c = m.getAnnotation(CoreEventSecondary.class);
        if (c != null) {
            return c.coreClientClass();
        }
        return null;
    }

    /** A subclass method with the same signature was already taken: the superclass one is not. */
    private static boolean overridden(Map<Class<?>, Map<String, List<Method>>> result,
                                      Class<?> clientInterface, Method m) {
        Map<String, List<Method>> byName = result.get(clientInterface);
        List<Method> same = byName == null ? null : byName.get(m.getName());
        if (same == null) {
            return false;
        }
        for (Method taken : same) {
            if (java.util.Arrays.equals(taken.getParameterTypes(), m.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    private static void invoke(Object client, List<Method> methods, Object[] args, Class<?> clientInterface) {
        for (Method m : methods) {
            Class<?>[] types = m.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            Object[] converted = convert(types, args);
            if (converted == null) {
                continue;
            }
            try {
                m.invoke(client, converted);
            } catch (InvocationTargetException e) {
                Log.e(TAG, clientInterface.getSimpleName() + "." + m.getName() + " failed in "
                        + client.getClass().getName(), e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, "can't call " + m, e);
            }
            return;
        }
        Log.w(TAG, "no " + clientInterface.getSimpleName() + " callback in " + client.getClass().getName()
                + " takes " + args.length + " argument(s)");
    }

    /** The arguments fitted to the parameter types (numbers widened or narrowed), or null. */
    private static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (a == null) {
                if (t.isPrimitive()) {
                    out[i] = defaultValue(t);
                    continue;
                }
                out[i] = null;
                continue;
            }
            if (!t.isPrimitive()) {
                if (!t.isInstance(a)) {
                    Object n = (a instanceof Number) ? number((Number) a, t) : null;
                    if (n == null) {
                        return null;
                    }
                    out[i] = n;
                } else {
                    out[i] = a;
                }
                continue;
            }
            if (t == boolean.class) {
                if (!(a instanceof Boolean)) {
                    return null;
                }
                out[i] = a;
            } else if (t == char.class) {
                if (!(a instanceof Character)) {
                    return null;
                }
                out[i] = a;
            } else if (a instanceof Number) {
                out[i] = number((Number) a, t);
            } else {
                return null;
            }
        }
        return out;
    }

    private static Object number(Number n, Class<?> t) {
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        if (t == Number.class || t == Object.class) return n;
        return null;
    }

    private static Object defaultValue(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        return number(0, t);
    }
}
