/*
 * Hosts the bottom-navigation screen and puts a privacy consent dialog in front of first use.
 * onCreate shows that dialog when no "privacy" preference exists. On API 23 and later it then asks
 * for storage and phone-state permissions, and it places HomeFragmentNew in fragment_container,
 * swapping fragments as navigation items are picked. The consent dialog and the confirm dialog
 * call each other: disagreeing opens the confirm dialog, cancelling it reopens consent, and
 * confirming kills the process. Only the agree button writes the preference, so consent is asked
 * again on each launch until given.
 */
package com.welvobex.handwriting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvobex.handwriting.ui.WebXieyiActivity
import com.welvobex.handwriting.ui.fragment.HomeFragmentNew
import com.welvobex.handwriting.ui.fragment.MyFragment

class MainActivity : BaseActivityNew(), HomeFragment.OnFragmentInteractionListener, SettingFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        showDialog()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are collected, so no request is made when both are
            // already held; request code 0 tags the request for any result callback.
            val permissions = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (permissions.size > 0) {
                ActivityCompat.requestPermissions(this@MainActivity, permissions.toTypedArray(), 0)
            }
        }
        // Each replace builds a new fragment instance, so switching tabs never reuses an earlier
        // fragment's state.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, HomeFragmentNew()).commit()
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_font -> {
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, HomeFragmentNew()).commit()
                    }
                    R.id.action_settings -> {
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MyFragment())
                                .commit()
                    }
                }
                // Returning true lets the bar mark the tapped item as selected; ids other than the
                // two handled leave the current fragment in place.
                return true
            }
        })
    }

    /**
     * Fragment interactions reported through this callback are ignored.
     */
    override fun onFragmentInteraction(uri: Uri) {

    }

    fun showDialog() {
        val sp = PreferenceManager.getDefaultSharedPreferences(this@MainActivity)
        // Only the key's presence is tested, so any stored value counts as consent.
        if (!sp.contains("privacy")) {
            val view = layoutInflater.inflate(R.layout.dialog_privacy, null)
            val btnAgree = view.findViewById<Button>(R.id.agreeBtn)
            val btnDisagree = view.findViewById<Button>(R.id.disagreeBtn)
            val dialog = AlertDialog.Builder(this@MainActivity)
                    .setView(view)
                    .show()
            // Not cancelable, so back and outside taps do nothing and one of the two buttons must
            // be pressed.
            dialog.setCancelable(false)
            // Looked up through the dialog, which can find views in the inflated layout once
            // show() has installed it.
            val tvPrivacyTips = dialog.findViewById<TextView>(R.id.tv_privacy_tips)
            val str = resources.getString(R.string.privacy_tips)
            val privacy = resources.getString(R.string.privacy_tips_key1)
            val userAgreement = resources.getString(R.string.privacy_tips_key2)
            val spannedString = SpannableString(str)
            // Offsets locate each key phrase inside the full tip text; e.g. for text "see A and B"
            // with key "A", the offset is 4 and the span covers [4, 5).
            val privacyOffset = str.indexOf(privacy)
            val userAgreementOffset = str.indexOf(userAgreement)
            spannedString.setSpan(ForegroundColorSpan(Color.BLACK), privacyOffset, privacyOffset + privacy.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannedString.setSpan(ForegroundColorSpan(Color.BLACK), userAgreementOffset, userAgreementOffset + userAgreement.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // With dip set to true, both phrases render at 14 dp whatever the TextView's own text
            // size is.
            spannedString.setSpan(AbsoluteSizeSpan(14, true), privacyOffset, privacyOffset + privacy.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannedString.setSpan(AbsoluteSizeSpan(14, true), userAgreementOffset, userAgreementOffset + userAgreement.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // Tapping the first phrase opens WebXieyiActivity; the second span below opens
            // NetworkActivity.
            val privacySpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(view.context, WebXieyiActivity::class.java)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#000000")
                    ds.isUnderlineText = true //是否加下划线
                }
            }
            val userAgreementSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(view.context, NetworkActivity::class.java)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#000000")
                    ds.isUnderlineText = true //是否加下划线
                }
            }
            spannedString.setSpan(privacySpan, privacyOffset, privacyOffset + privacy.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannedString.setSpan(userAgreementSpan, userAgreementOffset, userAgreementOffset + userAgreement.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // A transparent highlight hides the tap flash, and LinkMovementMethod is what routes
            // touches to the ClickableSpans; without it the phrases would not react.
            tvPrivacyTips?.highlightColor = Color.TRANSPARENT
            tvPrivacyTips?.movementMethod = LinkMovementMethod.getInstance()
            tvPrivacyTips?.text = spannedString

            val lp = dialog.window?.attributes
            val d = windowManager.defaultDisplay
            // Dialog width is 80% of the display width, e.g. 1080 px gives 864 px; the height
            // follows the content.
            lp?.width = (d.width * 0.8).toInt()
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = lp
            // A transparent window background lets the dialog layout's own background show instead
            // of the default dialog frame.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            btnAgree.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val editor = sp.edit()
                    // Writing the key is what stops showDialog from prompting on later launches.
                    editor.putString("privacy", "true")
                    editor.apply()
                    dialog.dismiss()
                }
            })
            btnDisagree.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    // The preference stays unset here, so the confirm dialog can send the user
                    // back to the consent dialog.
                    showConfirm()
                }
            })
        }
    }

    /**
     * Second step after disagreeing: it either returns to the consent dialog or ends the app, and
     * like the consent dialog it cannot be dismissed without a button.
     */
    fun showConfirm() {
        val view = layoutInflater.inflate(R.layout.dialog_confirm, null)
        val btnCancel = view.findViewById<Button>(R.id.cancelBtn)
        val btnDone = view.findViewById<Button>(R.id.doneBtn)
        val dialog = AlertDialog.Builder(this)
                .setView(view)
                .show()
        dialog.setCancelable(false)

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                // showDialog shows the consent dialog again because the "privacy" key is still
                // absent.
                showDialog()
            }
        })
        btnDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                // Kills the app's own process outright instead of finishing the activity.
                Process.killProcess(Process.myPid())
            }
        })
    }
}
