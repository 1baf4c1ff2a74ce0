/*
 * Per-body user data: a tag naming the entity, plus flags that ContactHandler sets and Arrow and
 * Fruit read.
 */
package com.garrario.fruitarchery1.entity;

public class EntityData {

    public static final String TAG_TREE = null;
    public static final String TAG_ARROW = null;
    public static final String TAG_FRUIT = null;

    public boolean hitFruit;
    public boolean hitTree;

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
