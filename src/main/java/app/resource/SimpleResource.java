/*
 * Wraps one non-null object as a Glide Resource with a fixed size of 1 and a recycle step that
 * releases nothing.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;

public class SimpleResource<T> implements Resource<T>  {
    protected final T data;

    public SimpleResource(T data) {
        this.data = com.bumptech.glide.util.Preconditions.checkNotNull(data);
    }

    @Override
    public Class<T> getResourceClass() {
        // Reports the runtime class of the wrapped object, which may be a subclass of T.
        return (Class<T>) data.getClass();
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
