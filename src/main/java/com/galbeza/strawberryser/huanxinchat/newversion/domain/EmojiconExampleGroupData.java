package com.galbeza.strawberryser.huanxinchat.newversion.domain;

/**
 * An example class of emoji group data
 *
 */
public class EmojiconExampleGroupData {
}
