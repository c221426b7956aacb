/*
 * Maps each complication kind to a string key, which code reads through the key property.
 */
package com.evtevex.mymedela.live.complication

enum class Complication(val key: String) {
    ICON("Icon"),
    LARGE_IMAGE("LargeImage"),
    LONG_TEXT("LongText"),
    RANGED_VALUE("RangedValue"),
    SHORT_TEXT("ShortText"),
    SMALL_IMAGE("SmallImage")
}
