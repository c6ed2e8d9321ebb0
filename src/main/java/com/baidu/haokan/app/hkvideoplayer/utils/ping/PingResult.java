/*
 * Collects the figures of one ping run. parseLine keeps the header, packet-count and round-trip
 * lines of ping output, finish joins the kept lines into result, and the packet counts feed the
 * receive rate.
 */
package com.baidu.haokan.app.hkvideoplayer.utils.ping;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingResult {
    public String host;
    public int status;//0表示成功，其他表示失败
    public int tryTimes;
    public long timeOutMs;
    public String result;
    public String avgTimeMs;
    public int sendPacket;//数据包发送数量
    public int receivePacket;//数据包接收数量
    public StringBuilder output;

    /**
     * Received over sent with up to three decimals: 2 of 3 gives "0.667" and 3 of 3 gives "1";
     * with nothing sent it returns "0.0".
     */
    public String getReceiveRate() {
        if (sendPacket > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("#.###");
            return decimalFormat.format((double) receivePacket / (double) sendPacket);
        }
        return "0.0";
    }

    public PingResult() {
        // Stays -1 until an exit code or a failure status is set.
        status = -1;
        output = new StringBuilder();
    }

    /**
     * Drops the newline appended after the last kept line, trims the text, then empties the
     * builder.
     */
    public void finish() {
        if (output.length() > 0) {
            output.deleteCharAt(output.length() - 1);
        }
        result = output.toString().trim();
        output.delete(0, output.length());
    }

    /**
     * Null and blank lines, and lines matching none of the three forms, are dropped.
     */
    public void parseLine(String line) {
        if (line != null && !TextUtils.isEmpty(line.trim())) {
            if (line.contains("PING")) {
                output.append(line).append("\n");
                return;
            }
            // "3 packets transmitted, 2 received, 33% packet loss" sets sendPacket to 3 and
            // receivePacket to 2.
            Pattern p = Pattern.compile("([0-9]+)\\D*packets transmitted\\D*([0-9]+)\\D*received");
            Matcher matcher = p.matcher(line);
            if (matcher.find() && matcher.groupCount() == 2) {
                sendPacket = Integer.valueOf(matcher.group(1));
                receivePacket = Integer.valueOf(matcher.group(2));
                output.append(line).append("\n");
                return;
            }
            // "rtt min/avg/max/mdev = 10.1/12.3/15.0/2.0 ms" stores the second number, "12.3", as
            // text.
            p = Pattern.compile("min/avg/max\\D*([0-9.]+)/([0-9.]+)");
            matcher = p.matcher(line);
            if (matcher.find() && matcher.groupCount() == 2) {
                avgTimeMs = matcher.group(2);
                output.append(line).append("\n");
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "host='" + host + '\'' +
                ", status=" + status +
                ", tryTimes=" + tryTimes +
                ", timeOutMs=" + timeOutMs +
                ", result='" + result + '\'' +
                ", avgTimeMs=" + avgTimeMs +
                ", sendPacket=" + sendPacket +
                ", receivePacket=" + receivePacket +
                '}';
    }
}
