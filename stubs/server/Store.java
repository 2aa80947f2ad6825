// Part of the server stand-in (see StubServer): the data, kept in memory, as tables of rows with ids.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, Table> tables = new ConcurrentHashMap<>();

    public Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    public static final class Table {
        private final List<Map<String, Object>> rows = new ArrayList<>();
        private int nextId = 1;

        /** Stores a copy of the row with a new "id" and returns the stored row. */
        public synchronized Map<String, Object> insert(Map<String, Object> row) {
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("id", nextId++);
            stored.putAll(row);
            rows.add(stored);
            return stored;
        }

        public synchronized Map<String, Object> find(int id) {
            return findBy("id", id);
        }

        public synchronized Map<String, Object> findBy(String key, Object value) {
            for (Map<String, Object> row : rows) if (Objects.equals(String.valueOf(row.get(key)), String.valueOf(value))) return row;
            return null;
        }

        public synchronized List<Map<String, Object>> where(Predicate<Map<String, Object>> test) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : rows) if (test.test(row)) found.add(row);
            return found;
        }

        public synchronized List<Map<String, Object>> all() {
            return new ArrayList<>(rows);
        }

        public synchronized boolean delete(Predicate<Map<String, Object>> test) {
            return rows.removeIf(test);
        }

        /** Rows of one page, pages counted from 1. */
        public static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int perPage) {
            int from = Math.max(0, (page - 1) * perPage);
            return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + perPage)));
        }
    }

    /** A row's user id ("user_id", else "id"); 0 for none. */
    static int uid(Map<String, Object> user) {
        if (user == null) return 0;
        return toInt(user.containsKey("user_id") ? user.get("user_id") : user.get("id"));
    }

    /** A value as a whole number (JSON numbers arrive as doubles); 0 when it is none. */
    static int toInt(Object v) {
        try {
            return (int) Double.parseDouble(str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether two values read the same (1 and 1.0 and "1" do); never for a missing one. */
    static boolean eq(Object a, Object b) {
        return a != null && b != null && Objects.equals(str(a), str(b));
    }

    /** A value as text, whole doubles without their ".0"; "" for none. */
    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }
}
