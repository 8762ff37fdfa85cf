// Stand-in for EasyProtector (not served): receives the evidence when an emulator is found.
package com.lahm.library;

public interface EmulatorCheckCallback {

    void findEmulator(String emulatorInfo);
}
