// Stand-in for ByteDance's common AbsActivity: a plain FragmentActivity base.
package com.ss.android.common.app;

import android.support.v4.app.FragmentActivity;

public class AbsActivity extends FragmentActivity {
}
