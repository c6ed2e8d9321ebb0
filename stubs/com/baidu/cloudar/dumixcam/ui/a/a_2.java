// Stand-in for the AR SDK's set-up classes (obfuscated names kept as the project's callers, rislib/BDRISLibWrapper,
// spell them), which are not served.
// The AR function controller of one DuMixController: a() tells whether it is set up, b() sets it up.
package com.baidu.cloudar.dumixcam.ui.a;

import com.baidu.ar.DuMixController;

public class a_2 {
    private final DuMixController controller;
    private boolean inited;

    public a_2(DuMixController controller) {
        this.controller = controller;
    }

    public boolean a() {
        return inited;
    }

    public void b() {
        inited = controller != null;
    }
}
