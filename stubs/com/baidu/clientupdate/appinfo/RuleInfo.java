// Stand-in for the maker's client update SDK (com.baidu.clientupdate), which is not served: the
// prompt rule that comes with an update answer.
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class RuleInfo implements Serializable {
    public String mRule;
}
