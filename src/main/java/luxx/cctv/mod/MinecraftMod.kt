/*
 * Describes each mod offered and builds the fixed three-entry catalogue, with the file names and
 * like keys each entry needs. The screens and tests compare against this catalogue.
 */
package luxx.cctv.mod

/**
 * One mod of the catalogue: title, description, image and .mcpack (file names under
 * assets/maymay/), the key its like flag is saved under in "LikeHolder", and the flag.
 */
class MinecraftMod(
    val title: String,
    val description: String,
    val image: String,
    val mcpack: String,
    val likeKey: String,
    var like: Boolean = false
) {
    companion object {
        // The images and packs under assets/maymay/ are placeholders.
        @JvmStatic
        fun catalogue() = arrayListOf(
            MinecraftMod(
                "Furniture", "Chairs, tables, lamps and shelves for every house.",
                "furniture.png", "furniture.mcpack", "like_furniture"
            ),
            MinecraftMod(
                "More Animals", "New animals for forests, plains and oceans.",
                "animals.png", "animals.mcpack", "like_animals"
            ),
            MinecraftMod(
                "Castle", "A castle with towers, a moat and a throne room.",
                "castle.png", "castle.mcpack", "like_castle"
            )
        )
    }
}
