/*
 * Declares a string-keyed Bitmap store with put, get, remove and a listing of its current keys.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * 主要用于缓存Bitmap的缓存器
 */
public interface BitmapCache {

    public boolean put(String key, Bitmap value);

    public Bitmap get(String key);

    public Bitmap remove(String key);

    Collection<String> keys();

}
