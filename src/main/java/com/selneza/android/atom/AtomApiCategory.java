/*
 * Plain data holder for a category, handed to CategoryCallback and CategoriesCallback on success.
 */
package com.selneza.android.atom;

import java.util.LinkedHashMap;

public class AtomApiCategory {
    public String Description;
    public String Key;
    public String Name;
    public LinkedHashMap<String, String> Links;
}
