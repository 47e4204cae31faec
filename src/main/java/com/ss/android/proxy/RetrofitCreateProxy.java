/*
 * Obtains typed service instances from a host-side factory, either for a given base URL or for a
 * host-default configuration. The factory is looked up once through the holder-based singleton.
 * Both methods return null when no factory was found.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostRetrofitCreate;

public class RetrofitCreateProxy {

    private IHostRetrofitCreate mIHostRetrofitCreate;

    private static class SingletonHolder {
        private static final RetrofitCreateProxy INSTANCE = new RetrofitCreateProxy();
    }

    public static RetrofitCreateProxy getInstance() {
        return RetrofitCreateProxy.SingletonHolder.INSTANCE;
    }

    private RetrofitCreateProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_retrofit_create");
        if (obj != null && (obj instanceof IHostRetrofitCreate)) {
            mIHostRetrofitCreate = (IHostRetrofitCreate) obj;
        }
    }

    /**
     * The cast to S is unchecked because of erasure. If the host returns an object of another
     * type, the ClassCastException arises at the caller's assignment, not here.
     */
    public <S> S createService(String baseUrl,
                               Class<S> service) {
        return mIHostRetrofitCreate == null ? null : (S) mIHostRetrofitCreate.createService(baseUrl, service);
    }

    /**
     * Same as createService, but with no base URL, leaving that choice to the host.
     */
    public <S> S createAutoService(Class<S> service) {
        return mIHostRetrofitCreate == null ? null : (S) mIHostRetrofitCreate.createAutoService(service);
    }
}
