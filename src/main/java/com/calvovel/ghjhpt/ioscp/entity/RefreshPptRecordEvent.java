/*
 * Declares no fields or methods, so an instance carries only its class type.
 */
package com.calvovel.ghjhpt.ioscp.entity;

public class RefreshPptRecordEvent {
}
