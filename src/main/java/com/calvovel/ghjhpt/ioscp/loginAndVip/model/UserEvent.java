package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

/**
 * Posted by UserSession whenever the logged-in user changes.
 */
public class UserEvent {
}
