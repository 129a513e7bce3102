/*
 * Shows the about screen: it sets the title bar text, makes the left title-bar button close the
 * screen, and fills the version label from the installed package's version name.
 */
package com.mivolix.gwzg.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.base.BaseActivity;

/**
 * 关于: the app's name and its version name, read from the package.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_titlebar_title)).setText("关于");
        findViewById(R.id.btn_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String versionName;
        try {
            // Flags 0 asks for no extra package details, since only versionName is read. If the
            // package manager cannot find this package, the label keeps its prefix and shows an
            // empty version.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
    }
}
