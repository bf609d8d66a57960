package com.sysalia.visitingcard.contact.smartcard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Opened when a call is attempted without CALL_PHONE. It asks for the permission and closes once
 * it is granted, so the user is back on the card and can call.
 */
public class Permission_Missing extends AppCompatActivity {

    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;

    Button GrantPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission__missing);
        setTitle("Permission Missing");

        GrantPermission = findViewById(R.id.btnGrantPermission);
        GrantPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(Permission_Missing.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MAKE_CALL_PERMISSION_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission is refused the screen stays, so the user can ask again.
        if (requestCode == MAKE_CALL_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }
}
