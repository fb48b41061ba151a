/*
 * Shows a settings screen whose preferences are inflated from an XML resource into a fragment
 * placed in the content container, next to a bottom navigation bar. Choosing the font tab starts
 * MainActivity with no transition animation. The settings tab is marked as selected before the
 * selection listener is attached.
 */
package com.welvobex.handwriting

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceFragment
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.view.MenuItem

class SettingsActivity : AppCompatActivity() {

    /**
     * This is the platform PreferenceFragment, so it is added through the activity's framework
     * fragmentManager rather than the support fragment manager.
     */
    class SettingsFragment : PreferenceFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Load preferences from resource file
            addPreferencesFromResource(R.xml.pref_settings)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // Set title
        title = "设置"

        // Load setting fragment
        fragmentManager.beginTransaction().replace(R.id.content, SettingsFragment()).commit()

        // Set up navigation
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        // This is set before the listeners are attached, so marking this tab does not fire the
        // selection callback and launch another activity.
        navigation.selectedItemId = R.id.action_settings
        // Tapping this tab again stays on this screen.
        navigation.setOnNavigationItemReselectedListener { }
        navigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when(item.itemId) {
                    R.id.action_font -> {
                        val intent = Intent(this@SettingsActivity, MainActivity::class.java)
                        startActivity(intent)
                        // Passing 0 for both animations makes switching tabs appear instant.
                        overridePendingTransition(0, 0)
                        return true
                    }
                    R.id.action_settings -> {
                        val intent = Intent(this@SettingsActivity, SettingsActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                        return true
                    }

                }
                // Returning true for any other item still shows that item as selected.
                return true
            }
        })
    }
}
