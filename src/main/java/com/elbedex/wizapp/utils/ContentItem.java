/*
 * Holds one generic record as a flat set of public, mutable fields: text, links, counters, flags,
 * model objects and lists. Each constructor fills only a few of these fields and leaves the rest
 * at their declared defaults, so a caller must read back the fields that the chosen constructor
 * set. Most String fields start as empty strings and most model and list fields as new empty
 * instances. name, filter, layout and source start as null, and the remaining ints start at 0.
 * Every constructor sets name, and lists and maps passed in are stored as given, not copied.
 */
package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.models.chat.ConversationItem;
import com.elbedex.wizapp.models.ChatMessage2;
import com.elbedex.wizapp.models.City;
import com.elbedex.wizapp.models.LinkGroupNameModel;
import com.elbedex.wizapp.models.LinkupActivity;
import com.elbedex.wizapp.models.PositionSelection;
import com.elbedex.wizapp.models.ProfileResponse;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.activity.DaySchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentItem {

    /**
     * No constructor sets timestamp, so it stays 0 unless assigned directly.
     */
    public long timestamp;

    public String description = "";
    public String subtitle = "";

    public String imageUrl = "";
    public String linkUrl = "";
    public String label = "";

    public String groupName = "";
    public String groupId = "";

    public String content = "";
    public String sender = "";
    public String extra = "";

    public String footer = "";
    public int type = 0;
    public String tag = "";
    public String url = "";
    public String iconUrl = "";


    /**
     * Besides member counts, count also receives the int argument of the image constructors,
     * whatever that argument is named.
     */
    public int count = 0;
    public int position = 0;
    public int index = 0;
    public String name;
    public List<ConversationItem> items  = new ArrayList<>();
    public boolean selected = false;
    public City details = new City();
    public PositionSelection stats = new PositionSelection();
    public LinkupActivity settings = new LinkupActivity();
    public List<DaySchedule> participants  = new ArrayList<>();
    public List<UserSummary> members  = new ArrayList<>();
    public List<?> rawItems  = new ArrayList<>();
    /**
     * start and end are set as timestamps by the seven-argument constructor; end is also set by
     * the five-argument link constructor.
     */
    public int start;
    public int end;
    public ChatMessage2 filter;
    public BillingPackageRecord layout;
    /**
     * kind is set only by the (String, int) constructor and is separate from type, which the image
     * constructors set.
     */
    public int kind;
    public LinkGroupNameModel linkGroup = new LinkGroupNameModel();
    public UserSummary owner = new UserSummary();
    public int level = 0;
    public boolean isPublic = false;
    public boolean isPinned = false;
    /**
     * Replaced by reference in the map constructor, so a null argument there leaves extras null.
     */
    public HashMap<String, Object> extras = new HashMap<>();
    public ArrayList<Integer> ids = new ArrayList<>();
    public ProfileResponse source;
    public int columns;
    public int rows;
    public int depth;

    public ContentItem(String name) {
        super();
        this.name = name;
    }

    public ContentItem(String name, City details) {
        super();
        this.name = name;
        this.details = details;
    }

    public ContentItem(String name, int level, boolean isPublic, boolean isPinned) {
        super();
        this.name = name;
        this.level = level;
        this.isPublic = isPublic;
        this.isPinned = isPinned;
    }

    /**
     * c goes to columns and row to rows; layout is stored as given and may be null.
     */
    public ContentItem(String name, int c, int row, BillingPackageRecord layout) {
        super();
        this.columns = c;
        this.rows = row;
        this.name = name;
        this.layout = layout;
    }

    public ContentItem(String name, ProfileResponse source) {
        this.name = name;
        this.source = source;
    }

    /**
     * pos is stored in position and level in depth, so the level field itself stays 0.
     */
    public ContentItem(String name, String url, int pos, int end, int level) {
        super();
        this.name = name;
        this.url = url;
        this.position = pos;
        this.end = end;
        this.depth = level;
    }

    public ContentItem(String name, boolean selected, int columns) {
        super();
        this.name = name;
        this.selected = selected;
        this.columns = columns;
    }

    public ContentItem(String name, int position, int index) {
        super();
        this.name = name;
        this.position = position;
        this.index = index;
    }

    public ContentItem(String name, String url) {
        super();
        this.name = name;
        this.url = url;
    }

    /**
     * The int named position lands in count, not position. For example, new ContentItem("a",
     * "x.png", 3) gives imageUrl "x.png" and count 3.
     */
    public ContentItem(String name, String img, int position) {
        super();
        this.name = name;
        this.imageUrl = img;
        this.count = position;
    }

    /**
     * This fills the same two fields as the (String, String, int) form with the argument order
     * swapped: the int named img goes to count and url goes to imageUrl.
     */
    public ContentItem(String name, int img, String url) {
        super();
        this.name = name;
        this.imageUrl = url;
        this.count = img;
    }

    public ContentItem(String name, int img, String url, int type) {
        super();
        this.name = name;
        this.imageUrl = url;
        this.count = img;
        this.type = type;
    }

    public ContentItem(String name, int img, String url, int type, String tag) {
        super();
        this.name = name;
        this.imageUrl = url;
        this.count = img;
        this.type = type;
        this.tag = tag;
    }

    /**
     * Maps event-like data onto generic fields: id to name, price to description, item to
     * subtitle, address to linkUrl and departureDataTime to label.
     */
    public ContentItem(String id, int startTimestamp, int endTimestamp, String price, String item, String address, String departureDataTime) {
        super();
        this.name = id;
        this.start = startTimestamp;
        this.end = endTimestamp;
        this.subtitle = item;
        this.description = price;
        this.linkUrl = address;
        this.label = departureDataTime;
    }

    /**
     * Stores the int in kind and leaves type at 0.
     */
    public ContentItem(String s, int type) {
        super();
        this.name = s;
        this.kind = type;
    }

    public ContentItem(String title, String groupName, String groupId) {
        super();
        this.name = title;
        this.groupName = groupName;
        this.groupId = groupId;
    }

    public ContentItem(String title, String groupName, String groupId, String extra) {
        super();
        this.name = title;
        this.groupName = groupName;
        this.groupId = groupId;
        this.extra = extra;
    }

    /**
     * members is kept by reference, so later changes to the caller's list show through here.
     */
    public ContentItem(String title, List<UserSummary> members, int count) {
        super();
        this.name = title;
        this.members = members;
        this.count = count;
    }

    public ContentItem(String name, ChatMessage2 filter) {
        super();
        this.name = name;
        this.filter = filter;
    }

    /**
     * Unlike the other constructors, the list comes first; it is stored in participants.
     */
    public ContentItem(List<DaySchedule> items, String s, boolean done) {
        super();
        this.name = s;
        this.participants = items;
    }

    public ContentItem(String type, HashMap<String, Object> extra) {
        this.name = type;
        this.extras = extra;
    }


    public ContentItem(String name, ArrayList<Integer> ids) {
        this.name = name;
        this.ids = ids;
    }
}
