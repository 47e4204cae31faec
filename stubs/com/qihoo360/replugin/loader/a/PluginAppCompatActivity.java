// Stand-in for RePlugin's plug-in AppCompatActivity base: a plain AppCompatActivity.
package com.qihoo360.replugin.loader.a;

import android.support.v7.app.AppCompatActivity;

public class PluginAppCompatActivity extends AppCompatActivity {
}
