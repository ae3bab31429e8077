/*
 * Fieldless marker type; instances carry no data beyond their class.
 */
package com.yi.jump.cameracontrol.model.error;

public class RegisterSyncEvent {
}
