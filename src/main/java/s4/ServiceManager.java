package s4;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of the service providers that LokApp registers at start.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final List<Object> providers = new ArrayList<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    /** The first registered provider of the given type, or null. */
    public synchronized <T> T get(Class<T> type) {
        for (Object provider : providers) {
            if (type.isInstance(provider)) {
                return type.cast(provider);
            }
        }
        return null;
    }
}
