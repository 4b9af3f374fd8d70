/*
 * Package-private interface with no members, usable only as a type tag.
 */
package com.mitara.launcher.widget;

interface ItemSelector {
}
