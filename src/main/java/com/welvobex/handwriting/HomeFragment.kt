/*
 * Shows a tabbed font list and lets the user import a .ttf or .otf font into the app's external
 * files directory. Selecting a tab swaps the shared `fonts` map between HUserInfo's CN_Fonts and
 * ZN_Fonts and tells FontAdapter, which holds that same map, to redraw. An import starts at the
 * action-bar item and passes a storage-permission check, with a request whose result comes back
 * here if needed. It then shows an instructions dialog and opens the system picker, and ends in
 * onActivityResult, which copies the file, reloads custom fonts and refreshes the list when the
 * second tab is showing. The host must implement OnFragmentInteractionListener and be an
 * AppCompatActivity.
 */
package com.welvobex.handwriting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

import config.REQUEST_BROWSE

import frameworks.FileUtils
import frameworks.HDatabaseHelper
import frameworks.HPhoneUtils
import frameworks.HUserInfo

import java.io.File

class HomeFragment : Fragment() {
    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private var listener: HomeFragment.OnFragmentInteractionListener? = null
    /**
     * FontAdapter gets this same map instance, so every refresh clears and refills it in place;
     * assigning a new map would leave the adapter showing stale entries.
     */
    private var fonts = mutableMapOf<String, Typeface?>()
    /**
     * Stays null until onViewCreated, which is why the refresh paths call it with ?.
     */
    var adapter : FontAdapter? = null
    private val titles = arrayOf("行书","楷书","行楷")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, and the import action never appears.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_actions, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Every item press is reported as handled by returning true; only action_import starts any
     * work.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle presses on the action bar items

        when (item.itemId) {
            R.id.action_import -> {
                checkAndCopy()
            }


        }

