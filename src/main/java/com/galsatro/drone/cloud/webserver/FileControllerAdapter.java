/*
 * Routes five HTTP endpoints to handlers that all share one FileController instance. For each
 * route, the constructor builds a Mapping from one path rule and one method rule, creates the
 * matching handler with that Mapping, and stores the pair in an insertion-ordered map. The
 * framework reads that map through getMappingMap and the shared controller through getHost. Four
 * routes take GET: the index, the file list, the thumbnail and the download. The delete route
 * takes POST.
 */
package com.galsatro.drone.cloud.webserver;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FileControllerAdapter extends MappingAdapter {

    /**
     * A single controller is passed to every handler, so all routes act on the same object.
     */
    private FileController mHost = new FileController();
    /**
     * LinkedHashMap keeps the routes in the order they are added below.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public FileControllerAdapter() {
        Mapping mapping = new Mapping();

        Path path = new Path();
        path.addRule("/");
        mapping.setPath(path);

        Method method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);

        // Each Addition is created empty and handed to its handler; no extra rules are set on it.
        Addition addition = new Addition();

        // The last argument is the cross-origin setting, which is null for every route here.
        RequestHandler requestHandler = new FileControllerIndexHandler(mHost, mapping, addition, null);
        mMappingMap.put(mapping, requestHandler);

        Mapping mapping1 = new Mapping();

        Path path1 = new Path();
        path1.addRule("/files");
        mapping1.setPath(path1);

        Method method1 = new Method();
        method1.addRule("GET");
        mapping1.setMethod(method1);

        Addition addition1 = new Addition();

        RequestHandler requestHandler1 = new FileControllerGetFilesHandler(mHost, mapping1, addition1, null);
        mMappingMap.put(mapping1, requestHandler1);

        Mapping mapping2 = new Mapping();

        Path path2 = new Path();
        path2.addRule("/thumb/data.jpg");
        mapping2.setPath(path2);

        Method method2 = new Method();
        method2.addRule("GET");
        mapping2.setMethod(method2);

        Addition addition2 = new Addition();

        RequestHandler requestHandler2 = new FileControllerGetThumbHandler(mHost, mapping2, addition2, null);
        mMappingMap.put(mapping2, requestHandler2);

        Mapping mapping3 = new Mapping();

        Path path3 = new Path();
        path3.addRule("/download/data.jpg");
        mapping3.setPath(path3);

        Method method3 = new Method();
        method3.addRule("GET");
        mapping3.setMethod(method3);

        Addition addition3 = new Addition();

        RequestHandler requestHandler3 = new FileControllerDownloadFileHandler(mHost, mapping3, addition3, null);
        mMappingMap.put(mapping3, requestHandler3);

        Mapping mapping4 = new Mapping();

        Path path4 = new Path();
        // Deletion is the only route given a POST rule; each of the others gets only GET.
        path4.addRule("/delete/data");
        mapping4.setPath(path4);

        Method method4 = new Method();
        method4.addRule("POST");
        mapping4.setMethod(method4);

        Addition addition4 = new Addition();

        RequestHandler requestHandler4 = new FileControllerDeleteFileHandler(mHost, mapping4, addition4, null);
        mMappingMap.put(mapping4, requestHandler4);
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // Returns the map built in the constructor itself, not a copy.
        return mMappingMap;
    }

    @Override
    protected FileController getHost() {
        return mHost;
    }

}
