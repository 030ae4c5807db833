package com.ralnoza.client.view.indexselecter.utils;

/**
 * 汉字转拼音的解析器 of the index selecter; the lists sort on the pinyin that their items carry.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}
