/*
 * Shows one item taken from Red.selectedMinecraftMod, lets the user toggle its like flag, and
 * installs its mcpack asset. The download button is a two-step state machine keyed on its label.
 * The first tap fakes a two-second download and relabels the button "Install". Tapping "Install"
 * checks the storage permission where needed, then loadMcpackMinecraft copies the asset into
 * filesDir and openMcpackMinecraftFile hands the copy to another app through an ACTION_VIEW
 * intent. Red.selectedMinecraftMod must be set before this activity starts, because it is
 * dereferenced with !! during onCreate.
 */
package luxx.cctv.mod

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Blue : AppCompatActivity() {
    var minecraftTitle: TextView? = null
    var minecraftDesc: TextView? = null
    var minecraftLike: CheckBox? = null
    var minecraftImage: ImageView? = null
    var vector21Back: ImageView? = null
    var downloadMinecraftMods: Button? = null
    /**
     * Destination of the latest copy made by loadMcpackMinecraft; null until an install has been
     * attempted.
     */
    var mcpackMinecraft: File? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_minecraft_item)
        initializeItemViews()
        vector21Back?.setOnClickListener {
            super@Blue.onBackPressed()

        }
        // Writes straight into the shared selected object, which is the same instance the list
        // adapter holds, so the list reflects the change.
        minecraftLike?.setOnClickListener {
            Red.selectedMinecraftMod?.like = minecraftLike!!.isChecked
        }
        downloadMinecraftMods?.setOnClickListener {
            // The label doubles as state: any text other than "Install", including the layout's
            // initial text, starts the simulated download.
            if (downloadMinecraftMods!!.text == "Install") {
                // Runtime permissions exist only from API 23; below that the manifest grant
                // applies, so the copy runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        // The copy resumes in onRequestPermissionsResult, matched by the same
                        // request code 10.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
                    } else loadMcpackMinecraft(Red.selectedMinecraftMod!!.mcpack)
                } else loadMcpackMinecraft(Red.selectedMinecraftMod!!.mcpack)
            } else {
                // Simulated download: the button turns into "Install" after a short delay
                CoroutineScope(Dispatchers.Main).launch {
                    downloadMinecraftMods?.text = "Downloading..."
                    // Disabling clicks for the two seconds stops a second tap from starting
                    // another delay loop.
                    downloadMinecraftMods?.isClickable = false
                    delay(2000)
                    downloadMinecraftMods?.text = "Install"
                    downloadMinecraftMods?.isClickable = true
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a granted first result resumes the install; a denial or an empty result from a
        // cancelled dialog does nothing and leaves the button on "Install".
        if (requestCode == 10 && grantResults.size > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) loadMcpackMinecraft(Red.selectedMinecraftMod!!.mcpack)
    }

    /**
     * Views are bound by id and then filled from the selected item; the image stream opened from
     * assets is closed by use after decoding.
     */
    private fun initializeItemViews() {
        minecraftDesc = findViewById(R.id.text_ddescription)
        minecraftTitle = findViewById(R.id.text_ttitle)
        downloadMinecraftMods = findViewById(R.id.download_btn)
        minecraftLike = findViewById(R.id.check_llike)
        minecraftImage = findViewById(R.id.iimage_mod)
        vector21Back = findViewById(R.id.vector21_back)
        minecraftTitle?.text = Red.selectedMinecraftMod!!.title
        minecraftDesc?.text = Red.selectedMinecraftMod!!.description
        minecraftLike?.isChecked = Red.selectedMinecraftMod!!.like
        minecraftImage?.setImageBitmap(
            assets.open("maymay/" + Red.selectedMinecraftMod!!.image).use {
                BitmapFactory.decodeStream(it)
            }
        )
    }

    /**
     * Copies the asset at maymay/<name> to a file of the same name in filesDir, overwriting any
     * earlier copy, then opens it.
     */
    internal fun loadMcpackMinecraft(mcpackNameAssets: String?) {
        mcpackMinecraft = File(filesDir, mcpackNameAssets)
        try {
            val mcpackFile = assets.open("maymay/$mcpackNameAssets")
            val mcpackFileOutput = FileOutputStream(
                mcpackMinecraft!!
            )
            // Data moves in 1 KB chunks until read signals end of stream.
            val buffer = ByteArray(1024)
            var read: Int
            try {
                while (mcpackFile.read(buffer).also { read = it } > 0) mcpackFileOutput.write(
                    buffer,
                    0,
                    read
                )
            } finally {
                mcpackFile.close()
                mcpackFileOutput.close()
            }
            openMcpackMinecraftFile(mcpackMinecraft!!)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun openMcpackMinecraftFile(mcpack: File) {
        var uri = Uri.fromFile(mcpack)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) uri = FileProvider.getUriForFile(
            baseContext, "luxx.cctv.mod.fileProvider", mcpack
        )
        val intent = Intent(Intent.ACTION_VIEW)
        // Without NEW_TASK the target would start in this task; the grant flags below let the
        // receiver read and write the content URI.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            intent.setDataAndType(uri, "com.mojang.minecraftpe")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivity(intent)
        } catch (e: Exception) {
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")
            startActivity(intent)
        }
    }
}
