// Stand-in for RxPermissions (not served): asks for runtime permissions through a headless support Fragment.
package com.g.a;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import a.a.d.d;

public class b_2 {

    private final FragmentActivity activity;
    private String[] permissions;

    public b_2(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The permissions to ask for. */
    public b_2 b(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Hands true to the consumer when all the permissions are granted: at once if they already are, else after the user answers. */
    public void a(d<Boolean> consumer) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            consumer.a(true);
            return;
        }
        Asker asker = new Asker();
        asker.permissions = permissions;
        asker.consumer = consumer;
        activity.getSupportFragmentManager().beginTransaction().add(asker, Asker.class.getName()).commitNow();
    }

    /** Makes the request and receives its result; the activity must pass the result on to its fragments (super.onRequestPermissionsResult). */
    public static class Asker extends Fragment {
        String[] permissions;
        d<Boolean> consumer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (permissions != null) {
                requestPermissions(permissions, 42);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result means the request was cancelled: not granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (consumer != null) {
                consumer.a(granted);
            }
        }
    }
}
