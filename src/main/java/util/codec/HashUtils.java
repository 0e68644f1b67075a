/*
 * Combines hash codes using the multiplier 31, treating null objects as 0.
 */
package util.codec;

import androidx.annotation.Nullable;

public class HashUtils
{

    public static int combineHash(int result, int hash)
    {
        // Example: combineHash(0, 5) gives 31 * 31 + 5 = 966; overflow wraps silently.
        result = 31 * (result + 31) + hash;
        return result;
    }

    public static int hashObjects(@Nullable Object o1, @Nullable final Object o2)
    {
        int result = 31 + (o1 == null ? 0 : o1.hashCode());
        result = 31 * result + (o2 == null ? 0 : o2.hashCode());
        return result;
    }
}
