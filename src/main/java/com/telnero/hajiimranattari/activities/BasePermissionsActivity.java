/*
 * Asks for read and write external storage access together and calls the subclass hook
 * onPermissionsGranted once both are held, whether they already were or the user grants them now;
 * a denial closes the activity.
 */
package com.telnero.hajiimranattari.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public abstract class BasePermissionsActivity extends AppCompatActivity {
    /**
     * Matches the request made in requestPermission to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;


    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void onPermissionsGranted();

    public boolean checkPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case (REQUEST_PERMISSION_CODE): {
                // An empty result, as when the request is interrupted, does nothing; otherwise
                // indexes 0 and 1 follow the read, write order of the request.
                if (grantResults.length > 0) {
                    boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (readPermission && writePermission) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                        onPermissionsGranted();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            }

        }
    }

    public void requestPermission() {
       if(!checkPermission(this)){
           ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
       }
        else{
           onPermissionsGranted();
       }
    }
}
