package com.galbeza.strawberryser.menzhen.model;

/**
 * Response listing the members of a clinic visit's chat group. No caller reads any of its fields.
 */
public class ChatMembers {
}
