/*
 * Declares no members; an instance conveys nothing beyond its class type.
 */
package com.calvovel.ghjhpt.ioscp.entity.event;

public class CheckPermissionEvent {
}
