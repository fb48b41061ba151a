/*
 * Holds one eagerly created shared instance with the app's fonts, keyed by display name. One map
 * is built from bundled asset files, and the other is rebuilt from ttf or otf files found in a
 * fonts folder under the app's external files directory. initFonts fills both maps, and
 * initCustomFont can be called alone to refresh only the second.
 */
package frameworks

import android.content.Context
import android.graphics.Typeface
import java.io.File

class HUserInfo private constructor() {

    var currentFont : Typeface? = null

    var currentFontName = ""

    var CN_Fonts = mutableMapOf<String, Typeface?>()
    var ZN_Fonts = mutableMapOf<String, Typeface?>()

    fun initFonts(context: Context){
        // Three of these keys map to Typeface.DEFAULT instead of an asset file.
        CN_Fonts = mutableMapOf(
                "行书" to Typeface.DEFAULT,
                "田英章行书" to Typeface.createFromAsset(context.getAssets(), "fonts/TianYingZhangXingShu.ttf"),
                "司马彦行书" to Typeface.createFromAsset(context.getAssets(), "fonts/司马彦行书.ttf"),
                "行楷" to Typeface.DEFAULT,
                "荆霄鹏行楷" to Typeface.createFromAsset(context.getAssets(), "fonts/荆霄鹏行楷.ttf"),
                "吴玉生行楷" to Typeface.createFromAsset(context.getAssets(), "fonts/吴玉生.ttf"),
                "楷书" to Typeface.DEFAULT,
                "荆霄鹏楷书" to Typeface.createFromAsset(context.getAssets(), "fonts/荆霄鹏楷书.ttf"),
                "田英章楷书" to Typeface.createFromAsset(context.getAssets(), "fonts/TianYingZhangK.ttf")
        )

        initCustomFont(context)
    }

    fun initCustomFont(context: Context){
        // Throws if no external files directory is available; if the fonts folder is missing,
        // listFiles gives null and only the default entry remains.
        val filesDir = "${context.getExternalFilesDir(null)!!.absolutePath}${File.separator}fonts"
        val fonts = File(filesDir).listFiles()
        val tmpFonts = mutableMapOf<String, Typeface?>("我的字体" to Typeface.DEFAULT)
        fonts?.forEach {
            println("file extension:${it.extension}")
            if (it.exists() && (it.extension.lowercase()== "ttf" || it.extension.lowercase()== "otf")){
                try {
                    val typeface = Typeface.createFromFile(it)
                    // The key is the file name without its extension, so "Brush.TTF" becomes
                    // "Brush"; a file that fails to load is skipped.
                    tmpFonts.put(it.name.replace(".${it.extension}", ""), typeface)
                }catch (e: Exception){
                }

            }
        }
        // The map is built locally and assigned at the end, so the field changes in one step.
        ZN_Fonts = tmpFonts
    }

    companion object {
        @JvmField val instance : HUserInfo = HUserInfo()
        fun getInstance() = instance
    }
}
