/*
 * Replaces Robolectric's TabHost and TabSpec shadows with empty ones, so the framework's own
 * TabHost code runs. Both classes are listed as shadows in the test configuration.
 */
package com.mivolix.gwzg;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds tab indicators to the host instead of its TabWidget; this
 * empty shadow and RealTabSpec take the place of its TabHost and TabSpec shadows, so the real
 * TabHost code runs, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * An empty shadow of TabSpec, so that no behaviour is replaced and the real TabSpec code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
