package com.mitano.korea.ui.model;

/**
 * The city block of the forecast answer; the screens read nothing from it.
 */
public class CData {
}
