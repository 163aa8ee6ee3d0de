package luxx.cctv.mod

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class CustomRecyclerAdapter(private val arrayListMinecraftMod: ArrayList<MinecraftMod>) :
    RecyclerView.Adapter<CustomRecyclerAdapter.MyMinecraftModHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MyMinecraftModHolder {
        return MyMinecraftModHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.my_minecraft_item_view, parent, false
            )
        )
    }

    override fun onBindViewHolder(minecraftMod: MyMinecraftModHolder, indexMyLike: Int) {
        minecraftMod.itemView.isClickable = true
        minecraftMod.minecraftTitle?.text = arrayListMinecraftMod[indexMyLike].title
        minecraftMod.minecraftDesc?.text = arrayListMinecraftMod[indexMyLike].description
        minecraftMod.minecraftImage?.setImageBitmap(
            Red.context!!.assets.open("maymay/" + arrayListMinecraftMod[indexMyLike].image).use {
                BitmapFactory.decodeStream(it)
            }
        )
        minecraftMod.minecraftLike?.isChecked = arrayListMinecraftMod[indexMyLike].like
        minecraftMod.minecraftLike?.setOnClickListener {
            if (Red.myMineItemsId != 1) {
                arrayListMinecraftMod[indexMyLike].like = minecraftMod.minecraftLike!!.isChecked
                arrayListMinecraftMod.removeAt(indexMyLike)
                notifyDataSetChanged()
            } else arrayListMinecraftMod[indexMyLike].like = minecraftMod.minecraftLike!!.isChecked
        }
        minecraftMod.itemView.setOnClickListener {
            minecraftMod.itemView.isClickable = false
            Red.likesMinecraftMod = arrayListMinecraftMod[indexMyLike]
            Red.context!!.startActivity(Intent(Red.context, Blue::class.java))
        }
    }

    override fun getItemCount(): Int {
        return arrayListMinecraftMod.size
    }

    class MyMinecraftModHolder(minecraftView: View) : RecyclerView.ViewHolder(minecraftView) {
        var minecraftTitle: TextView?
        var minecraftDesc: TextView?
        var minecraftLike: CheckBox?
        var minecraftImage: ImageView?

        init {
            minecraftTitle = minecraftView.findViewById(R.id.minecraft_titles)
            minecraftDesc = minecraftView.findViewById(R.id.minecraft_descs)
            minecraftLike = minecraftView.findViewById(R.id.minecraft_likes)
            minecraftImage = minecraftView.findViewById(R.id.minecraft_images)
        }
    }
}