        return true
    }

    /**
     * Shows the import instructions; the positive button opens the system picker, whose result
     * returns to onActivityResult under REQUEST_BROWSE.
     */
    private fun copyFont(){
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("导入自定义字体说明")
        builder.setMessage("1.请从手机选择字体导入：建议将字体放在Downloads等可公共读取的文件夹。\n"+
                "2.自定义字体仅支持.ttf,.otf格式，字体请命名为自己可识别的名称。\n"+
                "3.请使用标准字体，字体文件不标准可能会影响字帖生成效果。\n"+
                "4.若导入失败，请检查并授权本应用读写SD卡权限，或将字体移动到其他文件夹后再尝试。")
        builder.setPositiveButton("去导入"){ _, _->
            val intent = Intent()
            intent.type = "*/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/*"))
            startActivityForResult(intent, REQUEST_BROWSE)
        }
        builder.setNegativeButton("暂不导入"){ dialog, _->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Runtime permission checks exist only from API 23 (M); older devices grant storage access at
     * install time and go straight to the dialog.
     */
    private fun checkAndCopy(){
        var permission_required = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context?.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permission_required.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (context?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permission_required.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // If either permission is missing, the toast shows at once and the dialog waits for
            // onRequestPermissionsResult.
            if (permission_required.size == 0) {
                copyFont()
            } else {
                makeRequest()
                Toast.makeText(context!!, "应用缺少必要的权限，无法读取存储卡。",
                    Toast.LENGTH_SHORT).show()
            }
        } else {
            copyFont()
        }
    }

    private fun makeRequest() {
        // Both permissions are requested even when only one is missing; request code 99 is the
        // value matched in onRequestPermissionsResult.
        requestPermissions(
            arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            99
        )
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        println("requestCode:"+requestCode)
        when (requestCode) {
            99 -> {

                // Results follow the order of the requested array, so index 0 is
                // WRITE_EXTERNAL_STORAGE; an empty array, as when the request is interrupted,
                // falls to the toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    copyFont()
                } else {

                    Toast.makeText(
                        context!!, "应用缺少必要的权限，无法读取存储卡。",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }
    }

    /**
     * A map with exactly one entry counts as empty: one entry shows emptyElement and hides the
     * list and tip, while two or more show the list and the tip.
     */
    fun setEmptyView(){
        val emptyElement = view?.findViewById<LinearLayout>(R.id.emptyElement)
        emptyElement?.visibility = if (fonts.size == 1) View.VISIBLE else View.GONE
        val fontListView = view?.findViewById<ListView>(R.id.fontListView)
        val tipView = view?.findViewById<TextView>(R.id.tipView)
        tipView?.visibility = if (fonts.size > 1) View.VISIBLE else View.GONE
        fontListView?.visibility = if (fonts.size == 1) View.GONE else View.VISIBLE
    }


    /**
     * Only a successful REQUEST_BROWSE result carrying a non-null Uri goes on; any other result is
     * ignored without a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (requestCode == REQUEST_BROWSE && resultCode == Activity.RESULT_OK && resultData != null) {
            val uri = resultData.data
            if (uri != null) {
                // The picked Uri is turned into a File by FileUtils.getFile, which is then read
                // directly from disk.
                val sourceFile = FileUtils.getFile(context, uri)
                val dir = context?.getExternalFilesDir(null)?.absolutePath
                try {
                    if (sourceFile.exists()){
                        val ext = sourceFile.extension
                        // The comparison is case-insensitive, so "Song.TTF" passes while
                        // "Song.woff" gets the unsupported-format toast.
                        if (ext.lowercase() == "ttf" || ext.lowercase() == "otf"){
                            val destDir = File(context?.getExternalFilesDir(null), "fonts")
                            if (!destDir.exists()) {
                                try{
                                    destDir.mkdirs()
                                }catch (e: Exception){
                                    Log.e("DIR_CREATE_FAIL", HPhoneUtils.getPhoneInfo()+ "dir not exists and create failed")
                                }

                            }
                            // This is the same fonts folder as destDir, built from the path string
                            // instead of the File.
                            val destPath = dir+File.separator+"fonts"
                            val fileName = sourceFile.name
                            val destFile = File(destPath, fileName)
                            // Overwrite is true, so importing a file whose name matches an earlier
                            // import replaces it.
                            sourceFile.copyTo(destFile, true)
                            HUserInfo.getInstance().initCustomFont(context!!)
                            val tabs = view?.findViewById<TabLayout>(R.id.tabs)
                            // Only tab 1 shows ZN_Fonts; when tab 0 is showing, the map is left
                            // alone and tab 1 picks up the new font the next time it is selected.
                            if(tabs?.selectedTabPosition == 1) {
                                fonts.clear()
                                fonts.putAll(HUserInfo.getInstance().ZN_Fonts)
                                setEmptyView()
                                adapter?.notifyDataSetChanged()
                            }

                        }
                        else{
                            Toast.makeText(context, "不支持的文件格式，请选择ttf或otf格式字体", Toast.LENGTH_SHORT).show()
                        }
                    }
                    else{
                        Log.e("FONT_FILE_NOT_EXISTS", HPhoneUtils.getPhoneInfo()+ "sourceFile not exists")
                        Toast.makeText(context, "无法读取文件，请将字体移动至其他文件夹再尝试", Toast.LENGTH_SHORT).show()
                    }


                } catch (e:Exception){
                    Log.e("COPY_FONT_ERROR", HPhoneUtils.getPhoneInfo()+ e.toString())
                    Toast.makeText(context, "无法读取文件，请将字体移动至其他文件夹再尝试", Toast.LENGTH_SHORT).show()
                    println("error:"+e.toString())
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(null)
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        // The first tab added becomes selected before the listener is attached, so the listener
        // does not fire for it and the initial CN_Fonts contents must be loaded here.
        fonts.putAll(HUserInfo.getInstance().CN_Fonts)
        val lv = view.findViewById<ListView>(R.id.fontListView)
        val emptyElement: LinearLayout = view.findViewById(R.id.emptyElement)
        val tipView = view.findViewById<TextView>(R.id.tipView)
        tabs.addTab(tabs.newTab().setText("字体"))
        tabs.addTab(tabs.newTab().setText("我的字体"))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                fonts.clear()
                fonts.putAll(if(tab?.position == 0) HUserInfo.getInstance().CN_Fonts else HUserInfo.getInstance().ZN_Fonts)
                // The tip shows only on tab 1 with a non-empty list, using the same
                // one-entry-means-empty rule as setEmptyView.
                tipView.visibility = if (tab?.position == 1 && fonts.size > 1) View.VISIBLE else View.GONE
                emptyElement.visibility = if (fonts.size == 1) View.VISIBLE else View.GONE
                lv.visibility = if (fonts.size == 1) View.GONE else View.VISIBLE
                adapter?.notifyDataSetChanged()
                // Scrolls back to the top after each switch, since the list contents have just
                // been replaced.
                lv.smoothScrollToPosition(0)
            }

        })

        // The adapter gets the shared map, the titles and this fragment.
        adapter = FontAdapter(fonts, context!!, titles, this)
        lv.adapter = adapter
        var myDbHelper = HDatabaseHelper(context!!)
        try {
            // A failure here is only printed; the helper is still closed on the next line either
            // way.
            myDbHelper.createDataBase()
        } catch (ioe: Exception) {
            println("failed copy database")
        }
        myDbHelper.close()
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
    }




    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any context that does not implement the listener throws immediately.
        if (context is HomeFragment.OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
