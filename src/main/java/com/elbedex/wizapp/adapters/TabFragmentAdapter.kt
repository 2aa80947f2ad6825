package com.elbedex.wizapp.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Simple pager adapter that shows the given fragments and keeps the created ones by position
 */
class TabFragmentAdapter (fm: FragmentManager, private val linkupId: Int, private val activityId: Int, private val status: Int,
                          private val fragments: ArrayList<Fragment>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Maps each position to the fragment last instantiated there. destroyItem drops the entry, so
     * getCachedFragment gives null for pages the pager no longer holds.
     */
    private val fragmentCache = HashMap<Int, Fragment?>()

    fun getCachedFragment(pos: Int):Fragment?{
        return fragmentCache[pos]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position).also { fragmentCache[position] = it as Fragment }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        fragmentCache.remove(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
       // The same fragment instance from the list is handed out every time and is recorded for
       // getCachedFragment.
       return fragments[position].also { fragmentCache[position] = it }
    }

}
