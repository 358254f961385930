/*
 * Stand-in for QMUI's arch module (com.qmuiteam:arch is not served by any registry): the base
 * activity the app's screens extend, with QMUI's back-press hook.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
