package com.elbedex.wizapp.utils

/**
 * Central list of extra keys. Whoever writes a value and whoever reads it must use the same
 * getter, so both sides agree on the string. Editing a string here changes every caller at once.
 */
class IntentKeys {
    companion object {
        /**
         * The literals are private, so callers cannot copy a literal and drift from it. They have
         * to go through the getters below.
         */
        private const val fromKey = "from"
        private const val fromMyActivitiesKey = "from_my_activities"
        private const val fromLikedActivitiesKey = "from_liked_activities"
        private const val memberCountKey = "member_count"
        private const val requestCountKey = "request_count"
        private const val linkupIdKey = "linkup_id"
        private const val activityIdKey = "activity_id"
        private const val statusKey = "status"
        private const val addMembersKey = "add_members"
        private const val linkupDetailsKey = "linkup_details"
        private const val isArchiveKey = "is_archive"
        private const val fromContactsKey = "from_contacts"
        private const val fromSuggestionsKey = "from_suggestions"
        private const val pushTypeKey = "push_type"
        private const val navigateToRequestsKey = "navigate_to_requests"
        private const val indexKey = "index"
        private const val friendStatusKey = "friend_status"
        private const val requestStatusKey = "request_status"
        private const val chatSenderStatusKey = "chat_sender_status"
        private const val isChatRequestKey = "is_chat_request"
        private const val requestDetailsKey = "request_details"
        private const val myGroupsKey = "my_groups"
        private const val likedGroupsKey = "liked_groups"


        /**
         * Each getter returns a fixed compile-time constant, so the result is the same on every
         * call.
         */
        fun getActivityIdKey(): String {
            return activityIdKey
        }

        fun getAddMembersKey(): String {
            return addMembersKey
        }

        fun getChatSenderStatusKey(): String {
            return chatSenderStatusKey
        }

        fun getFriendStatusKey(): String {
            return friendStatusKey
        }

        fun getFromKey(): String {
            return fromKey
        }

        fun getFromLikedActivitiesKey(): String {
            return fromLikedActivitiesKey
        }

        fun getLikedGroupsKey(): String {
            return likedGroupsKey
        }

        fun getFromMyActivitiesKey(): String {
            return fromMyActivitiesKey
        }

        fun getMyGroupsKey(): String {
            return myGroupsKey
        }

        fun getIndexKey(): String {
            return indexKey
        }

        fun getIsArchiveKey(): String {
            return isArchiveKey
        }

        fun getLinkupDetailsKey(): String {
            return linkupDetailsKey
        }

        fun getLinkupIdKey(): String {
            return linkupIdKey
        }

        fun getMemberCountKey(): String {
            return memberCountKey
        }

        fun getNavigateToRequestsKey(): String {
            return navigateToRequestsKey
        }

        fun getPushTypeKey(): String {
            return pushTypeKey
        }

        fun getRequestCountKey(): String {
            return requestCountKey
        }

        fun getRequestDetailsKey(): String {
            return requestDetailsKey
        }

        fun getRequestStatusKey(): String {
            return requestStatusKey
        }

        fun getStatusKey(): String {
            return statusKey
        }

    }
}
