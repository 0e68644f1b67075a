/*
 * Skips bytes from an InputStream until the requested count is reached or the stream ends,
 * returning how many bytes were passed over.
 */
package util.codec;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils
{
    public static long skipFully(InputStream in, long n) throws IOException
    {
        Preconditions.checkNotNull(in);
        Preconditions.checkArgument(n >= 0);
        long toSkip = n;
        while (n > 0)
        {
            long amt = in.skip(n);
            // skip may return 0 before the end, so one byte is read to tell a stall from the end
            // of the stream. Asking for 10 bytes when only 7 remain returns 7.
            if (amt <= 0)
            {
                if (in.read() == -1)
                {
                    return toSkip - n;
                }
                amt = 1;
            }
            n -= amt;
        }
        return toSkip;
    }
}
