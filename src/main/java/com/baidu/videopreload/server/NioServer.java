/*
 * Runs a single-threaded selector loop that accepts connections on a bound listening channel and
 * reads from client channels without blocking. Each read is copied out of one shared 8192-byte
 * buffer and handed as a RequestTask to the owning HttpServer's thread pool, so the request is
 * handled off the loop thread. The running flag, set by run and cleared by stop from another
 * thread, controls the loop; on exit every registered channel and the selector are closed.
 */
package com.baidu.videopreload.server;

import com.baidu.videopreload.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public class NioServer implements Runnable {

    /**
     * Volatile because stop writes it from a thread other than the loop.
     */
    public volatile boolean running = false;

    public HttpServer server;
    /**
     * Used only on the loop thread; one read takes at most 8192 bytes, so a longer request arrives
     * as several separate tasks.
     */
    public ByteBuffer readBuffer = ByteBuffer.allocateDirect(8192);
    public final Selector selector;
    public final ServerSocketChannel serverChannel;
    public final CountDownLatch startLatch;

    public NioServer(InetAddress bindAddress, int port, CountDownLatch signal, HttpServer server) throws
            IOException {
        selector = Selector.open();
        serverChannel = ServerSocketChannel.open();
        // Binding happens here, before the loop thread starts, so getPort is valid as soon as the
        // constructor returns.
        serverChannel.socket().bind(new InetSocketAddress(bindAddress, port));
        serverChannel.configureBlocking(false);
        serverChannel.register(selector, SelectionKey.OP_ACCEPT);
        this.server = server;
        startLatch = signal;
    }

    private void acceptConnection(SelectionKey key) throws IOException {
        SocketChannel channel = ((ServerSocketChannel) key.channel()).accept();
        try {
            channel.configureBlocking(false);
            // The client stays registered for reads after every request, so later data on the same
            // connection produces further tasks.
            channel.register(selector, SelectionKey.OP_READ);
        } catch (IOException e) {
            channel.close();
            throw e;
        }
    }

    private byte[] readRequest(SocketChannel channel) throws IOException {
        int bytesRead;
        try {
            bytesRead = channel.read(readBuffer);
        } catch (IOException e) {
            Logger.info(TAG, "The client closed the connection");
            // The exception is rethrown so run also cancels the key.
            channel.close();
            throw e;
        }
        // A negative count means end of stream; returning null tells run to submit nothing.
        if (bytesRead < 0) {
            Logger.logError(TAG, "The client shut the socket down");
            channel.close();
            return null;
        }
        ((Buffer) readBuffer).flip();
        // Example: 300 bytes read leaves position 300; flip sets limit 300 and position 0, get
        // copies those 300 bytes, and clear resets the buffer for the next read. A read of 0 bytes
        // gives an empty array, which is still submitted.
        byte[] requestData = new byte[bytesRead];

        readBuffer.get(requestData);
        ((Buffer) readBuffer).clear();
        return requestData;
    }

    public boolean isRunning() {
        return running;
    }

    public int getPort() {
        return serverChannel.socket().getLocalPort();
    }

    /**
     * Sets the loop flag, closes the listening channel and wakes the selector. The loop then exits
     * and closes the client channels and the selector.
     */
    public final void stop() {
        running = false;
        try {
            serverChannel.close();
        } catch (IOException e) {
            Logger.error(TAG, "error closing server", e);
        }
        selector.wakeup();
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        startLatch.countDown();
        running = true;
        while (running) {
            SelectionKey key = null;
            try {
                // Blocks until a key is ready or stop calls wakeup.
                selector.select();
                Iterator it = selector.selectedKeys().iterator();
                while (it.hasNext()) {
                    key = (SelectionKey) it.next();
                    // Removed by hand because the selector never clears its selected set.
                    it.remove();
                    if (key.isValid()) {
                        Logger.info(TAG, "key.isAcceptable() = " + key.isAcceptable() + "   key.isReadable() = " + key.isReadable());
                        if (key.isAcceptable()) {
                            acceptConnection(key);
                        } else if (key.isReadable()) {
                            SocketChannel channel = (SocketChannel) key.channel();
                            byte[] requestData = readRequest(channel);
                            if (requestData != null) {
                                Logger.info(TAG, "The client repuest start : " + new String(requestData));
                                server.threadPool.submit(new RequestTask(channel, requestData, server));
                            }
                        }

                    }

                }
            } catch (Exception e) {
                // A failure on a client drops only that key and its channel, and the loop keeps
                // serving others. The listening key is kept so accepting goes on.
                Logger.error(TAG, "error handling key", e);
                if (key != null && key.channel() != serverChannel) {
                    key.cancel();
                    try {
                        key.channel().close();
                    } catch (IOException ce) {
                        Logger.error(TAG, "error closing client", ce);
                    }
                }
            }
        }
        // Includes the listening channel, already closed by stop; closing a closed channel does
        // nothing.
        for (SelectionKey k : selector.keys()) {
            try {
                k.channel().close();
            } catch (IOException e) {
                Logger.error(TAG, "error closing client", e);
            }
        }
        try {
            selector.close();
        } catch (IOException e) {
            Logger.error(TAG, "error closing selector", e);
        }
    }

    private final static String TAG = "DispatchHandler";

}
