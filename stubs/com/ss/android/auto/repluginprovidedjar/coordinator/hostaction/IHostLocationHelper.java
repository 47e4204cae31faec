// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import android.location.Address;

public interface IHostLocationHelper {
    Address getAddress();
    long getLocTime();
}
