/* Stand-in for the Google Analytics hit builders: an event hit is a map of its fields. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> fields = new HashMap<String, String>();

        /**
         * Plain keys here; the real builder stores protocol keys such as &ec.
         */
        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder set(String field, String value) {
            fields.put(field, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }
}
