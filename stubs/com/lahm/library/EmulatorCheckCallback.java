// Stand-in for EasyProtector (com.lahm.library), which no registry serves: the checks that the
// app's device analysis calls, each made here in a plain way.
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
