package com.elbedex.wizapp.utils.codec;

import android.util.Pair;

import com.google.android.gms.common.util.Strings;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NameSplitter {

    /**
     * Splits on single spaces. The first item becomes the first value and the rest, joined with
     * single spaces, the second. Blank input gives ("", "").
     */
    public static Pair<String, String> splitFirstWord(String text) {
		String p0 = "";
		String p1 = "";
		if (!Strings.isEmptyOrWhitespace(text)) {
			ArrayList<String> strings = new ArrayList<>(Arrays.asList(text.split(" ")));
			p0 = strings.get(0);

			if(strings.size() > 1) {
				List<String> subList = strings.subList((1), strings.size());
				p1 = StringUtils.join(subList, " ");
			}
		}

		return new Pair<>(p0, p1);
	}

}
