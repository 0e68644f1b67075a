/*
 * Turns an OkHttp Response into a ServiceResult or an UploadResult. parseResponse fills in the
 * status code, the headers, a request id for unsuccessful replies and the body text; when there is
 * no body it stores a JSON error text instead. Each nested parser creates its result object and
 * calls parseResponse. The JSON variant then parses the stored text further on success.
 */
package net.zallario;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import core.ResultParser;
import core.ServiceResult;

import log.Logger;

import model.UploadResult;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser
{
    public static Map<String, String> parseHeaders(Response response)
    {
        Map<String, String> responseHeaders = new HashMap();

        // The loop runs at most once because of the break. With zero headers the map stays empty,
        // and a repeated header name keeps only its last value.
        for (Headers headers = response.headers(); headers.size() != 0; )
        {
            for (int i = 0; i < headers.size(); i++)
            {
                String key = headers.name(i);
                String value = headers.value(i);
                responseHeaders.put(key, value);
            }
            break;
        }
        return responseHeaders;
    }

    private static void parseResponse(Response response, ServiceResult uploadResult) throws IOException
    {
        uploadResult.setStatusCode(response.code());
        Map<String, String> headers = parseHeaders(response);
        uploadResult.setHeaders(headers);
        if (!response.isSuccessful())
        {
            // The request id is read only when isSuccessful() is false, and only under the exact
            // name X-Reqid.
            String reqId = headers.get("X-Reqid");
            uploadResult.setRequestId(reqId);
        }

        String responseContent;
        // With no body, the stored text is a JSON object with code 500 and the message shown, or
        // plain "Service error" if building that object throws.
        if (response.body() == null)
        {
            JSONObject object = new JSONObject();
            try
            {
                object.put("code", 500);
                object.put("message", "服务器内部错误");
                responseContent = object.toString();

            }
            catch (JSONException j)
            {
                Logger.warn(j.getMessage());
                responseContent = "Service error";
            }
        }
        else
        {
            // string() reads the whole body and closes it, so the body cannot be read again after
            // this.
            responseContent = response.body().string();
        }
        uploadResult.setResponse(responseContent);

    }

    public static class BasicResponseParser implements ResultParser<ServiceResult>
    {
        @Override
        public ServiceResult parse(Response response) throws IOException
        {
            ServiceResult uploadResult = new ServiceResult();
            parseResponse(response, uploadResult);
            return uploadResult;
        }
    }

    public static class JsonResponseParser implements ResultParser<UploadResult>
    {
        @Override
        public UploadResult parse(Response response) throws IOException, JSONException
        {
            UploadResult uploadResult = new UploadResult();
            parseResponse(response, uploadResult);
            // Fields beyond the raw response text are parsed only when isSuccessful() is true.
            if (response.isSuccessful())
            {
                // Works from the text saved by parseResponse, since the body itself has already
                // been consumed.
                UploadResult.parseResponse(uploadResult, uploadResult.getResponse());
            }

            return uploadResult;
        }
    }

}
