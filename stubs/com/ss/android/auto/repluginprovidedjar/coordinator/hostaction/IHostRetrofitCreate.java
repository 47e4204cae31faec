// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

public interface IHostRetrofitCreate {
    <S> S createService(String baseUrl, Class<S> service);
    <S> S createAutoService(Class<S> service);
}
