/*
 * Builds the settings screen from R.xml.pref_settings and attaches click handlers to the
 * preferences keyed "share", "feedback" and "privacy". When WeChat is present, onCreate registers
 * with the WeChat open SDK through regToWx, and "share" then posts a webpage card to Moments.
 * Otherwise the "share_setting" category is hidden. "feedback" opens a contact dialog that either
 * copies a contact string and launches WeChat or opens a QQ chat. The shared state is api, which
 * regToWx sets and which both the share click and the refresh receiver read.
 */
package com.welvobex.handwriting

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.welvobex.handwriting.ui.WebXieyiActivity

import config.email

import frameworks.HSocialUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class SettingFragment : PreferenceFragmentCompat() {
    /**
     * The same id is passed to createWXAPI and to every registerApp call, both at startup and on
     * each refresh broadcast.
     */
    private val APP_ID = "YOUR_WECHAT_APP_ID"
    //    APP_ID 替换为你应用从官方网站申请到的合法appId
    private var api: IWXAPI? = null


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_settings)
    }

    /**
     * Creates the IWXAPI with signature checking off (false) and registers the app. It then
     * registers a receiver for WeChat's ACTION_REFRESH_WXAPP broadcast, which registers again, and
     * each call adds a new receiver.
     */
    private fun regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, false)
        // 将应用的appId注册到微信
        api?.registerApp(APP_ID)

        // 动态监听微信启动广播进行注册到微信
        context?.registerReceiver(object: BroadcastReceiver(){

            // Reads api when the broadcast arrives, so it uses whichever instance the latest
            // regToWx stored.
            override fun onReceive(context: Context, intent: Intent) {
                // 将该app注册到微信
                println("regToWx")
                api?.registerApp(APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    /**
     * 最好放在后台线程中进行
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        // The output is JPEG at quality 100, so any alpha in the bitmap is lost.
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        // Recycling must come after compress, because a recycled bitmap cannot be compressed. The
        // pixels are already encoded into output at this point.
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            // 忽略关闭时的异常
        }
        return result
    }

    /**
     * For example, type "webpage" gives "webpage" followed by the millisecond clock, and an empty
     * type gives only the clock digits.
     */
    private fun buildTransaction(type: String): String {
        return if (type.isEmpty())
            System.currentTimeMillis().toString()
        else
            type + System.currentTimeMillis()
    }

    /**
     * Starts WeChat's launcher activity by explicit component. NEW_TASK puts it in its own task,
     * and if WeChat is absent the ActivityNotFoundException becomes a toast.
     */
    internal fun openWechat() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            Toast.makeText(activity?.baseContext,
                "检查到您手机没有安装微信，请安装后重试", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Scans every installed package (flags 0) for QQ's package name. It returns false when the
     * list is null or no entry matches.
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        val pinfo = packageManager.getInstalledPackages(0)

        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first, because PreferenceFragmentCompat calls
        // onCreatePreferences from it. The findPreference calls below would get null before that.
        super.onCreate(savedInstanceState)


        // context!! throws if the fragment is not attached, and it is attached during onCreate.
        if (HSocialUtil.isWeixinAvailable(context!!)){
            regToWx()
            val sharePreference = findPreference<Preference>("share")
            sharePreference?.setOnPreferenceClickListener{
                System.out.println("微信分享")
                val webpage = WXWebpageObject()
                webpage.webpageUrl = "http://handwriting.example"

                val msg = WXMediaMessage(webpage)

                msg.title = "想练一手好字吗？你想要的字帖这里都有～"
                msg.description="我在用【"+getString(R.string.app_name)+"】，点击下载一起来练字～"
                val thumb =
                    BitmapFactory.decodeResource(resources, R.drawable.logo_round)
                // The 100x100 thumbnail is recycled by bmpToByteArray(true) right after encoding.
                val thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true)
                msg.thumbData = bmpToByteArray(thumbBmp, true)

                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage")
                req.message = msg
                //        SendMessageToWX.Req.WXSceneSession是分享到好友会话
                //        SendMessageToWX.Req.WXSceneTimeline是分享到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline
                // Shares to Moments, as WXSceneTimeline selects. sendReq is skipped only if api is
                // null.
                api?.sendReq(req)
                // Returning true marks the click as handled.
                true
            }
        } else{
            // The as? cast gives null when "share_setting" is missing or is not a category, and
            // then nothing is hidden.
            val category:PreferenceCategory? = findPreference<Preference>("share_setting") as? PreferenceCategory

            category?.isVisible = false
        }


        val preference = findPreference<Preference>("feedback")
        preference?.setOnPreferenceClickListener {


            val view = layoutInflater.inflate(R.layout.dialog_contact, null)

            val wechatBtn = view.findViewById<Button>(R.id.wechat)
            val qqBtn = view.findViewById<Button>(R.id.qq)
            val closeBtn = view.findViewById<AppCompatImageView>(R.id.closeBtn)

            // show() both builds and displays the dialog. setCancelable(false) still applies
            // afterwards, so only closeBtn can dismiss it. The transparent window background
            // leaves only the inflated layout visible.
            val dialog = AlertDialog.Builder(it.context).setView(view).show()
            //禁用返回按键
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


            closeBtn.setOnClickListener {
                //返回
                dialog.dismiss()

            }

            wechatBtn.setOnClickListener {
                // The cast throws if activity is null, because null cannot be cast to the non-null
                // ClipboardManager.
                val cmb =
                    activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The contact text is copied before openWechat, so it is already on the clipboard
                // when WeChat opens.
                cmb.primaryClip = ClipData.newPlainText(null, "example_contact")

                //跳转微信
                openWechat()
            }

            qqBtn.setOnClickListener {
                // The mqqwpa URI opens a QQ chat with the given uin. The app check keeps
                // startActivity from being called when QQ is not installed.
                if (isQQClientAvailable(requireContext())) {
                    val qq = 123456789
                    val qqUri =
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qq&version=1")
                    startActivity(Intent(Intent.ACTION_VIEW, qqUri))
                } else {
                    Toast.makeText(
                        activity?.baseContext,
                        "请安装QQ客户端", Toast.LENGTH_SHORT
                    ).show()
                }
            }

            true
        }


        findPreference<Preference>("privacy")?.setOnPreferenceClickListener {

            val intent = Intent(activity, WebXieyiActivity::class.java)
            startActivity(intent)

            true
        }

    }


    fun getUri(context: Context, tempFile: File): Uri? {
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(
                    context,
                    "com.welvobex.handwriting.fileprovider", tempFile
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            uri = Uri.fromFile(tempFile)
        }

        return uri
    }

    /**
     * 发送邮件
     * @param receiver  收件人
     * @param subject   主题
     * @param message   正文
     */
    private fun sendEmail(receiver: String, subject: String, message: String) {
        val uri: Uri = Uri.parse("mailto:" + email)
        val intent = Intent(Intent.ACTION_SEND, uri)
        intent.data = uri
        intent.type = "text/plain"
        // The recipient list comes from receiver, while the mailto Uri above uses the email value
        // from config.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(receiver))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)

        // 附件
        val tofile: File = File(context?.getExternalFilesDir(null), "logcat.txt")
        try {
            // exec starts logcat writing to the file but does not wait for it. The attachment is
            // added only if the file already exists at the check below.
            Runtime.getRuntime().exec("logcat -f " + tofile.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (tofile.exists()) {
            val uri: Uri? = getUri(context!!, tofile)
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            }
        }
        try {
            // If no chooser can start, the exception message is shown as a toast only on API 23
            // and up, and otherwise the failure is silent.
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"))
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Toast.makeText(
                    context, e.message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }




    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
