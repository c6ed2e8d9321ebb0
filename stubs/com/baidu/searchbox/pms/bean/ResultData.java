// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// The answer to a channel's request: the packages that are new, updated, or whose settings changed.
package com.baidu.searchbox.pms.bean;

import java.util.ArrayList;
import java.util.List;

public class ResultData {
    public List<PackageInfo> addList = new ArrayList<>();
    public List<PackageInfo> updateList = new ArrayList<>();
    public List<PackageInfo> configChangeList = new ArrayList<>();
}
