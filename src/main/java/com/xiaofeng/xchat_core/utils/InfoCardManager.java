/*
 * Keeps a process-wide list of InfoCard objects in a static field. parseInfoCardList fills it from
 * a JSON array using Gson, and getCardById searches it. getInfoCardList creates an empty list on
 * first use, so lookups made before parsing find nothing instead of failing.
 */
package com.xiaofeng.xchat_core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_core.bean.dress.InfoCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InfoCardManager {
    public static List<InfoCard> infoCardList;

    /**
     * Id 0 means no card and returns null without scanning; otherwise a linear search returns the
     * first card with that id, or null.
     */
    public static InfoCard getCardById(int id){
        if(id == 0){
            return null;
        }
        List<InfoCard> cardList = getInfoCardList();
        for (InfoCard card:cardList
             ) {
            if(card.getId()==id){
                return card;
            }
        }
        return null;
    }


    public static List<InfoCard> getInfoCardList() {
        if(infoCardList==null){
            infoCardList=new ArrayList<>();
        }
        return infoCardList;
    }

    public static List<InfoCard> parseInfoCardList(JSONArray jsonArray){
        // The list is reset first, so a null or empty array clears previously parsed cards.
        InfoCardManager.infoCardList=new ArrayList<>();
        if(null != jsonArray && jsonArray.length()>0){
            String jsonString = jsonArray.toString();
            Gson gson = new Gson();
            InfoCardManager.infoCardList = gson.fromJson(jsonString, new TypeToken<List<InfoCard>>() {
            }.getType());
        }

        return InfoCardManager.infoCardList;
    }


}
