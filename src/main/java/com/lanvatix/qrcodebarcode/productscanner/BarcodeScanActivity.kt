package com.lanvatix.qrcodebarcode.productscanner

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

/**
 * The scan screen and the app's start. It opens the camera scanner at once and hands a decoded code
 * to ResultActivity in the "barcode" extra; a cancelled scan just closes it.
 */
class BarcodeScanActivity : AppCompatActivity() {
    private val scanLauncher = registerForActivityResult(ScanContract()) { result ->
        if (result.contents != null) {
            startActivity(Intent(this, ResultActivity::class.java).putExtra("barcode", result.contents))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanLauncher.launch(ScanOptions())
    }
}
