/*
 * Fills a RecyclerView, the fragment's root view, from Red's shared mod list, showing all of it or
 * only the liked part.
 */
package luxx.cctv.mod

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Both destinations of the navigation graph: all mods, or the liked ones when Red has set
 * myMineItemsId to 103 (the favorites tab). The list is bound on each resume, so a like
 * changed on Blue shows on return.
 */
class MinecraftModsFragment : Fragment(R.layout.fragment_minecraft_mods) {
    /**
     * filterTo copies the liked mods into a new list, so Red's own list is never shortened, and an
     * empty result simply shows no rows.
     */
    override fun onResume() {
        super.onResume()
        (requireView() as RecyclerView).adapter = CustomRecyclerAdapter(
            if (Red.myMineItemsId == 103) Red.arrayListMinecraftMod.filterTo(ArrayList()) { it.like }
            else Red.arrayListMinecraftMod
        )
    }
}
