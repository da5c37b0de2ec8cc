/*
 * Checks that the launcher opens the scan screen, that the screen starts the ZXing capture
 * activity at once, and what it does with the scanner's reply. launch() builds the activity
 * through setup(), which runs onCreate and so starts the scan. scanResult() takes that pending
 * start, checks it, returns a result to the activity and idles the main looper. The pending start
 * exists only after onCreate, so each test calls launch before scanResult.
 */
package com.lanvatix.qrcodebarcode.productscanner

import android.app.Activity
import android.content.Intent
import android.os.Looper

import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as the launcher does: the scan screen, which opens the scanner at once. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScanActivityTest {
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails early if the manifest's launcher entry points anywhere but the scan screen.
        assertEquals(BarcodeScanActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(BarcodeScanActivity::class.java, launcher).setup().get()
    }

    private fun scanResult(activity: Activity, resultCode: Int, data: Intent) {
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(Intents.Scan.ACTION, scan.intent.action)
        shadowOf(activity).receiveResult(scan.intent, resultCode, data)
        // The result callback is posted, so the looper must idle before the test inspects what was
        // started or whether the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scannedCodeOpensResult() {
        val activity = launch()
        // The code goes in the scanner's own result extra, which ScanContract reads back as
        // result.contents.
        scanResult(activity, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "4006381333931"))
        val result = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals("4006381333931", result.getStringExtra("barcode"))
        // Finishing after the hand-off leaves the result screen, not the scan screen, on the back
        // stack.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelledScanJustFinishes() {
        val activity = launch()
        scanResult(activity, Activity.RESULT_CANCELED, Intent())
        // The newest started activity is still the scanner: no result screen was opened.
        assertEquals(CaptureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
