/*
 * One user-dictionary entry in a backup: the word, its shortcut and its frequency, with the
 * frequency kept as a string like the other two.
 */
package com.fentavan.smartswitch.models;

public class UserDictionary {
    private String word, shortcut, frequency;

    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    public String getShortcut() { return shortcut; }
    public void setShortcut(String shortcut) { this.shortcut = shortcut; }
    public String getFrequency() { return frequency; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
}
