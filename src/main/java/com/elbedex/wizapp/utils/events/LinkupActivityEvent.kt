/*
 * Pairs a linkup id with its activity details, both read-only.
 */
package com.elbedex.wizapp.utils.events

import com.elbedex.wizapp.models.activity.PojoLinkupActivity

class LinkupActivityEvent(val linkupId: Int, val activityDetails: PojoLinkupActivity)
