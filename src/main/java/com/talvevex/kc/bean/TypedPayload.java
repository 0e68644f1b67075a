/*
 * Wraps any object with a numeric type and id fixed at construction, plus priority, weight,
 * sortIndex and maxCount, which start at 0 and change only through their setters. The payload is
 * held as Object, so reading it needs a cast matching what the producer stored.
 */
package com.talvevex.kc.bean;

public class TypedPayload {
    private int type;
    private long id;
    /**
     * Stored as passed to the constructor, which may be null.
     */
    private Object payload;
    /**
     * This and the next three ordering fields have no constructor argument and stay 0 until set.
     */
    private int priority;
    private int weight;
    private int sortIndex;
    private int maxCount;

    public TypedPayload(int type, long id, Object payload) {
        this.type = type;
        this.id = id;
        this.payload = payload;
    }

    public long getId() {
        return id;
    }

    public Object getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
