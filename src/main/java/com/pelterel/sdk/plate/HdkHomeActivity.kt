/*
 * Builds the SDK home screen in code: a row of nav labels above a ViewPager of web page fragments.
 * onCreate takes the HomePageDataBean from the "data" extra, else the one SdkManager already
 * holds; if neither exists, it registers show with whenHomeData so the screen is built when the
 * init answer arrives. A nav click hands its jump and show-button flag to SdkManager.openJump, and
 * PageFragmentFactory makes each page by position.
 */
package com.pelterel.sdk.plate

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelterel.sdk.entry.HomePageDataBean
import hdk.internal.core.page.PageFragmentFactory
import hdk.internal.core.service.SdkManager

/** The SDK home: its pages, and the nav bar whose items open their jumps. */
class HdkHomeActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdkManager = SdkManager.getInstance()
        val data = intent.getSerializableExtra("data") as HomePageDataBean? ?: sdkManager.homePageData
        // The isDestroyed check stops a late init answer from building views on an activity that
        // has already closed.
        if (data != null) show(data) else sdkManager.whenHomeData { if (!isDestroyed) show(it) }
    }

    /** Shows the navs and pages of the home data. */
    private fun show(data: HomePageDataBean) {
        val sdkManager = SdkManager.getInstance()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val navBar = LinearLayout(this)
        data.navs?.forEach { nav ->
            val navV = TextView(this)
            navV.text = nav.title
            navV.setPadding(24, 24, 24, 24)
            // A null is_show_btn() becomes the text "null" here, not an empty string.
            navV.setOnClickListener { sdkManager.openJump(nav.jump ?: "", nav.is_show_btn().toString(), true) }
            navBar.addView(navV)
        }
        root.addView(navBar)
        val pager = ViewPager(this)
        // FragmentPagerAdapter adds its fragments to the container by id, so the pager needs one.
        pager.id = View.generateViewId()
        val pages = data.page ?: emptyList()
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment =
                PageFragmentFactory().createFragment(pages[position].url ?: "", false, sdkManager.pageConfig, position)

            override fun getCount(): Int = pages.size
        }
        // A height of 0 with weight 1 gives the pager all the height left under the nav bar.
        root.addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
    }
}
