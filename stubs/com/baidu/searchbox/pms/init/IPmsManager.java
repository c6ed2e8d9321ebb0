// Stand-in for the maker's package manager client (com.baidu.searchbox.pms), which no registry serves;
// no package server is reachable here. Called members only.
package com.baidu.searchbox.pms.init;

/** Runs a package request (PmsManager is the default one). */
public interface IPmsManager {
    void execute(RequestParams params);
}
