/*
 * Hosts a navigation fragment with two tabs: all mods and liked mods. onCreate loads the mod
 * catalogue into a static list and restores each mod's like flag from the "LikeHolder"
 * preferences. onStop writes those flags back. The companion fields are process-wide state that
 * other classes can read, so onCreate must run before the lateinit ones are touched. Each tab
 * click sets myMineItemsId, navigates, and recolours the tab bar.
 */
package luxx.cctv.mod

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController

class Red : AppCompatActivity() {
    /**
     * Static state shared across the process. The lateinit fields throw if read before onCreate
     * assigns them, and context keeps a reference to this activity.
     */
    companion object {
        @JvmStatic
        lateinit var arrayListMinecraftMod: ArrayList<MinecraftMod>
        @JvmStatic
        lateinit var context: Context
        @JvmStatic
        var myMineItemsId: Int = 1
        @JvmStatic
        var selectedMinecraftMod: MinecraftMod? = null
    }

    lateinit var textFavorites: TextView
    lateinit var textMods: TextView
    lateinit var imageFavorites: ImageView
    lateinit var imageMods: ImageView
    lateinit var topL: LinearLayout
    lateinit var bottomL: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        context = this
        // onEach returns the same list after setting each mod's like flag in place; a key never
        // saved reads as false.
        arrayListMinecraftMod = MinecraftMod.catalogue().onEach {
            it.like = getSharedPreferences("LikeHolder", Context.MODE_PRIVATE).getBoolean(it.likeKey, false)
        }
        val navController = findNavController(R.id.navigatiofragment)

        navController.navigate(R.id.myminecraft_allmods)

        textFavorites = findViewById(R.id.texxt_favorite)
        textMods = findViewById(R.id.texxt_mods)
        imageFavorites = findViewById(R.id.imagee_favorites)
        imageMods = findViewById(R.id.imagee_mods)

        // The starting look matches changeColorLinLayout(true), with the mods tab highlighted.
        imageMods.setSelected(true)
        textMods.setTextColor(Color.parseColor("#FF1C60"))
        textFavorites.setTextColor(Color.parseColor("#F4D4E7"))

        // The value is 1 while the mods tab is active and 103 while the favorites tab is active.
        myMineItemsId = 1
        topL = findViewById(R.id.tp)
        bottomL = findViewById(R.id.bt)

        topL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                myMineItemsId = 1
                // The mods tab goes back one destination with navigateUp instead of pushing
                // all-mods again.
                navController.navigateUp()

                changeColorLinLayout(true)
            }
        })

        bottomL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                myMineItemsId = 103
                navController.navigate(R.id.myminecraft_likes)
                changeColorLinLayout(false)
            }
        })
    }

    /**
     * Whichever tab is selected gets #FF1C60 text and a selected image, and the other tab gets
     * #F4D4E7 text and is deselected.
     */
    private fun changeColorLinLayout(modsTabSelected: Boolean) {
        if (modsTabSelected){
            textMods.setTextColor(Color.parseColor("#FF1C60"))
            textFavorites.setTextColor(Color.parseColor("#F4D4E7"))
            imageMods.setSelected(true)
            imageFavorites.setSelected(false)
        }else{
            textMods.setTextColor(Color.parseColor("#F4D4E7"))
            textFavorites.setTextColor(Color.parseColor("#FF1C60"))
            imageMods.setSelected(false)
            imageFavorites.setSelected(true)
        }
    }

    override fun onStop() {
        // Each mod's like flag is saved under its likeKey. commit() writes
        // synchronously, so the flags are stored before the activity stops. arrayListMinecraftMod
        // must be assigned by then, or this access throws.
        arrayListMinecraftMod.forEach {
            this.getSharedPreferences("LikeHolder", Context.MODE_PRIVATE).edit().putBoolean(it.likeKey, it.like).commit()
        }
        super.onStop()
    }
}
