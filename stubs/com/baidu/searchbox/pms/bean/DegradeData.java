// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// Packages the server asks to roll back.
package com.baidu.searchbox.pms.bean;

import java.util.ArrayList;
import java.util.List;

public class DegradeData {
    public List<PackageInfo> list = new ArrayList<>();
}
