// Stand-in host: the host's own screen that shows one of the plug-in's fragments (DriversMineFragment, DriversHotFragment).
package standin.host;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class HostFragmentActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "host_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }
}
