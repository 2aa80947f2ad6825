package com.elbedex.wizapp.utils

import com.elbedex.wizapp.models.UserAccount

class FriendUtils {
    companion object {
        /**
         * Splits on single spaces. The first token becomes the first name and the rest become the
         * last name: "Ann Marie Lee" gives first "Ann", last "Marie Lee".
         */
        fun createFriend(userId: Int, friendName: String, friendImage: String): UserAccount {
            val friend = UserAccount()
            friend.setUser_id(userId)
            val nameData = friendName.split(" ")
            friend.setFirst_name(nameData[0])
            //If there is more than one part of the name, join all parts except the first as a last name
            if(nameData.size > 1) {
                friend.setLast_name(nameData.subList(1, nameData.size).joinToString (" "))
            } else {
                friend.setLast_name("")
            }
            friend.setUser_pic(friendImage)
            return friend
        }
    }
}
