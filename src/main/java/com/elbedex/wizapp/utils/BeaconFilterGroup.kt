/*
 * Holds a numeric index together with a map of integer keys to filter lists.
 */
package com.elbedex.wizapp.utils

import com.elbedex.wizapp.models.activity.PojoBeaconFilter

class BeaconFilterGroup(val index: Int, val filtersMap : HashMap<Int, ArrayList<PojoBeaconFilter>>)
