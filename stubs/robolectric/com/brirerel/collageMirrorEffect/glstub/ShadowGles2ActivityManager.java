package com.brirerel.collageMirrorEffect.glstub;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Test stand-in for the device's GPU: Robolectric's ActivityManager, except that the device reports
 * OpenGL ES 2.0 (GPUImage refuses to start without it) unless a test sets another configuration.
 * Registered for tests in src/test/resources/robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowGles2ActivityManager extends ShadowActivityManager {

    @Implementation
    @Override
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = super.getDeviceConfigurationInfo();
        if (info == null || info.reqGlEsVersion == 0) {
            info = new ConfigurationInfo();
            info.reqGlEsVersion = 0x20000;
        }
        return info;
    }
}
