/*
 * Shows a splash screen with the installed version and starts a five-second timer that opens
 * MainActivity and finishes. At the same time it posts device details to a remote endpoint. If the
 * response's ad version is non-blank and UpdateUtils.compareVersion against the installed version
 * returns anything other than 0, a splash ad is shown in the container. appVersion and container
 * are set in onCreate before the request is sent, because the background callback reads them.
 * onDestroy clears pending callbacks on the current handler.
 */
package com.welvobex.handwriting

import advertissdk.IStartNext
import advertissdk.SplashAdManager
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welvobex.handwriting.utils.UpdateUtils
import frameworks.HUserInfo
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class SplashActivity : AppCompatActivity(), IStartNext {
    private var mDelayHandler: Handler? = null
    /**
     * Delay in milliseconds before mRunnable opens MainActivity. It runs whether or not an ad is
     * shown.
     */
    private val SPLASH_DELAY: Long = 5000//5s后跳转
    private var splashAdManager: SplashAdManager? = null

    private var container: ViewGroup? = null

    /**
     * Filled from versionName in onCreate before the ad request starts. It stays empty if the
     * package lookup fails, and the response callback compares against it.
     */
    private var appVersion = ""

    /**
     * `Handler`执行完毕要运行的`Runnable`
     */
    internal val mRunnable: Runnable = Runnable {
        // Skips navigation if the activity is already finishing when the timer fires.
        if (!isFinishing) {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)

            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish()

        }
    }
    override  fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Passed to SplashAdManager as the place to show the ad.
        container = this.findViewById<ViewGroup>(R.id.splash_container)
        // 获取版本号
        val appVersionView = findViewById<TextView>(R.id.appVersionView)
        val manager = packageManager
        try {
            val info = manager.getPackageInfo(packageName, 0)
            appVersion = info.versionName
            appVersionView.setText("当前版本：V" + appVersion)
        } catch (e: PackageManager.NameNotFoundException) {
            appVersionView.setText("")
        }

        HUserInfo.getInstance().initFonts(this)


        // 权限申请

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.checkAndRequestPermission()
        }


        // 启动等待
        mDelayHandler = Handler()
        splashAdManager = SplashAdManager()
        // The timer starts here, so MainActivity opens five seconds later no matter how the
        // network call ends.
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)

        // 启动广告
       getAdStatusAndShowAd()

    }

    /**
     * Reads a string value from the application's manifest meta-data. Returns null if the context
     * is null, the key is null or empty, there is no meta-data, or the package is not found.
     */
    public fun getAppMetaData(context: Context?, key: String?): String? {
        var resultData: String? = null
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                val packageManager = context.getPackageManager()
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    if (applicationInfo != null) {
                        if (applicationInfo.metaData != null) {
                            resultData = applicationInfo.metaData.getString(key)
                        }
                    }

                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        }

        return resultData
    }

    /**
     * Returns a new random UUID on every call, so separate calls never share an id.
     */
    fun getUniqueID(context: Context): String {
        return UUID.randomUUID().toString();

    }

    fun getAdStatusAndShowAd() {

        // enqueue runs the call asynchronously, so onFailure and onResponse run off the main
        // thread.
        val client = OkHttpClient()

        val json = JSONObject()
        json.put("appName", "YOUR_APP_NAME")
        json.put("brand", Build.BRAND)
        // If the meta-data entry is missing this value is null, and org.json's put with a null
        // value removes the key, so "channel" is then left out of the body.
        json.put("channel", getAppMetaData(this.getBaseContext(), "UMENG_CHANNEL"))
        json.put("deviceModel", Build.MODEL)
        json.put("deviceType", Build.DEVICE)
        json.put("uuid",getUniqueID(this))
        json.put("version", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName)

        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body = RequestBody.create(JSON, json.toString())

        val request = Request.Builder()
            .url("https://api.splash-service.example/standard/common/base")
            .post(body)
            .build()

        // The callback also implements IStartNext so it can be handed to the ad manager as the
        // listener. Its two listener methods do nothing.
        client.newCall(request).enqueue(object: Callback, IStartNext{
            override fun startNext() {
                ;
            }
            override fun onAdClick() {
                ;
            }


            override fun onFailure(call: Call, e: IOException) {

                println("error:" + e.message)
            }

            // Expects result.versionInfoVo.extra to be a JSON string whose "ad" field holds a
            // version. A missing field or malformed JSON throws and is caught below, so no ad
            // appears.
            override fun onResponse(call: Call, response: Response) {
                val data = response.body?.string()
                println("data:" + data)


                try {
                    val jsonObj = JSONObject(data)
                    val result = jsonObj.getJSONObject("result")
                    val versionInfo= result.getJSONObject("versionInfoVo")
                    val extra = versionInfo.getString("extra")

                    val extObj = JSONObject(extra)
                    val adVersion = extObj.getString("ad")
                    println("ad:" + adVersion)
                    // A blank ad version means no ad is shown.
                    if (adVersion == null || adVersion.isNullOrBlank() == true) {
                        return
                    }


                    val versionDiff = UpdateUtils.compareVersion(adVersion,appVersion)
                    println("appVersion:" + appVersion)
                    println("versionDiff:" + versionDiff)

                    // The ad is skipped only when compareVersion returns 0.
                    if (versionDiff != 0) {
                        // Keeps a reference to the callback object, because inside the Runnable
                        // below `this` would be the Runnable.
                        val listener = this
                        // The ad touches views, so it is posted to the main thread from this
                        // background callback.
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                // Checked again because the timer may have finished the activity
                                // while the request was in progress.
                                if (!isFinishing) splashAdManager?.ShowSplashAd(this@SplashActivity, container, listener)
                            }
                        })
                    }

                } catch (e: Exception) {
                    println("e:" + e.message)
                }


            }


        })
    }



    /**
     * Runs the permission check again and schedules mRunnable on a new Handler after SPLASH_DELAY,
     * replacing the mDelayHandler reference.
     */
    fun goMain(){


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.checkAndRequestPermission()
        }

        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)

    }


    protected override fun onDestroy() {
        super.onDestroy()
        // 用于关闭页面，将实现延迟的handler关闭，防止内存泄漏
        mDelayHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 权限确认
     *
     */
    private fun checkAndRequestPermission() {

        //实例化List集合，收集尚未授权的权限。
        val permissionList = ArrayList<String>()

        // Adds to permissionList each of the three permissions that is not yet granted.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(android.Manifest.permission.READ_PHONE_STATE);

        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
    }

    /**
     * Listener callback on the activity. It only logs, so moving on to MainActivity depends on the
     * timer.
     */
    override fun startNext(){
        System.out.println("startNext")

    }
    override fun onAdClick() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 监控返回键和HOME
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Back gets the default handling, while HOME is reported as handled by returning true.
            // All other keys fall through to the default.
            if (keyCode == KeyEvent.KEYCODE_BACK) super.onKeyDown(keyCode, event) else true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
