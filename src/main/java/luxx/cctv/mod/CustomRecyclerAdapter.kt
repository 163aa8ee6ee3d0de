/*
 * Shows a mutable list of MinecraftMod items as rows of my_minecraft_item_view. Each image is
 * decoded from assets through Red.context on every bind. The like checkbox writes back into the
 * item. When Red.myMineItemsId is not 1, toggling the checkbox also removes the row. Tapping a row
 * stores the item in Red.selectedMinecraftMod and starts Blue, which reads that field.
 */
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

class CustomRecyclerAdapter(private val arrayListMinecraftMod: ArrayList<MinecraftMod>) :
    RecyclerView.Adapter<CustomRecyclerAdapter.MyMinecraftModHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MyMinecraftModHolder {
        return MyMinecraftModHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.my_minecraft_item_view, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MyMinecraftModHolder, position: Int) {
        holder.itemView.isClickable = true
        holder.minecraftTitle?.text = arrayListMinecraftMod[position].title
        holder.minecraftDesc?.text = arrayListMinecraftMod[position].description
        holder.minecraftImage?.setImageBitmap(
            Red.context.assets.open("maymay/" + arrayListMinecraftMod[position].image).use {
                BitmapFactory.decodeStream(it)
            }
        )
        holder.minecraftLike?.isChecked = arrayListMinecraftMod[position].like
        holder.minecraftLike?.setOnClickListener {
            // In this mode, toggling the checkbox drops the item. notifyDataSetChanged rebinds
            // every row, so the listeners pick up the shifted positions. For example, with three
            // items, toggling position 1 removes it and the old position 2 rebinds as 1.
            if (Red.myMineItemsId != 1) {
                arrayListMinecraftMod[position].like = holder.minecraftLike!!.isChecked
                arrayListMinecraftMod.removeAt(position)
                notifyDataSetChanged()
            } else arrayListMinecraftMod[position].like = holder.minecraftLike!!.isChecked
        }
        holder.itemView.setOnClickListener {
            // Blocks a second tap from launching Blue twice before this row is bound again.
            holder.itemView.isClickable = false
            Red.selectedMinecraftMod = arrayListMinecraftMod[position]
            Red.context.startActivity(Intent(Red.context, Blue::class.java))
        }
    }

    override fun getItemCount(): Int {
        return arrayListMinecraftMod.size
    }

    /**
     * Looks the four views up once per holder so each bind can reuse them.
     */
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
