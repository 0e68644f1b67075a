/*
 * Receives either the parsed result or a RequestError for a request.
 */
package net.zallario;

import core.ServiceResult;

import model.RequestError;

public interface ResultCallback<T1, T2 extends ServiceResult>
{
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, RequestError exceptionCaught);
}
