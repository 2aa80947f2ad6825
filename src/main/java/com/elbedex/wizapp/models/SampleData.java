/*
 * Builds fixed lists of CardItem from literal strings and drawable entries. Each call creates a
 * new ArrayList of eight items, so a caller may change the list it gets without affecting later
 * calls. All three methods use one drawable order: hd1, hd2, party, hd1, hd1, hd2, party, hd1.
 */
package com.elbedex.wizapp.models;

import com.elbedex.SwiftSpar.R;

import java.util.ArrayList;
import java.util.List;

public class SampleData {
    /**
     * The last four entries repeat the first four exactly, so the list holds four distinct
     * combinations twice.
     */
    public static List<CardItem> getData() {

        List<CardItem> items = new ArrayList<>();
        items.add(new CardItem(R.drawable.hd1, "How taquila and weed can make ford card sustainable", "Brad Pitt"));
        items.add(new CardItem(R.drawable.hd2, "Spain legalises use of cannabis to treat Anxity and Depression ", "John"));
        items.add(new CardItem(R.drawable.party, "How taquila and weed can make ford card sustainable", "Sam"));
        items.add(new CardItem(R.drawable.hd1, "How taquila and weed can make ford card sustainable", "Tom"));
        items.add(new CardItem(R.drawable.hd1, "How taquila and weed can make ford card sustainable", "Brad Pitt"));
        items.add(new CardItem(R.drawable.hd2, "Spain legalises use of cannabis to treat Anxity and Depression ", "John"));
        items.add(new CardItem(R.drawable.party, "How taquila and weed can make ford card sustainable", "Sam"));
        items.add(new CardItem(R.drawable.hd1, "How taquila and weed can make ford card sustainable", "Tom"));

        return items;
    }


    /**
     * Every entry passes "0" as the middle argument and a country name last. The drawable only
     * follows the shared order, so it does not vary with the country.
     */
    public static List<CardItem> getPlayer() {
        List<CardItem> items = new ArrayList<>();
        items.add(new CardItem(R.drawable.hd1, "0", "India"));
        items.add(new CardItem(R.drawable.hd2, "0", "America"));
        items.add(new CardItem(R.drawable.party, "0", "Canada"));
        items.add(new CardItem(R.drawable.hd1, "0", "China"));
        items.add(new CardItem(R.drawable.hd1, "0", "New Zealand"));
        items.add(new CardItem(R.drawable.hd2, "0", "England"));
        items.add(new CardItem(R.drawable.party, "0", "Russia"));
        items.add(new CardItem(R.drawable.hd1, "0", "Japan"));
        return items;
    }

    /**
     * Built the same way as getPlayer, with brand name strings in place of country names and "0"
     * in every middle argument.
     */
    public static List<CardItem> getBrand() {
        List<CardItem> items = new ArrayList<>();
        items.add(new CardItem(R.drawable.hd1, "0", "Adidas"));
        items.add(new CardItem(R.drawable.hd2, "0", "Nike"));
        items.add(new CardItem(R.drawable.party, "0", "Reebok"));
        items.add(new CardItem(R.drawable.hd1, "0", "Puma"));
        items.add(new CardItem(R.drawable.hd1, "0", "Levis"));
        items.add(new CardItem(R.drawable.hd2, "0", "Zara"));
        items.add(new CardItem(R.drawable.party, "0", "Octave"));
        items.add(new CardItem(R.drawable.hd1, "0", "Gucci"));
        return items;
    }

}
