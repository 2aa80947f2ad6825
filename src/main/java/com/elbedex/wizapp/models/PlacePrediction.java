package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place suggestion of the autocomplete lookups: its name, and the main and secondary texts the
 * suggestion is shown with.
 */
public class PlacePrediction {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("structured_formatting")
    @Expose
    private StructuredFormatting structuredFormatting;

    public String getName() {
        return name;
    }

    public StructuredFormatting getStructuredFormatting() {
        return structuredFormatting;
    }

    public static class StructuredFormatting {

        @SerializedName("main_text")
        @Expose
        private String mainText;
        @SerializedName("secondary_text")
        @Expose
        private String secondaryText;

        public String getMainText() {
            return mainText;
        }

        public String getSecondaryText() {
            return secondaryText;
        }
    }
}
