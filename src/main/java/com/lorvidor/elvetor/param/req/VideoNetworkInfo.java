/*
 * Holds per-playback metrics, plus timing helpers and a stall counter that steers a shared quality
 * flag. beginCalcPlayDuration and endCalcPlayDuration work in pairs: each pair adds its wall-clock
 * span in milliseconds to a running total, which is then copied into bfs. setBc counts stalls on
 * this instance and also records the vid in a static set shared by all instances. Once two
 * distinct positive vids have stalled, the static mCanHighHD turns false until resetBlockStatus
 * restores it and clears the set.
 */
package com.lorvidor.elvetor.param.req;

import com.lorvidor.elvetor.commonlib.DebugLog;

import java.util.HashSet;

@Deprecated
public class VideoNetworkInfo {

    private boolean isFirstPlay;
    /**
     * Defaults to "video_play" and can be replaced through setLog_type.
     */
    String log_type = "video_play";

    /**
     * Each metric starts at -1, false or an empty string until its setter runs.
     */
    String wid = "";
    long vid = -1;
    long inw = -1;
    long ctgid = -1;
    int sr = -1;
    long npl = -1;
    long bfs = -1;
    long pls = -1;
    long pl = -1;
    long bs = -1;
    long bf = -1;
    long ff = -1;
    int bc = -1;
    int br = -1;
    int n = -1;
    int m = -1;
    String dns = "";
    String ip = "";
    String si = "";
    String vu = "";
    long vd = -1;
    String errt = "-1";
    int verrt = -1;
    int pc = -1;
    boolean tn = false;
    int ds = -1;
    String extra = "";
    /**
     * Starts as a fresh object so toString can call ex.toString(); setEx(null) would make toString
     * throw.
     */
    VideoNetworkInfoExtra ex = new VideoNetworkInfoExtra();

    public int getDs() {
        return ds;
    }

    /**
     * Stores a millisecond start; a second call before endCalcPlayDuration drops the first start.
     */
    public void beginCalcPlayDuration() {
        mStartTime = System.currentTimeMillis();
    }

    public void endCalcPlayDuration() {
        // Adds time only when a start is pending. For example, start at 1000 and end at 1600 adds
        // 600; a later 2000 to 2250 makes the total 850.
        if (mStartTime > 0) {
            long tempduration = System.currentTimeMillis() - mStartTime;
            mTotalPlayDuration += tempduration;
        }
        // Clearing the start makes a repeated end call add nothing.
        mStartTime = 0;
        // Overwrites bfs with the total, discarding anything setBfs added.
        bfs = mTotalPlayDuration;
    }


    private long mStartTime;

    public void setVideoFirstBufferingEndTime() {
        // Only the first call records a value; nanoTime values are meaningful only as differences.
        if (mVideoFirstBufferingEndTime == 0) mVideoFirstBufferingEndTime = System.nanoTime();
    }

    public void setVideoFirstBufferingStartTime() {
        if (mVideoFirstBufferingStartTime == 0) mVideoFirstBufferingStartTime = System.nanoTime();
    }

    /**
     * A value of 0 means not yet recorded, which is what the setters test.
     */
    private long mVideoFirstBufferingStartTime;
    private long mVideoFirstBufferingEndTime;
    /**
     * Sum in milliseconds of all completed begin/end spans.
     */
    private long mTotalPlayDuration;

    public VideoNetworkInfoExtra getEx() {
        return ex;
    }

    public void setEx(VideoNetworkInfoExtra ex) {
        this.ex = ex;
    }

    public int getVerrt() {
        return verrt;
    }

    public void setVerrt(int verrt) {
        this.verrt = verrt;
    }


    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getPl() {
        return pl;
    }

    public void setPl(long pl) {
        this.pl = pl;
    }

    public long getBs() {
        return bs;
    }

    public void setBs(long bs) {
        this.bs = bs;
    }

    public long getBf() {
        return bf;
    }

    public void setBf(long bf) {
        this.bf = bf;
    }

    public long getFf() {
        return ff;
    }

