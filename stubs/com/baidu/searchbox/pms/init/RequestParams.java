// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// One request to the package server: the run type and the channels asked (a channel id with the
// package names it wants, or all its packages, and the callback that hears its answer).
package com.baidu.searchbox.pms.init;

import com.baidu.searchbox.pms.callback.PackageCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {
    private String runType;
    private final List<Channel> channels = new ArrayList<>();

    public RequestParams setRunType(String runType) {
        this.runType = runType;
        return this;
    }

    public RequestParams addChannel(Channel channel) {
        if (channel != null) {
            channels.add(channel);
        }
        return this;
    }

    public List<Channel> getChannels() {
        return Collections.unmodifiableList(channels);
    }

    public static class Channel {
        private String channelId;
        private List<String> packageNames = new ArrayList<>();
        private boolean fetchAllPackages;
        private PackageCallback callback;

        public Channel() {
        }

        public Channel(String channelId, String packageName, PackageCallback callback) {
            this.channelId = channelId;
            if (packageName != null) {
                packageNames.add(packageName);
            }
            this.callback = callback;
        }

        public Channel setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public String getChannelId() {
            return channelId;
        }

        public Channel setPackageNames(List<String> packageNames) {
            this.packageNames = packageNames == null ? new ArrayList<String>() : packageNames;
            return this;
        }

        public Channel setFetchAllPackages(boolean fetchAll) {
            this.fetchAllPackages = fetchAll;
            return this;
        }

        public Channel setCallback(PackageCallback callback) {
            this.callback = callback;
            return this;
        }

        public PackageCallback getCallback() {
            return callback;
        }

        private List<com.baidu.searchbox.pms.bean.PackageParams> packageParamsList = new ArrayList<>();

        /** The packages asked for, with their known versions; their names join the package names. */
        public Channel setPackageParamsList(List<com.baidu.searchbox.pms.bean.PackageParams> list) {
            packageParamsList = list == null ? new ArrayList<com.baidu.searchbox.pms.bean.PackageParams>() : list;
            for (com.baidu.searchbox.pms.bean.PackageParams params : packageParamsList) {
                if (params != null && params.packageName != null && !packageNames.contains(params.packageName)) {
                    packageNames.add(params.packageName);
                }
            }
            return this;
        }

        public List<com.baidu.searchbox.pms.bean.PackageParams> getPackageParamsList() {
            return packageParamsList;
        }
    }
}
