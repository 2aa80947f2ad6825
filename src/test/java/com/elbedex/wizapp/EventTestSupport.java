package com.elbedex.wizapp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import server.AccountRoutes;
import server.StubServer;

/** What the events part's tests put on the server stand-in (organizations, events) and read from the screen. */
public final class EventTestSupport {
    private static int users;

    private EventTestSupport() {
    }

    /** Another user of the server of the given type ("organization" or "personal"), with a session token. */
    public static Map<String, Object> user(StubServer server, String firstName, String type) {
        Map<String, Object> row = AccountRoutes.addUser(server, firstName.toLowerCase(Locale.ROOT) + ++users + "@events.example",
                "Secret#12", firstName, "Club");
        row.put("type", type);
        row.put("token", UUID.randomUUID().toString());
        return row;
    }

    public static int id(Map<String, Object> row) {
        return (int) row.get("id");
    }

    /** An event of the owner as the create route stores it, starting in the given hours (negative: past), two hours long. */
    public static Map<String, Object> event(StubServer server, int ownerId, String name, int startsInHours, String capacity) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        long start = System.currentTimeMillis() + startsInHours * 3_600_000L;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", ownerId);
        row.put("event_name", name);
        row.put("event_description", "About " + name);
        row.put("event_location", "City Sports Park");
        row.put("event_lat", "30.70");
        row.put("event_long", "76.70");
        row.put("event_city", "Springfield");
        row.put("event_start_time", format.format(new Date(start)));
        row.put("event_end_time", format.format(new Date(start + 7_200_000L)));
        row.put("event_seating_capacity", capacity);
        row.put("event_category", "1");
        row.put("host_name", "Host");
        return server.store.table("events").insert(row);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list laid out once it holds the count of rows, so that its rows can be read and tapped. */
    public static RecyclerView rows(View root, int listId, int count) {
        RecyclerView list = root.findViewById(listId);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row at the adapter position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
