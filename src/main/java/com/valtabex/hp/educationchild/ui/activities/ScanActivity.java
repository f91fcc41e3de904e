/*
 * Barcode scanning screen that adds nothing to the library's CaptureActivity. onCreate only calls
 * through, so scanning and layout come from the parent class.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
