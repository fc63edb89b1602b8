/*
 * Selection mode passed by name in the picker intent; only MULTI turns on multiple choice.
 */
package com.sk.weichat.view.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
