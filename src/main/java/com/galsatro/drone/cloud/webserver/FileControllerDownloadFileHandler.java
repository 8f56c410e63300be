/*
 * Handles the download route. It reads the download_url request parameter and passes it, together
 * with the live response, to the shared FileController's downloadFile. The StreamBody that call
 * returns is wrapped in an ObjectView. Before the parameter is read, it fetches the context, path,
 * method and converter, reads the body when the method allows one, and resolves path variables.
 */
package com.galsatro.drone.cloud.webserver;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamValidateException;
import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.StreamBody;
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

public final class FileControllerDownloadFileHandler extends MappingHandler {

    /**
     * Held as Object and cast to FileController when a request is handled.
     */
    private Object mHost;

    public FileControllerDownloadFileHandler(Object host,
                    Mapping mapping,
                    Addition addition,
                    CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObj = request.getAttribute("http.message.converter");
        if (converterObj != null && converterObj instanceof MessageConverter) {
            MessageConverter messageConverter = (MessageConverter) converterObj;
        }
        if (request instanceof MultipartRequest) {
            MultipartRequest multiRequest = (MultipartRequest) request;
        }
        if (method.allowBody()) {
            request.getBody();
        }

        Map<String, String> mapPathVariable = getPathVariable(path);

        String downloadUrl = request.getParameter("download_url");
        // A null or empty download_url ends handling with ParamMissingException, so the controller
        // never sees a blank value.
        if (TextUtils.isEmpty(downloadUrl)) throw new ParamMissingException("download_url");
        String finalDownloadUrl;

        // A conversion failure here is reported as ParamValidateException rather than as a
        // controller error.
        try {
            finalDownloadUrl = String.valueOf(downloadUrl);
        } catch (Throwable e) {
            throw new ParamValidateException(e);
        }
        // The response goes to the controller along with the URL, so the controller can act on it
        // directly. Its StreamBody becomes the view's value.
        StreamBody result = ((FileController) mHost).downloadFile(finalDownloadUrl, response);
        return new ObjectView(true, result);
    }

}
