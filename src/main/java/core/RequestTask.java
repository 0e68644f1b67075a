/*
 * Builds an OkHttp POST from a BaseRequest, with its headers, and streams the body in chunks while
 * reporting progress. The response is parsed into a result, and a non-successful status becomes a
 * ServiceException. Every failure is normalised to ServiceException or ClientException, and the
 * retry policy decides whether to repeat the attempt. The callback gets either the result or a
 * RequestError wrapping the final error. The cancellation handler stops new attempts, cancels the
 * current call, and is marked completed however call() ends.
 */
package core;

import com.chinanetcenter.wcs.android.exception.ClientException;
import com.chinanetcenter.wcs.android.exception.ServiceException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import log.Logger;
import model.RequestError;
import net.zallario.ProgressListener;
import net.zallario.ResultCallback;
import net.zallario.RetryPolicy;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Sends one request as a POST, retrying as the retry policy allows, and parses the answer. The
 * callback learns the result or the error; a response with an error status is a failure.
 */
public class RequestTask<T extends ServiceResult> implements Callable<T> {
    /**
     * Each write to the network sink covers at most 8 KiB, which also sets how often progress is
     * reported.
     */
    private static final int CHUNK = 8 * 1024;

    private final BaseRequest request;
    private final ResultParser<T> parser;
    private final TaskContext context;
    private final RetryPolicy retryPolicy;

    public RequestTask(BaseRequest request, ResultParser<T> parser, TaskContext context, int maxRetries) {
        this.request = request;
        this.parser = parser;
        this.context = context;
        // A new policy for each task, so retry decisions apply only to this request.
        this.retryPolicy = new RetryPolicy(maxRetries);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T call() throws Exception {
        CancellationHandler handler = context.getCancellationHandler();
        ResultCallback<BaseRequest, T> callback = context.getCallback();
        // Counts retries already made, not attempts; the first try runs with 0.
        int retries = 0;
        try {
            while (true) {
                Exception error;
                try {
                    T result = execute(handler);
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                    return result;
                } catch (ServiceException e) {
                    error = e;
                } catch (ClientException e) {
                    error = e;
                } catch (IOException | RuntimeException e) {
                    // Network and unexpected errors are wrapped as ClientException, marked as
                    // cancelled when the handler was cancelled, so the retry policy and the
                    // callback see only two error types.
                    error = new ClientException(e.getMessage(), e, handler.isCancelled());
                }
                // The policy gets the error and the number of retries already made; when it
                // declines, the callback hears of the failure once and the same error is thrown to
                // the caller.
                if (!retryPolicy.shouldRetry(error, retries)) {
                    if (callback != null) {
                        callback.onFailure(request, error instanceof ServiceException
                                ? new RequestError((ServiceException) error)
                                : new RequestError((ClientException) error));
                    }
                    throw error;
                }
                retries++;
                Logger.debug("retry " + retries + " of " + request.getUrl());
            }
        } finally {
            // Runs on success, failure and rethrow alike, so isCompleted turns true once this task
            // stops for any reason.
            handler.setCompleted(true);
        }
    }

    private T execute(CancellationHandler handler) throws Exception {
        // Checked before each attempt, so cancelling between retries stops the loop without
        // opening a new connection.
        if (handler.isCancelled()) {
            throw new ClientException("request cancelled", null, true);
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        builder.post(new ProgressBody(request, context.getProgressListener()));
        Call call = context.getClient().newCall(builder.build());
        // Registered before execute so that cancel() can interrupt the blocking call; if cancel()
        // already ran, setCall cancels this call at once.
        handler.setCall(call);
        try (Response response = call.execute()) {
            // The body is parsed before the status check, so a failed response's parsed text is
            // carried in the ServiceException; try-with-resources closes the response on every
            // path.
            T result = parser.parse(response);
            if (!response.isSuccessful()) {
                throw new ServiceException(response.code(), result.getResponse());
            }
            return result;
        }
    }

    /**
     * The request's body, reporting how much of it has been written.
     */
    private static final class ProgressBody extends RequestBody {
        private final BaseRequest request;
        private final ProgressListener<BaseRequest> listener;

        ProgressBody(BaseRequest request, ProgressListener<BaseRequest> listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(request.getContentType());
        }

        @Override
        public long contentLength() {
            return request.getBody().length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] body = request.getBody();
            // For a 20,000-byte body this writes 8192, 8192 and 3616 bytes, reporting 8192, 16384
            // and 20000 of 20000; an empty body writes nothing and reports no progress.
            for (int offset = 0; offset < body.length; offset += CHUNK) {
                int count = Math.min(CHUNK, body.length - offset);
                sink.write(body, offset, count);
                if (listener != null) {
                    listener.onProgress(request, offset + count, body.length);
                }
            }
        }
    }
}
