/*
 * Decides whether a failed request may be tried again, given the number of attempts already made
 * and the exception.
 */
package net.zallario;

import com.chinanetcenter.wcs.android.exception.ClientException;
import com.chinanetcenter.wcs.android.exception.ServiceException;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import log.Logger;

public class RetryPolicy
{
    private int maxRetries;

    public RetryPolicy(int maxRetries)
    {
        this.maxRetries = maxRetries;
    }

    public boolean shouldRetry(Exception ex, int retries)
    {
        // With maxRetries 3, retries 0 through 2 can continue and 3 cannot; with maxRetries 0
        // nothing is retried.
        if (retries >= maxRetries)
        {
            return false;
        }
        else if (ex instanceof ClientException)
        {
            ClientException ce = (ClientException) ex;
            // A cancelled client request is never retried, whatever its cause.
            if (ce.isCanceledException())
            {
                return false;
            }


            // Interruptions other than socket timeouts, illegal arguments and SSL errors stop
            // retries; any other cause, including no cause, allows a retry.
            Exception cause = (Exception) ex.getCause();
            if (cause instanceof InterruptedIOException && !(cause instanceof SocketTimeoutException))
            {
                Logger.warn("[shouldRetry] - is interrupted!");
                return false;
            }
            else if (cause instanceof IllegalArgumentException)
            {
                return false;
            }

            // SSL error
            else if (cause instanceof SSLException)
            {
                return false;
            }
            Logger.debug("shouldRetry - " + ex.toString());
            if (cause != null)
            {
                cause.printStackTrace();
            }
            return true;
        }
        else if (ex instanceof ServiceException)
        {
            ServiceException se = (ServiceException) ex;

            // For example, 408 and 503 are retried, while 404 and 579 are not.
            return se.getStatusCode() == 408 || (se.getStatusCode() >= 500 && se.getStatusCode() != 579);
        }
        // Any other exception type is not retried.
        return false;
    }
}
