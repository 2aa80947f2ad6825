/*
 * Shows chat requests in a RecyclerView, one row per ChatRequestModel, and opens UserChatActivity
 * for the tapped row. onBindViewHolder fills each row with a blurred placeholder message, a
 * relative time from formatTimestamp, the decoded full name and an avatar loaded through Glide.
 * Binds and clicks share one list. appendChats, clearChats and removeChatRequestById change that
 * list and send the matching RecyclerView notification, so rows stay aligned with list indices.
 * The language preference read in the constructor sets the locale used for parsing.
 */
package com.elbedex.wizapp.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BlurMaskFilter
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.UserChatActivity
import com.elbedex.wizapp.models.ChatRequestModel
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.AppPreferences
import de.hdodenhof.circleimageview.CircleImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Adapter for displaying a list of chat requests; tapping one opens the chat with that user
 */
class ChatRequestAdapter (private val context: Context, chatRequests: ArrayList<ChatRequestModel>):
        RecyclerView.Adapter<ChatRequestAdapter.ChatViewHolder>(){
    /**
     * Readable from outside but replaced only here; after clearChats swaps in a new list, the
     * caller's list is no longer the one shown.
     */
    var chatRequests: ArrayList<ChatRequestModel> = chatRequests
        private set
    private var language: String

    init {
        // Read once; a language change made later only applies to a new adapter.
        language = AppPreferences(context).selectedLanguage
    }

    class ChatViewHolder(view: View): RecyclerView.ViewHolder(view.rootView){
        val msgCountView : TextView
        val nameView: TextView
        val avatarView: CircleImageView
        val messageView: TextView
        val timeView : TextView
        val rootLayout: RelativeLayout

        init{
            avatarView = view.findViewById(R.id.sdvchatimage)
            nameView = view.findViewById(R.id.tvchatname)
            messageView = view.findViewById(R.id.tvchatmsg)
            timeView = view.findViewById(R.id.tvchattime)
            msgCountView = view.findViewById(R.id.tvMsgCount)
            rootLayout = view.findViewById(R.id.rlmain)
        }
    }

    /**
     * Shows the time for today's requests, the "yesterday" text for yesterday's and the date otherwise
     */
    private fun formatTimestamp(timestamp: String): String{
        // Removing the T and .000Z turns text shaped like yyyy-MM-ddTHH:mm:ss.000Z into yyyy-MM-dd
        // HH:mm:ss, which matches the pattern below.
        var strDate = timestamp
        strDate = strDate.replace("T", " ")
        strDate = strDate.replace(".000Z", "")
        var formattedDateTime : String
        var date: Date?=null
        val formatter = SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale(language))
        val timeZone = TimeZone.getTimeZone("GMT")
        // The incoming text is parsed as GMT, while the day strings below are formatted in the
        // device's default time zone.
        formatter.timeZone = timeZone

        try {
            date = formatter.parse(strDate)
            println(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        try {
            val sameDateformat = SimpleDateFormat("MMMM dd,yyyy")
            // If parsing failed, date is null and this throws; the catch below then returns the
            // cleaned input text.
            val msgDate = sameDateformat.format(date!!.time)
            val today = sameDateformat.format(Calendar.getInstance().timeInMillis)


            // Both sides are day-level strings, so any time earlier today matches; a request at
            // 14:05 today shows "02:05 pm".
            formattedDateTime = if (msgDate.equals(today, ignoreCase = true)) {
                SimpleDateFormat("hh:mm a").format(date.time).lowercase(Locale.getDefault())
            }else {
                val cal = Calendar.getInstance()
                // Moving the calendar back one day lets a request from yesterday show the
                // yesterday string instead of its date.
                cal.add(Calendar.DAY_OF_MONTH, -1)
                val yesterday = sameDateformat.format(cal.timeInMillis)
                if (msgDate.equals(yesterday, ignoreCase = true))

                    AppUtils.decodeText(context.getString(R.string.yesterday))
                else
                    AppUtils.decodeText(msgDate)
            }

        }catch (e : Exception){
            formattedDateTime = strDate
            e.printStackTrace()
        }

        return formattedDateTime


    }


    private fun onChatClicked(position: Int, v: View){
        try{
            // Builds the extras UserChatActivity reads from the model at this position; a stale
            // position such as -1 throws, the catch below swallows it, and the tap opens nothing.
            val intent = Intent(context, UserChatActivity::class.java)
            intent.putExtra("userstatus", chatRequests[position].userStatus.toString())
            intent.putExtra("name", chatRequests[position].firstName+" "+chatRequests[position].lastName )
            intent.putExtra("image", chatRequests[position].userPic)
            intent.putExtra("friend_id", chatRequests[position].userId)
            intent.putExtra("devicetoken", "")
            intent.putExtra("devicetype", "")
            intent.putExtra("IsUserBlocked", false)
            intent.putExtra("request_id", chatRequests[position].requestId)
            intent.putExtra("conversation_id", chatRequests[position].conversationId)
            // Only the value 1 counts as blocked.
            intent.putExtra("blocked_by_you", chatRequests[position].blockedByYou == 1)
            intent.putExtra("blocked_you", chatRequests[position].blockedYou == 1)
            intent.putExtra(IntentKeys.friendStatusKey, 0)
            intent.putExtra(IntentKeys.requestStatusKey, chatRequests[position].requestStatus)
            intent.putExtra(IntentKeys.chatSenderStatusKey, 2)
            intent.putExtra(IntentKeys.requestDetailsKey, chatRequests[position])
            intent.putExtra("is_reported", chatRequests[position].is_reported)

            // startActivity runs before the cast to Activity, so the chat still opens even if the
            // cast fails and is caught.
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.exit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun appendChats(data: ArrayList<ChatRequestModel>){
        // New rows go after the old end: with 10 rows and 5 new ones, rows 10 to 14 are announced.
        val previousSize = chatRequests.size
        chatRequests.addAll(data)

        notifyItemRangeInserted(previousSize, data.size)
    }

    fun clearChats(){
        chatRequests = ArrayList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {

        val chatModel = chatRequests[position]

        holder.msgCountView.visibility = View.GONE

        val timeStamp = formatTimestamp(chatModel.createdAt)
        holder.timeView.text = " - $timeStamp"

        // BlurMaskFilter is not drawn under hardware acceleration, so this TextView is switched to
        // a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Turn off hardware acceleration here, or in manifest
            holder.messageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        holder.messageView.text = "Message"
        // The fixed "Message" text is shown blurred, with a radius that scales with the text size:
        // 42px text gives a radius of 14.
        val radius = holder.messageView.textSize / 3
        val filter = BlurMaskFilter(radius.toFloat(), BlurMaskFilter.Blur.NORMAL)

        holder.messageView.paint.maskFilter = filter

        val chatName = chatModel.firstName+ " " + chatModel.lastName
        holder.nameView.text = AppUtils.decodeText(chatName.trim())

        val userImg = chatModel.userPic

        // A null or blank picture falls back to the launcher icon; a value containing http is used
        // as given, and any other value is appended to a fixed storage base URL.
        if(userImg.isNullOrBlank()){
            holder.avatarView.setImageResource(R.mipmap.ic_launcher_round)
        } else{
            val finalImgPath = if(userImg.contains("http")){
                Uri.parse(userImg)
            } else{
                Uri.parse("https://storage.example/images/"+userImg)
            }

            Glide.with(context)
                .load(finalImgPath)
                .override(120,120)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(holder.avatarView)
        }


        // adapterPosition is read at tap time, so the right model is used after inserts or
        // removals shift the rows.
        holder.rootLayout.setOnClickListener { onChatClicked(holder.adapterPosition, it) }
    }

    override fun getItemCount(): Int {
        return chatRequests.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        return ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_chat, parent, false))
    }

    fun removeChatRequestById(requestId: Int){
        try {
            // The range is fixed when the loop starts. The break after removal keeps it from
            // indexing past the shortened list, and it also means only the first matching request
            // is removed.
            for (i in 0 until chatRequests.size) {
                if (chatRequests[i].requestId == requestId) {
                    chatRequests.removeAt(i)
                    notifyItemRemoved(i)
                    break
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
