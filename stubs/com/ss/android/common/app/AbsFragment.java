// Stand-in for ByteDance's common AbsFragment: a plain support Fragment base.
package com.ss.android.common.app;

import android.support.v4.app.Fragment;

public class AbsFragment extends Fragment {
}
