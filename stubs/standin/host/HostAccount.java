// Stand-in host: the host program's sign-in (not rebuilt). Logged in or not is system property drivers.logged_in (default true); a login request signs in and tells the listeners.
package standin.host;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostAccountMgr;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostSpipeData;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IOnRemoteAccountRefreshListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one sign-in flag shared by this object and every accountMgr() view. login() posts the
 * listener calls to the main looper, so they run after it returns, while invalidateSession()
 * clears the flag without telling anyone. Each listener is held once and null is skipped. Signed
 * in, the user id is 10001 and the name "user10001"; signed out, they are 0 and "".
 */
public class HostAccount implements IHostSpipeData {
    private static final long USER_ID = 10001L;
    private final List<IOnRemoteAccountRefreshListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mLogin;

    public HostAccount() {
        restart();
    }

    /** A new start of the host: signed in as the setting says, nobody listening yet. */
    void restart() {
        mLogin = Boolean.parseBoolean(System.getProperty("drivers.logged_in", "true"));
        mListeners.clear();
    }

    /** The host's login screen finishing with success. */
    public void login() {
        mLogin = true;
        System.out.println("[host] login");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IOnRemoteAccountRefreshListener listener : mListeners) {
                    listener.onAccountRefresh(true, 0);
                }
            }
        });
    }

    /** The host's account manager: the same account, its user id as text. */
    public IHostAccountMgr accountMgr() {
        return new IHostAccountMgr() {
            @Override
            public boolean isLogin() {
                return mLogin;
            }

            @Override
            public void refreshUserInfo() {
            }

            @Override
            public String getUserId() {
                return String.valueOf(HostAccount.this.getUserId());
            }

            @Override
            public boolean hasPlatformBinded() {
                return false;
            }

            @Override
            public boolean isPlatformBinded(String platformName) {
                return false;
            }
        };
    }

    @Override
    public boolean isLogin() {
        return mLogin;
    }

    @Override
    public long getUserId() {
        return mLogin ? USER_ID : 0L;
    }

    @Override
    public void addAccountListener(IOnRemoteAccountRefreshListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeAccountListener(IOnRemoteAccountRefreshListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void refreshUserInfo() {
    }

    @Override
    public boolean hasPlatformBinded() {
        return false;
    }

    @Override
    public boolean isPlatformBinded(String platform) {
        return false;
    }

    @Override
    public void invalidateSession() {
        mLogin = false;
    }

    @Override
    public String getAvatarUrl() {
        return "";
    }

    @Override
    public String getUserName() {
        return mLogin ? "user" + USER_ID : "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getErrorConnectSwitchTip() {
        return "";
    }
}
