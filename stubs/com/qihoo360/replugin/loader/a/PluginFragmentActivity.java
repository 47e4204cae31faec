// Stand-in for RePlugin's plug-in FragmentActivity base: a plain FragmentActivity.
package com.qihoo360.replugin.loader.a;

import android.support.v4.app.FragmentActivity;

public class PluginFragmentActivity extends FragmentActivity {
}
