/*
 * Routes one request to the host controller's index method. onHandle reads the context, the
 * message converter, any multipart form, the body and the path variables from the request, then
 * calls index() on the stored host and wraps the returned string in an ObjectView.
 */
package com.galsatro.drone.cloud.webserver;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.Map;

public final class FileControllerIndexHandler extends MappingHandler {

    /**
     * Same object that is handed to the superclass; onHandle casts it to FileController on every
     * request, so building this handler with a host of any other type fails with a
     * ClassCastException at the first request, not at construction.
     */
    private Object mHost;

    public FileControllerIndexHandler(Object object, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(object, mapping, addition, crossOrigin);
        mHost = object;
    }

    @Override
    protected View onHandle(HttpRequest originRequest, HttpResponse originResponse) throws Throwable {
        android.content.Context context = (android.content.Context) originRequest.getAttribute("android.context");
        String requestPath = originRequest.getPath();
        HttpMethod requestMethod = originRequest.getMethod();
        Object messageConverter = originRequest.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (messageConverter != null && messageConverter instanceof MessageConverter) {
            converter = (MessageConverter) messageConverter;
        }
        if (originRequest instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest) originRequest;
        }
        // Only methods that permit a body reach getBody(), so a GET never tries to read a request
        // body.
        if (requestMethod.allowBody()) {
            originRequest.getBody();
        }
        Map<String, String> pathVar = getPathVariable(requestPath);

        // The route takes no arguments from the request.
        String result = ((FileController) mHost).index();

        // FileController is a @Controller, so the string is a view name ("forward:/index.html").
        return new ObjectView(false, result);
    }
}
