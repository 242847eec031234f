/*
 * Event with no fields: its class alone identifies a notice event.
 */
package com.mitano.korea.ui.event;

public class NoticeEvent extends BaseEvent {

}
