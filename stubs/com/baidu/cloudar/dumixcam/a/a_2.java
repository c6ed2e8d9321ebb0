// Stand-in for the AR SDK's set-up classes (obfuscated names kept as the project's callers, rislib/BDRISLibWrapper,
// spell them), which are not served.
// Checks the AR licence for a controller and lists, in 'a', the abilities it grants; callers wait on this class
// until 'a' is filled. There is no licence server here: every licence is refused, nothing is granted.
package com.baidu.cloudar.dumixcam.a;

import com.baidu.ar.DuMixController;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static final List<String> a = new ArrayList<>();

    public static synchronized void a(DuMixController controller, String license) {
        // Refused: 'a' stays as it is.
    }
}
