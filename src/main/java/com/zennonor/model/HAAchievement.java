/*
 * Plain data holder pairing an achievement's achivementID with its count of wins.
 */
package com.zennonor.model;

public class HAAchievement {

    public String achivementID;
    public long winsCount;

    public HAAchievement() {
    }
}
