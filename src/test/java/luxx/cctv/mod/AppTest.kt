/*
 * Drives the app end to end under Robolectric, starting Red through its lifecycle and then
 * clicking rows, like boxes and tabs as a user would. Rows are read from whichever fragment the
 * navigation host currently shows. Blue is built from the intent Red recorded, so the path from
 * row to detail is the real one. The main looper is idled before reads because navigation and the
 * download's delayed work run on it.
 */
package luxx.cctv.mod

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Red started as Android starts the launcher; Blue opened by a tap on one of its rows. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * JUnit makes a new AppTest for each test, so every test gets a fresh Red that setup() has
     * already created, started and resumed.
     */
    private val red = Robolectric.buildActivity(Red::class.java).setup()
    /**
     * This is a getter, so each read sees the list Red holds at that moment, even after a later
     * start assigns a new one.
     */
    private val mods get() = Red.arrayListMinecraftMod

    private fun rows(): RecyclerView {
        // Idling runs pending fragment transactions first. Without it, the primary navigation
        // fragment could still be null and the !! would throw.
        shadowOf(Looper.getMainLooper()).idle()
        val host = red.get().supportFragmentManager.findFragmentById(R.id.navigatiofragment)!!
        // The host's child manager tracks the current destination as its primary navigation
        // fragment.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView() as RecyclerView
    }

    private fun titles() = rows().children.map { it.findViewById<TextView>(R.id.minecraft_titles).text.toString() }.toList()
    /**
     * Row indexes are child positions, which match list positions while every row is attached.
     */
    private fun likeBox(row: Int) = rows().getChildAt(row).findViewById<CheckBox>(R.id.minecraft_likes)!!
    private fun click(id: Int) = red.get().findViewById<View>(id).performClick()

    private fun assertModsTab(selected: Boolean) {
        // The selected tab's text is #FF1C60 and the other tab's is #F4D4E7. Passing false means
        // favorites is active, so the pair is swapped.
        val (mods, favorites) = if (selected) "#FF1C60" to "#F4D4E7" else "#F4D4E7" to "#FF1C60"
        assertEquals(Color.parseColor(mods), red.get().findViewById<TextView>(R.id.texxt_mods).currentTextColor)
        assertEquals(Color.parseColor(favorites), red.get().findViewById<TextView>(R.id.texxt_favorite).currentTextColor)
        assertEquals(selected, red.get().findViewById<View>(R.id.imagee_mods).isSelected)
        assertEquals(!selected, red.get().findViewById<View>(R.id.imagee_favorites).isSelected)
    }

    private fun openBlue(): Blue {
        // Tapping a row makes Red start an activity. That recorded intent is replayed into a new
        // Blue, which therefore sees what a real start would give it.
        rows().getChildAt(0).performClick()
        return Robolectric.buildActivity(Blue::class.java, shadowOf(red.get()).nextStartedActivity).setup().get()
    }

    @Test
    fun startShowsEveryModOnTheModsTab() {
        // Comparing with a fresh catalogue also checks order and that no mod is missing or
        // doubled.
        assertEquals(MinecraftMod.catalogue().map { it.title }, titles())
        val row = rows().getChildAt(0)
        assertEquals(mods[0].description, row.findViewById<TextView>(R.id.minecraft_descs).text.toString())
        assertTrue(row.findViewById<ImageView>(R.id.minecraft_images).drawable != null)
        assertFalse(likeBox(0).isChecked)
        assertModsTab(true)
    }

    @Test
    fun favoritesTabListsOnlyLikedModsAndClearingALikeThereRemovesTheRow() {
        // Liking row 1 leaves three rows on the mods tab. After bt switches to favorites, that mod
        // is alone at row 0, so clicking row 0 unlikes it and the list empties.
        likeBox(1).performClick()
        assertEquals(3, titles().size)
        click(R.id.bt)
        assertEquals(listOf(mods[1].title), titles())
        assertModsTab(false)
        likeBox(0).performClick()
        assertFalse(mods[1].like)
        assertEquals(0, titles().size)
        click(R.id.tp)
        assertEquals(3, titles().size)
        assertModsTab(true)
    }

    @Test
    fun likesSurviveStopAndANewStart() {
        likeBox(2).performClick()
        // After destroy, a new Red must read the likes back from storage. Only the third box was
        // clicked, so the expected flags are false, false, true.
        red.pause().stop().destroy()
        Robolectric.buildActivity(Red::class.java).setup()
        assertEquals(listOf(false, false, true), mods.map { it.like })
    }

    @Test
    fun rowTapOpensBlueShowingThatMod() {
        val blue = openBlue()
        // The tapped mod is kept in selectedMinecraftMod, and Blue's views must match that same
        // mod.
        assertEquals(mods[0], Red.selectedMinecraftMod)
        assertEquals(mods[0].title, blue.findViewById<TextView>(R.id.text_ttitle).text.toString())
        assertEquals(mods[0].description, blue.findViewById<TextView>(R.id.text_ddescription).text.toString())
        assertTrue(blue.findViewById<ImageView>(R.id.iimage_mod).drawable != null)
        assertFalse(blue.findViewById<CheckBox>(R.id.check_llike).isChecked)
    }

    @Test
    fun blueLikeShowsOnRedAfterBack() {
        val blue = openBlue()
        blue.findViewById<CheckBox>(R.id.check_llike).performClick()
        assertTrue(mods[0].like)
        blue.findViewById<View>(R.id.vector21_back).performClick()
        assertTrue(blue.isFinishing)
        // Pausing and resuming Red reproduces the return from Blue. The fragment rebinds on resume
        // and shows the like set on Blue.
        red.pause().resume()
        assertTrue(likeBox(0).isChecked)
    }

    @Test
    fun downloadTurnsIntoInstallAfterTwoSeconds() {
        val button = openBlue().findViewById<Button>(R.id.download_btn)
        button.performClick()
        // The first idle runs only the click's immediate work, showing the disabled Downloading...
        // state before any delay elapses.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Downloading...", button.text.toString())
        assertFalse(button.isClickable)
        // Advancing the clock two seconds fires the delayed switch back to a clickable Install
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Install", button.text.toString())
        assertTrue(button.isClickable)
    }

    @Test
    fun installAsksForStorageThenHandsTheCopiedPackToMinecraft() {
        val blue = openBlue()
        // Setting the text to Install skips the download step, so the click takes the install
        // path.
        val button = blue.findViewById<Button>(R.id.download_btn).apply { text = "Install" }
        val pack = File(blue.filesDir, mods[0].mcpack)
        button.performClick()
        // Without storage permission, the click only requests it with code 10 and copies nothing.
        assertEquals(10, shadowOf(blue).lastRequestedPermission.requestCode)
        assertFalse(pack.exists())
        // Earlier intents are cleared so the next one read is the one sent after the grant.
        shadowOf(blue).clearNextStartedActivities()

        shadowOf(blue.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // The permission result is delivered by hand with the same code 10 the request used.
        blue.onRequestPermissionsResult(10, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The pack is copied byte for byte from assets/maymay/ into filesDir under the same name.
        assertArrayEquals(blue.assets.open("maymay/" + pack.name).readBytes(), pack.readBytes())
        val intent = shadowOf(blue).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.mojang.minecraftpe", intent.type)
        // The URI is built from the provider authority, the mcpacks path and the file name, so for
        // the first mod it ends in /mcpacks/furniture.mcpack.
        assertEquals("content://luxx.cctv.mod.fileProvider/mcpacks/" + pack.name, intent.data.toString())
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // With permission now held, a second click copies at once. Deleting the file first shows
        // the copy really runs again.
        pack.delete()
        button.performClick()
        assertTrue(pack.exists())
    }
}
