/*
 * Kinds of pending player action: three setup steps and code entry.
 */
package com.LanvoDor.DoorCode;

enum QueueType {
	BUTTON_ADD,
	RESET_BUTTON,
	SET_DOOR,
	ENTER_CODE
}
