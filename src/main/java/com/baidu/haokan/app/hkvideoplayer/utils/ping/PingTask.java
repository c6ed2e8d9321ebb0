/*
 * Runs the system ping command once with a packet count and builds a PingResult from its exit code
 * and output; PingExecutor submits one per attempt.
 */
package com.baidu.haokan.app.hkvideoplayer.utils.ping;

import com.baidu.rm.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

public class PingTask implements Callable {
    public String mHost;
    public int mCount;

    public PingTask(String host, int count) {
        mHost = host;
        mCount = count;
    }

    private PingResult runPing(String host, int count) throws IOException, InterruptedException {
        PingResult result = new PingResult();
        Runtime runtime = Runtime.getRuntime();

        Process process = runtime.exec(new String[]{"ping", "-c", String.valueOf(count), host});
        try {
        // Waits for ping to exit before reading its output, and the exit code becomes status,
        // where 0 is the case the executor stops retrying on. An interrupt from cancel(true)
        // throws here, and the finally still destroys the process.
        int status = process.waitFor();
        result.status = status;
        InputStream input = process.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(input));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                result.parseLine(line);
            } catch (Exception e) {
                // A line that fails to parse is logged and skipped, and the remaining lines are
                // still read.
                LogUtils.error("ping", e);
            }
        }
        result.finish();
        return result;
        } finally {
            process.destroy();
        }
    }

    @Override
    public Object call() throws Exception {
        return runPing(mHost, mCount);
    }
}