    public void setFf(long ff) {
        this.ff = ff;
    }

    public int getBc() {
        return bc;
    }

    /**
     * 卡顿计数；两个不同视频发生卡顿后改用低清视频
     */
    public void setBc() {
        // bc starts at -1, so the first stall makes it 0.
        bc++;
        // Once the flag is false, no further vids are recorded until resetBlockStatus runs.
        if (!mCanHighHD) {
            return;
        }
        // A vid of 0 or below, including the default -1, does not count toward the threshold.
        if (vid > 0) {
            mBcCountSet.add(vid);
        }
        // For example, stalls on vids 5, 5 and 9 leave the set as {5, 9}, so its size reaches 2
        // and the flag turns false.
        if (mBcCountSet.size() >= 2) {
            mCanHighHD = false;

            DebugLog.log("网络差，先用低清视频, 当前卡顿视频 vid = " + vid);
        }
    }
    /**
     * Distinct stalled vids from all instances since the last reset.
     */
    private static HashSet<Long> mBcCountSet = new HashSet<>();
    /**
     * Public static flag, true until two distinct vids stall; any code can read or write it.
     */
    public static boolean mCanHighHD = true;


    /**
     * 重置卡顿状态，恢复使用高清视频
     */
    public synchronized static void resetBlockStatus() {
        // Logs only when actually switching back.
        if (!mCanHighHD) {
            DebugLog.log("网络可能恢复正常，选用高清视频");
            mCanHighHD = true;
        }
        // Also clears a partial count, so one recorded vid starts over.
        mBcCountSet.clear();
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }


    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getVu() {
        return vu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    public long getVd() {
        return vd;
    }

    public void setVd(long vd) {
        this.vd = vd;
    }

    public String getErrt() {
        return errt;
    }

    public void setErrt(String errt) {
        // The argument must be non-null because trim is called on it; " 404 " is stored as "404".
        this.errt = errt.trim();
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public boolean isTn() {
        return tn;
    }

    public void setTn(boolean tn) {
        this.tn = tn;
    }

    public long getCtgid() {
        return ctgid;
    }

    public void setCtgid(long ctgid) {
        this.ctgid = ctgid;
    }

    public int getSr() {
        return sr;
    }

    public void setSr(int sr) {
        this.sr = sr;
    }

    public long getNpl() {
        return npl;
    }

    public void setNpl(long npl) {
        this.npl = npl;
    }


    public long getBfs() {
        return bfs;
    }

    public void setBfs(long bfs) {
        // Adds to bfs rather than replacing it; from the initial -1, setBfs(100) yields 99.
        this.bfs += bfs;
    }


    @Override
    public String toString() {
        // Omits inw, pls, ds, extra and isFirstPlay.
        return "VideoNetworkInfo{" +
                "log_type='" + log_type + '\'' +
                ", wid=" + wid +
                ", vid=" + vid +
                ", ctgid=" + ctgid +
                ", sr='" + sr + '\'' +
                ", npl=" + npl +
                ", bfs=" + bfs +
                ", pl=" + pl +
                ", bs=" + bs +
                ", bf=" + bf +
                ", ff=" + ff +
                ", bc=" + bc +
                ", br=" + br +
                ", n=" + n +
                ", m=" + m +
                ", dns='" + dns + '\'' +
                ", ip='" + ip + '\'' +
                ", si='" + si + '\'' +
                ", vu='" + vu + '\'' +
                ", vd=" + vd +
                ", errt=" + errt +
                ", verrt=" + verrt +
                ", pc=" + pc +
                ", tn=" + tn +
                ", ex=" + ex.toString() +
                '}';
    }

    public long getInw() {
        return inw;
    }

    public void setInw(long inw) {
        this.inw = inw;
    }

    public String getExtra() {
        return extra;
    }


    /**
     * Returns this so calls can be chained.
     */
    public VideoNetworkInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public long getPls() {
        return pls;
    }

    public void setPls(long pls) {
        this.pls = pls;
    }



    public void setDs(int ds) {
        this.ds = ds;
    }
}
