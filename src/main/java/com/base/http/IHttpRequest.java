/*
 * The callback through which OkHttp hands each request's outcome to the caller on the main thread.
 */
package com.base.http;

import java.io.IOException;

import okhttp3.Request;

/**
 * Receives the replies of OkHttp's requests on the main thread; type is the tag the request was
 * sent with, mClass the reply parsed into the class the request named (or null).
 */
public interface IHttpRequest {
    void responseSucceed(int type, String response, Object mClass);

    void requestFailure(Request request, IOException e);
}
