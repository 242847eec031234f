package com.mitano.korea.ui.event;

/**
 * 事件基类
 */
public class BaseEvent {

}
