/*
 * Chat user whose username is lower-cased before it reaches EaseUser's constructor.
 */
package com.galbeza.strawberryser.huanxinchat.newversion.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
