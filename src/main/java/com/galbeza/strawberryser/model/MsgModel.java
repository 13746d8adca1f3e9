package com.galbeza.strawberryser.model;

import java.io.Serializable;

/**
 * Data payload of the feedback (opinion) response. No caller reads any of its fields.
 */
public class MsgModel implements Serializable {
}
