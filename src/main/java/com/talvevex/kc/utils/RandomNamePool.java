/*
 * Holds two lists of names, filled from the "woman" and "man" arrays of a JSON object, and returns
 * a random entry from either list. The single lazily created instance shares these lists. Until
 * loadNames has added entries, each pick returns the empty string. Each loadNames call appends to
 * the lists, so loading the same JSON twice stores every name twice.
 */
package com.talvevex.kc.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RandomNamePool {
    private static RandomNamePool instance = null;

    private List<String> womanNames = new ArrayList<>();
    private List<String> manNames = new ArrayList<>();

    private RandomNamePool() {
    }

    public static RandomNamePool getInstance() {
        if (instance == null) {
            synchronized (RandomNamePool.class) {
                if (instance == null) {
                    instance = new RandomNamePool();
                }
            }
        }
        return instance;
    }

    public String pickWomanName() {
        String ret = "";
        if (womanNames.size() > 0) {
            // Scales a random value in [0,1) by size minus 1 and rounds it, so the index stays in
            // range. For example, with 3 names the result is 0, 1 or 2.
            int i = (int) (Math.round(Math.random() * (womanNames.size() - 1)) + 0);
            ret = womanNames.get(i);
        }
        return ret;
    }

    public String pickManName() {
        String ret = "";
        if (manNames.size() > 0) {
            int i = (int) (Math.round(Math.random() * (manNames.size() - 1)) + 0);
            ret = manNames.get(i);
        }
        return ret;
    }

    public void loadNames(JSONObject json) {
        if ((json != null)) {
            {
                // A missing or non-array "woman" key adds nothing, and the "man" list is still
                // read below.
                JSONArray array = json.optJSONArray("woman");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        String name = array.optString(i);
                        womanNames.add(name);
                    }
                }
            }

            {
                JSONArray array = json.optJSONArray("man");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        String name = array.optString(i);
                        manNames.add(name);
                    }
                }
            }

        }
    }
}
