/*
 * Drives ResultActivity under Robolectric with a chosen code in the "barcode" extra, the same
 * extra BarcodeScanActivity sends, and checks what the screen shows and where its buttons lead.
 * show() builds and sets up a fresh activity for each code. text() and visibility() read views by
 * id. click() performs a click, idles the main looper and returns the next started intent, or null
 * when the click started nothing. The tests cover the country lookup through codeCheck and
 * barCodeArray, the not-found state, and the share, store, back and rescan actions.
 */
package com.lanvatix.qrcodebarcode.productscanner

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The result screen, started with the intent that BarcodeScanActivity sends after a scan. */
@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {
    /**
     * Store page of this package; both the share text and the rate button are expected to use it.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.lanvatix.qrcodebarcode.productscanner"

    /**
     * The default code is expected to resolve to Germany with a flag, so tests that only need a
     * working screen can omit it.
     */
    private fun show(code: String = "4006381333931"): ResultActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java).putExtra("barcode", code)
        return Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
    }

    private fun text(activity: ResultActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun visibility(activity: ResultActivity, id: Int) = activity.findViewById<View>(id).visibility

    /**
     * Idling runs any click work posted to the main looper before the started intent is read.
     */
    private fun click(activity: ResultActivity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun listedPrefixWithFlagShowsCountryAndFlag() {
        val activity = show("4006381333931")
        assertEquals("Made in Germany", text(activity, R.id.toolbar_title))
        assertEquals("Germany", text(activity, R.id.textTitle))
        val flag = activity.findViewById<ImageView>(R.id.imageStatus)
        assertEquals(View.VISIBLE, flag.visibility)
        // createdFromResId ties the shown drawable to the mipmap named by the entry's flag, here
        // de.
        assertEquals(R.mipmap.de, shadowOf(flag.drawable).createdFromResId)
        assertEquals(View.INVISIBLE, visibility(activity, R.id.textSubTitle))
        assertEquals(View.GONE, visibility(activity, R.id.notfound))
        assertEquals(View.GONE, visibility(activity, R.id.wrong))

        // India alone keeps its subtitle.
        val india = show("8901234567890")
        assertEquals("Made in India", text(india, R.id.toolbar_title))
        assertEquals(View.VISIBLE, visibility(india, R.id.textSubTitle))
    }

    @Test
    fun listedPrefixWithoutFlagShowsCountryAsSubtitle() {
        // The entry for the 775 prefix is expected to have no flag. The country then goes to the
        // subtitle, and the image is removed from the layout rather than left blank.
        val activity = show("7751234567890")
        assertEquals("Peru", text(activity, R.id.textSubTitle))
        assertEquals(View.VISIBLE, visibility(activity, R.id.textSubTitle))
        assertEquals(View.GONE, visibility(activity, R.id.imageStatus))
        assertEquals(View.GONE, visibility(activity, R.id.notfound))
    }

    @Test
    fun wrongCodeShowsNotFound() {
        // A 140 prefix is expected to match no entry. That brings up the toast, the "Oops !" title
        // and both not-found views, and hides the country views.
        val activity = show("1401234567890")
        assertEquals("Wrong Barcode!", ShadowToast.getTextOfLatestToast())
        assertEquals("Oops !", text(activity, R.id.toolbar_title))
        assertEquals(View.VISIBLE, visibility(activity, R.id.notfound))
        assertEquals(View.VISIBLE, visibility(activity, R.id.wrong))
        assertEquals(View.GONE, visibility(activity, R.id.textTitle))
        assertEquals(View.GONE, visibility(activity, R.id.imageStatus))
    }

    @Test
    fun codeCheckRules() {
        val activity = show()
        // A code too short for a prefix yields null rather than throwing.
        assertNull(activity.codeCheck("12"))
        // Zero prefixes, from the longest run of zeros down.
        assertEquals(BarcodeInfo("000", "Restricted code within company", ""), activity.codeCheck("0000000123456"))
        assertNull(activity.codeCheck("0000012345678"))
        assertEquals("USA", activity.codeCheck("0001234567890")!!.country)
        // Spans include their upper bound; a prefix with a non-digit matches nothing.
        assertEquals("Germany", activity.codeCheck("4401234567890")!!.country)
        assertNull(activity.codeCheck("4A01234567890"))
    }

    @Test
    fun everyFlagHasAMipmap() {
        val activity = show()
        // Only entries with a non-null flag are checked. getIdentifier returns 0 when no mipmap
        // has that name, and the flag itself is the failure message.
        for (info in activity.barCodeArray.filter { it.flag != null }) {
            assertNotEquals(info.flag, 0, activity.resources.getIdentifier(info.flag, "mipmap", activity.packageName))
        }
    }

    @Test
    fun shareSendsAppNameAndStoreLinkThroughChooser() {
        val activity = show()
        val chooser = click(activity, R.id.share)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser carries the actual send intent in EXTRA_INTENT, so type and text are read
        // from that inner intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The test requires only the quoted app name, a dash and the store link. Other wording
        // around them is allowed, and the full text is printed on failure.
        assertTrue(text, text.contains("\"" + activity.getString(R.string.app_name) + "\" - " + store))
    }

    @Test
    fun moreAppsOpensDeveloperPage() {
        val view = click(show(), R.id.more)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The whole data string, query parameters included, must match exactly.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio&hl=en_US", view.dataString)
    }

    @Test
    fun rateOpensStorePage() {
        val view = click(show(), R.id.rate)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(store, view.dataString)
    }

    @Test
    fun toolbarImageGoesBack() {
        val activity = show()
        click(activity, R.id.toolbar_image)
        // Back is checked only through the activity finishing, since no new screen is expected.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scanAgainOpensScannerAndFinishes() {
        val activity = show()
        // Rescan must start a new scan screen and also finish this one.
        val scan = click(activity, R.id.buttonScan)!!
        assertEquals(BarcodeScanActivity::class.java.name, scan.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
