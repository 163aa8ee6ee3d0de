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
    companion object {
        @JvmStatic
        lateinit var arrayListMinecraftMod: ArrayList<MinecraftMod>
        @JvmStatic
        lateinit var context: Context
        @JvmStatic
        var myMineItemsIDD: Int = 1
        @JvmStatic
        var likesMinecraftMod: MinecraftMod? = null
    }

    lateinit var texxtFavorites: TextView
    lateinit var texxtMods: TextView
    lateinit var imageeFavorites: ImageView
    lateinit var imageeMods: ImageView
    lateinit var topL: LinearLayout
    lateinit var bottomL: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        context = this
        arrayListMinecraftMod = MinecraftMod.catalogue().onEach {
            it.like = getSharedPreferences("LikeHolder", Context.MODE_PRIVATE).getBoolean(it.likeKey, false)
        }
        val navController = findNavController(R.id.navigatiofragment)

        // All-mods opens first, matching the mods tab highlighted below.
        navController.navigate(R.id.myminecraft_allmods)

        texxtFavorites = findViewById(R.id.texxt_favorite)
        texxtMods = findViewById(R.id.texxt_mods)
        imageeFavorites = findViewById(R.id.imagee_favorites)
        imageeMods = findViewById(R.id.imagee_mods)

        imageeMods.setSelected(true)
        texxtMods.setTextColor(Color.parseColor("#FF1C60"))
        texxtFavorites.setTextColor(Color.parseColor("#F4D4E7"))

        // Companion values outlive the activity, so the tab marker is reset each time it is
        // created.
        myMineItemsIDD = 1
        topL = findViewById(R.id.tp)
        bottomL = findViewById(R.id.bt)

        topL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                myMineItemsIDD = 1
                // Returns from the likes screen to the all-mods screen opened in onCreate.
                navController.navigateUp()

                changeColorLinLayout(true)
            }
        })

        bottomL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // 103 marks the favorites tab; 1 marks the all-mods tab.
                myMineItemsIDD = 103
                navController.navigate(R.id.myminecraft_likes)
                changeColorLinLayout(false)
            }
        })
    }

    /**
     * true highlights the mods tab, false the favorites tab.
     */
    private fun changeColorLinLayout(paramColors: Boolean) {
        if (paramColors){
            texxtMods.setTextColor(Color.parseColor("#FF1C60"))
            texxtFavorites.setTextColor(Color.parseColor("#F4D4E7"))
            imageeMods.setSelected(true)
            imageeFavorites.setSelected(false)
        }else{
            texxtMods.setTextColor(Color.parseColor("#F4D4E7"))
            texxtFavorites.setTextColor(Color.parseColor("#FF1C60"))
            imageeMods.setSelected(false)
            imageeFavorites.setSelected(true)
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
