/*
 * Embeds a small HTTP server: constructing it binds a non-blocking listener and starts its
 * selector loop on a daemon thread, then waits until that thread runs. dispatch answers echo
 * requests through a RequestRouter and passes every other request through a one-element
 * interceptor chain to handleGet or handlePost. Subclasses override those two methods, whose
 * defaults answer 404. A port of 0 lets the system choose a free port, which getPort reports and
 * buildUrl embeds with a per-instance session id.
 */
package com.baidu.videopreload.server;

import com.baidu.videopreload.server.codec.DefaultResponseEncoder;
import com.baidu.videopreload.server.codec.ResponseEncoder;
import com.baidu.videopreload.core.ExecutorFactory;
import com.baidu.videopreload.interceptor.Interceptor;
import com.baidu.videopreload.interceptor.RealInterceptorChain;
import com.baidu.videopreload.request.Method2;
import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse2;
import com.baidu.videopreload.response.HttpStatus;
import com.baidu.videopreload.util.Logger;
import com.baidu.videopreload.util.Preconditions;
import com.baidu.videopreload.util.UrlKeys;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public abstract class HttpServer {

    public RequestRouter router;
    public NioServer server;
    public Thread serverThread;
    public List<Interceptor> handlers = Collections.synchronizedList(new LinkedList<Interceptor>());

    public ResponseEncoder defaultEncoder = new DefaultResponseEncoder();
    /**
     * Fixed for the life of the object, so URLs built before a restart keep the same session id.
     */
    public final String sessionId = UUID.randomUUID().toString();
    public static final String TAG = HttpServer.class.getSimpleName();
    public ExecutorService threadPool;
    public String mHost;
    public int mPort;

    public HttpServer(String host, int port, ExecutorService executorService) throws IOException, InterruptedException {
        mHost = host;
        mPort = port;
        threadPool = executorService;
        startServer();
    }

    private void startServer() throws IOException, InterruptedException {
        Preconditions.checkNotNull(mHost);
        Preconditions.checkNotNull(mPort);
        if (threadPool == null) {
            // Only created when the caller passed none; on restart the existing pool is reused.
            threadPool = ExecutorFactory.newMediaLoaderExecutor(1, 10);
        }
        // Counted down at the start of NioServer.run, so await below returns only once the loop
        // thread is running; the socket is already bound by the NioServer constructor.
        CountDownLatch startSignal = new CountDownLatch(1);
        server = new NioServer(InetAddress.getByName(mHost), mPort, startSignal, this);
        serverThread = new Thread(server);
        // A daemon thread does not keep the process alive on its own.
        serverThread.setDaemon(true);
        serverThread.setName("TinyHttp thread");
        serverThread.start();
        startSignal.await();

        // Built after binding so it receives the real port, not 0.
        router = new RequestRouter(mHost, getPort());
    }

    /**
     * Override this method to process Get Request and Send the Response
     */
    public void handleGet(Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        response.setStatus(HttpStatus.NOT_FOUND);
        response.write(defaultEncoder.encode(response));
    }

    /**
     * Override this method to process Post Request and Send the Response
     */
    public void handlePost(Request2 request, HttpResponse2 response) throws IOException {
        response.setStatus(HttpStatus.NOT_FOUND);
        response.write(defaultEncoder.encode(response));
    }

    public HttpServer(ExecutorService executorService) throws IOException, InterruptedException {
        this("127.0.0.1", 0, executorService);
    }

    public HttpServer() throws IOException, InterruptedException {
        this("127.0.0.1", 0, null);
    }

    /**
     * startServer binds again with the stored host and port, so with port 0 the new listener can
     * get another port; the router is rebuilt with it.
     */
    public void restart() throws IOException, InterruptedException {
        shutdown();
        startServer();
    }

    public void dispatch(Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        if (router.isEchoRequest(request)) {
            router.handleEcho(response);
        } else {
            dispatchToHandlers(request, response);
        }
    }

    private void dispatchToHandlers(Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        // This local list shadows the handlers field, so each request runs only
        // MethodDispatchHandler, starting at index 0.
        List<Interceptor> handlers = new ArrayList<>();
        handlers.add(new MethodDispatchHandler());
        new RealInterceptorChain(handlers, 0, request, response).proceed(request, response);
    }

    private final class MethodDispatchHandler implements Interceptor {

        @Override
        public void intercept(Chain chain) throws HttpException2, IOException {
            Request2 request = chain.getRequest();
            HttpResponse2 response = chain.getResponse();
            Method2 method = request.getMethod();
            // Requests with any other method get nothing written here, and the chain is not
            // proceeded further.
            if (method.equals(Method2.GET)) {
                handleGet(request, response);
            } else if (method.equals(Method2.POST)) {
                handlePost(request, response);
            }
        }
    }

    /**
     * Builds a url on this local server for the given url.
     */
    public String buildUrl(String url) {
        return UrlKeys.create(mHost, getPort(), url, sessionId);
    }

    /**
     * Reads the bound port from the listening socket, so it reflects the port the system assigned
     * when 0 was requested.
     */
    public int getPort() {
        return server.getPort();
    }

    public boolean isWorking() {
        NioServer server = this.server;
        return server != null && server.isRunning();
    }

    /**
     * Only stops the selector loop; threadPool is kept, which lets restart reuse it.
     */
    public void shutdown() {
        Logger.info(TAG, "Destroy TinyHttp");
        NioServer server = this.server;
        if (server != null) {
            server.stop();
        }
    }

}
