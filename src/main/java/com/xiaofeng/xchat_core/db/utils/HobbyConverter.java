/*
 * Converts a list of Long ids to a JSON string for storage and back through JsonUtils; the Object
 * overloads only cast and forward to the typed ones, and null maps to null both ways.
 */
package com.xiaofeng.xchat_core.db.utils;

import com.xiaofeng.xchat_framework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 转换器
 */
public class HobbyConverter {

    public Object convertToDatabaseValue(Object entityProperty) {
        return convertToDatabaseValue((List<Long>) entityProperty);
    }

    public Object convertToEntityProperty(Object databaseValue) {
        return convertToEntityProperty((String) databaseValue);
    }

    public String convertToDatabaseValue(List<Long> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return JsonUtils.toJson(entityProperty);
    }

    /**
     * Parses the JSON as a Long array and copies it into a new ArrayList, so callers get a
     * growable list, not the fixed-size view Arrays.asList returns; an empty array gives an empty
     * list.
     */
    public List<Long> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        Long[] list = JsonUtils.fromJson(databaseValue, Long[].class);
        List<Long> arrayList = Arrays.asList(list);
        List<Long> returnList = new ArrayList<>();
        if (arrayList.size() > 0) {
            returnList.addAll(arrayList);
        }
        return returnList;
    }

}
