/*
 * Declares a single no-argument dispose method for implementing classes to provide.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.mirror;

public interface IDisposable {
    public void dispose();
}
