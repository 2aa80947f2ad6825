package com.elbedex.wizapp.utils

/**
 * Central list of extra keys. Whoever writes a value and whoever reads it must use the same
 * key here, so both sides agree on the string. Editing a string here changes every caller at once.
 */
class IntentKeys {
    companion object {
        /**
         * Callers go through these names, not copies of the literals, so they cannot drift apart.
         */
        val fromKey = "from"
        val fromMyActivitiesKey = "from_my_activities"
        val fromLikedActivitiesKey = "from_liked_activities"
        val memberCountKey = "member_count"
        val requestCountKey = "request_count"
        val linkupIdKey = "linkup_id"
        val activityIdKey = "activity_id"
        val statusKey = "status"
        val addMembersKey = "add_members"
        val linkupDetailsKey = "linkup_details"
        @get:JvmName("getIsArchiveKey")
        val isArchiveKey = "is_archive"
        val fromContactsKey = "from_contacts"
        val fromSuggestionsKey = "from_suggestions"
        val pushTypeKey = "push_type"
        val navigateToRequestsKey = "navigate_to_requests"
        val indexKey = "index"
        val friendStatusKey = "friend_status"
        val requestStatusKey = "request_status"
        val chatSenderStatusKey = "chat_sender_status"
        val isChatRequestKey = "is_chat_request"
        val requestDetailsKey = "request_details"
        val myGroupsKey = "my_groups"
        val likedGroupsKey = "liked_groups"
    }
}
