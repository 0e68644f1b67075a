/*
 * Runs HTTP upload requests on a fixed thread pool using one shared OkHttpClient. Each public
 * upload method wraps the request in a TaskContext with an optional callback, picks a response
 * parser, builds a RequestTask carrying the retry count and passes it all to submitTask. When a
 * Context is given, submitTask attaches a CancellationHandler tagged with userTag and records it
 * in a per-Context list. That list is pruned of finished handlers on each submission.
 */
package net.zallario;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import config.ClientConfig;

import core.BaseRequest;
import core.CancellationHandler;
import core.RequestTask;
import core.ResultParser;
import core.ServiceResult;
import core.TaskContext;
import core.TaskFuture;

import model.UploadResult;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpTaskManager
{

    /**
     * The pool uses the same maxThread value as the OkHttp dispatcher's request limit, so
     * submitted tasks and concurrent calls share one cap.
     */
    private ExecutorService executor;
    private OkHttpClient httpClient;
    /**
     * Weak keys let a Context's entry disappear once the Context is no longer strongly reachable.
     * Each list is copy-on-write, so code iterating it works on a stable snapshot while
     * submissions change it.
     */
    private Map<Context, List<CancellationHandler>> requestsByContext;
    /**
     * Stays 0 when no ClientConfig is given.
     */
    private int retryCount;

    public HttpTaskManager(ClientConfig builder)
    {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().retryOnConnectionFailure(false).cache(null);
        // With a null config this default gives a pool of 5, OkHttp's default timeouts and
        // dispatcher, and a retry count of 0.
        int maxThread = 5;
        if (null != builder)
        {
            maxThread = builder.getMaxConcurrentRequests();
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(maxThread);
            clientBuilder.connectTimeout(builder.getConnectionTimeout(), TimeUnit.MILLISECONDS).readTimeout(builder.getSocketTimeout(), TimeUnit.MILLISECONDS).writeTimeout(builder.getSocketTimeout(), TimeUnit.MILLISECONDS).dispatcher(dispatcher);
            retryCount = builder.getMaxRetries();
        }
        executor = Executors.newFixedThreadPool(maxThread);
        httpClient = clientBuilder.build();
        requestsByContext = new WeakHashMap();
    }

    private TaskFuture submitTask(TaskContext request, Callable task, Context context, Object userTag)
    {
        if (context != null)
        {
            CancellationHandler cancellable = new CancellationHandler();
            cancellable.setTag(userTag);
            request.setCancellationHandler(cancellable);
            List<CancellationHandler> requestList = requestsByContext.get(context);
            if (requestList == null)
            {
                requestList = new CopyOnWriteArrayList();
                requestsByContext.put(context, requestList);
            }
            requestList.add(cancellable);
            // Clean up completed requests
            for (int i = 0; i < requestList.size(); )
            {
                if (requestList.get(i).isCompleted())
                {
                    requestList.remove(i);
                }
                else
                {
                    i++;
                }
            }
        }
        // With a null context no CancellationHandler is set on the request and nothing is
        // recorded.
        return TaskFuture.wrap(executor.submit(task), request);
    }

    public TaskFuture<ServiceResult> uploadFile(Object userTag,
                                                BaseRequest request,
                                                ResultCallback<BaseRequest, ServiceResult> callback,
                                                Context context)
    {
        TaskContext<BaseRequest, ServiceResult> uploadHandler = new TaskContext(httpClient, request);
        if (callback != null)
        {
            uploadHandler.setCallback(callback);
        }
        ResultParser<ServiceResult> parser = new ResponseParser.BasicResponseParser();
        RequestTask<ServiceResult> uploadTask =
                new RequestTask(request, parser, uploadHandler, retryCount);
        return submitTask(uploadHandler, uploadTask, context, userTag);
    }

    public TaskFuture<UploadResult> uploadData(Object userTag,
                                               UploadRequest request,
                                               ResultCallback<BaseRequest, UploadResult> callback,
                                               Context context
    )
    {
        TaskContext<BaseRequest, UploadResult> uploadHandler = new TaskContext(httpClient, request);
        if (callback != null)
        {
            uploadHandler.setCallback(callback);
        }
        // Passes whatever listener the request holds, which is null if setListener was never
        // called.
        uploadHandler.setProgressListener(request.getListener());
        ResultParser<UploadResult> parser = new ResponseParser.JsonResponseParser();
        RequestTask<UploadResult> uploadTask =
                new RequestTask(request, parser, uploadHandler, retryCount);
        return submitTask(uploadHandler, uploadTask, context, userTag);
    }
}
