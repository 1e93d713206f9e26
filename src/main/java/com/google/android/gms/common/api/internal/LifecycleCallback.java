package com.google.android.gms.common.api.internal;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Receives the lifecycle of the activity that a lifecycle fragment is added to. Every method does
 * nothing; subclasses override what they need.
 */
public abstract class LifecycleCallback {

    /** @param savedState the bundle this callback filled in onSaveInstanceState, or null */
    public void onCreate(Bundle savedState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
